/*
 * Reads an input file to its end, prints how many records it holds, and closes it, printing the
 * stack trace on any failure.
 */
package InFiles;

public class CountUtil extends In_File_Util {
    
    
    public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 09:22:28  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.0  $";
    public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
     public static final String SOURCETAG = "$Name$";
    
    public CountUtil(String FileName, String FileType,String pkg){
      super(FileName, FileType,pkg);
    }
    public void processFile(){
     initialize();
     try{
        // Counts records until ReadRecord returns null, which marks end of file.
        while((Rec = infile.ReadRecord())  != null ){
           RecsProcessed++;
        }   
        System.out.println("\n     Count: "+ RecsProcessed + "\n");
        infile.CloseInputFile();
     }catch(Exception e){
     e.printStackTrace();
     // The file is also closed after a failure, and a failed close is printed as well.
     try{
        infile.CloseInputFile();
     }catch(Exception ce){
        ce.printStackTrace();
     }
     }
    }

}
