package com.vallatra.Iroam;

import com.vallatra.Iroam.RecordTypes.RecLayout;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.USCCDate;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Title:        ReportGen.java<br>
 * Description:  Super class for report generation<br>
 */

public abstract class ReportGen
{
    public static final String LASTMODIFIEDDATE = "$Date:   20 Dec 2005 16:17:06  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.2  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

    /** A whole slew of data members */
    protected static String settleDate;
    protected static String homeSid;
    protected static String serveSid;
    protected static String carrierName;
    protected static String homeDesc;
    protected static String serveDesc;
    protected static String curDtTm;
    protected static String toDate;
    protected static String fromDate;

    protected static String dateDir;

    protected static String InFileName;
    protected static String OutFileName;

    protected static BufferedReader StreamIn;
    protected static BufferedWriter StreamOut;

    /**
     * Expects exactly three arguments: input file, from date and to date. On any other count
     * finishUp exits the JVM, so the assignments below never run with bad input.
     */
    public ReportGen(String[] args)
    {
       if (args.length != 3)
       {
           System.out.println("Wrong number of arguments." + "\nUsage: ReportName infile fromDate toDate");
           finishUp(1);
       }
       
       InFileName = args[0];
       fromDate = args[1];
       toDate = args[2];
    }

    protected abstract void OutputHeaders(BufferedWriter StreamOut);
    
    /** 
     * This is the array of Strings of possible record types.
     */
    protected final static String[] recTypes = 
    { "10",
	  "20",
	  "22",
	  "50",
	  "52"
    };
	
    /** This is the array of saved RecLayout objects that correspond to the rec types.*/
    protected static RecLayout[] recLayouts = new RecLayout[recTypes.length];


    /** Method to hold all of the invocations needed to initalize for a run.
     * A lot of the work is delegated to other methods in this and the subclass.
     * @param Rpt	the specific instantiation of ReportGen from which this method is called.  There 
     * is a mechanism for accessing the non-static abstract methods only accessible through specific instances.
     * */
    protected void InitializeAll(ReportGen Rpt)
    {
        // keep the current date & time to print on the report lines.
        curDtTm = USCCDate.getSysDateTime();

        // and load up the record layouts
        if (!Rpt.initRecLayouts())
        {
            System.out.println("Failure to initialize record layouts");
            // Layouts load before any file is opened, so this exit closes nothing, but it still
            // deletes the input file because InFileName is already set.
            finishUp(6);
        }

        try
        {
            // OutFileName is a prefix that the subclass must assign before calling this method;
            // while it is null the run stops with code 1.
            if (InFileName == null || OutFileName == null)
            {
                System.out.println("Input or Output File not defined");
                finishUp(1);
            }
            else
            {
                StreamIn = Rpt.OpenInputFile(InFileName);
                // The full output name is the prefix, then the run's timestamp, then
                // ".output.dmxls".
                StreamOut = Rpt.OpenOutputFile(OutFileName + curDtTm + ".output.dmxls");
                // Headers are written immediately so they come before every summary line.
                Rpt.OutputHeaders(StreamOut);
            }
        }
        catch (IOException e)
        {
            System.out.println("Cannot open input/output file.");
            e.printStackTrace();
            // finishUp still deletes the input file on this path.
            finishUp(4);
        }
    }
    /** Routine to setup this program to start reading input file.
     * If successful returns BufferedReader for input AND outputs to console
     * that we're reading input file. */
    private BufferedReader OpenInputFile(String InFileName) throws IOException
    {
        System.out.println("Opening file " + InFileName + " for input. ");

        InputStream InFile  = new FileInputStream(InFileName);
        BufferedReader StreamIn  = new BufferedReader(new InputStreamReader
            (new DataInputStream(new BufferedInputStream(InFile))));
        return StreamIn;
    }

    /** Routine to setup this program to write to output file.
     * If successful returns BufferedWriter for output AND outputs to console
     * the Output report file name. */
    protected BufferedWriter OpenOutputFile(String OutFileNm) throws IOException
    {
    	String OutputDirectory = null;
    	
    	// The slash in the pattern makes dateDir two directory levels, the month abbreviation and
    	// then the two-digit day, whatever the platform separator is. The month text follows the
    	// default locale.
    	SimpleDateFormat formatter = new SimpleDateFormat("MMM/dd");
        Date today = new Date();
        
        dateDir = formatter.format(today);
		 
        // The resulting directory is <TLG_UP_ROOT>/interface/output/<MMM>/<dd>/ with a trailing
        // separator, so the file name is appended directly.
        StringBuffer outPath = new StringBuffer(SysInfo.getTLG_UP_ROOT());  
	    outPath.append(SysInfo.getPathSeparator());
		outPath.append("interface");
		outPath.append(SysInfo.getPathSeparator());
		outPath.append("output");
		outPath.append(SysInfo.getPathSeparator());
		outPath.append(dateDir);
		outPath.append(SysInfo.getPathSeparator());	       

	    OutputDirectory = outPath.toString(); 
	    
	    File filepath = new File(OutputDirectory);
	    
	    if (!filepath.exists())
	     {
            // The result of mkdirs is ignored; the second exists() check decides, and the
            // IOException it throws makes InitializeAll exit with code 4.
            filepath.mkdirs(); // make necessary directories
            if (!filepath.exists())
            {
                throw new IOException("Cannot Create Output Directory:\n" + OutputDirectory);
            }
	     }
	    
        System.out.println("Opening Output report file " + OutputDirectory + OutFileNm );

        // FileWriter truncates any existing file of the same name.
        return new BufferedWriter(new FileWriter(OutputDirectory + OutFileNm));
    }

    /** Initializes the static <code>recLayouts</code> array of RecLayout objects. */
    private boolean initRecLayouts()
    {
        // recLayouts[i] must stay paired with recTypes[i]; the record-type lookup in the reading
        // loop relies on that shared index.
        for (int i = 0; i < recTypes.length; i++)
        {
            // For type "10" this loads com.vallatra.Iroam.RecordTypes.RecLayout10, which needs a
            // no-argument constructor that newInstance can reach.
            String className = "com.vallatra.Iroam.RecordTypes.RecLayout".concat(recTypes[i]);

            try
            {
                Class cls = Class.forName(className);
                recLayouts[i] = (RecLayout) cls.newInstance();
            }
            catch (ClassNotFoundException e)
            {
                System.out.println("Class not found exception.");
                e.printStackTrace();
                // Loading stops at the first bad type, and InitializeAll then exits with code 6.
                return false;
            }
            catch (InstantiationException e)
            {
                System.out.println("Bad instantiation.");
                e.printStackTrace();
                return false;
            }
            catch (IllegalAccessException e)
            {
                System.out.println("Illegal access.");
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /** Reads next line of input file given input streamreader <code>StreamIn</code>. */
    protected String ReadRec(BufferedReader StreamIn)
    {
        String line = null;

        try
        {
            // readLine returns null at end of file, which is how callers detect the end. A read
            // error exits with code 5 instead.
            line = StreamIn.readLine();
        }
        catch (IOException e)
        {
            System.out.println("Failed to read input file.");
            e.printStackTrace();
            finishUp(5);
        }
        return line;
    }

    /** Looks up the Description of the passed sid via a SQL query on the SID table.
     * 
     * The following SQL statement is executed against the database:
     * <pre>
     * select SID_DESC, SID_COMMERCIAL_NAME from sid where sid = 'ssssss'
     *   and effective_date <= sysdate and nvl(expiration_date,sysdate+1) > sysdate
     * </pre>
     * @param sid	The sid to search for
     * @param getCarrNm	boolean value to see if carrier name should be retrieved.
     * @return Returns the Sid description from the table, or null on an SQL error.  If
     * <code>getCarrNm</code> is set, as a side effect sets the <code>ReportGen.carrierName</code> static variable.
     */
    protected String GetSidDesc(String sid, boolean getCarrNm)
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try 
		{
			SysInfo.init(); 
            
            String sql = "select SID_DESC,SID_COMMERCIAL_NAME ";
            sql += "from sid ";
            sql += "where sid = ? ";
            sql += "and effective_date <= sysdate ";
            // Only currently effective rows qualify; a null expiration date counts as never
            // expiring.
            sql += "and nvl(expiration_date,sysdate+1)> sysdate";
            
        	stmt = SysInfo.con.prepareStatement(sql);
            stmt.setString(1, sid);

            rs = stmt.executeQuery();

            // The result of next() is not checked. With no matching row, the getString call below
            // throws SQLException and the method returns null. With several rows, only the first
            // is read.
            rs.next();
            
            String sidDesc = rs.getString("SID_DESC").trim();
            
            // When the lookup fails, carrierName keeps whatever value it held before.
            if (getCarrNm)
            {
                carrierName = rs.getString("SID_COMMERCIAL_NAME").trim();
            }

            rs.close();
            stmt.close();
            
            return sidDesc;
        }
        catch (SQLException e)
        {
            System.out.println("Sid not found: " + sid + ".\nSql error: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (SQLException e)
            {
            }
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch (SQLException e)
            {
            }
        }
    }

    /** Embedded class that is a data container for the summary fields for
     * a particular carrier/home sid.  Each line in the summary report has one
     * of these types of structure containing the summary values for the different fields.
     */
    protected static class summaryFields
    {
        protected int sumAirMin;
        protected float sumAirChg;
        protected float sumOthChg;
        protected float sumSurChg;
        protected float sumSttTax;
        protected float sumLocTax;
        protected float sumTotTax;
        protected float sumTollChg;

        protected summaryFields()
        {
            sumAirMin = 0;
            sumAirChg = 0;
            sumOthChg = 0;
            sumSurChg = 0;
            sumSttTax = 0;
            sumLocTax = 0;
            sumTotTax = 0;
            sumTollChg = 0;
        }
        /** Called to add up the various totalling fields for this summary line.
         * @param curRecLyt The RecordLayout object to use
         * @param rec		The record read from the file
         * @param curSum	Summary field to update.
         */
        protected static void doSumming(RecLayout curRecLyt, String rec, summaryFields curSum)
        {
            // Air minutes are summed as an int, and money amounts as floats.
            curSum.sumAirMin += curRecLyt.getAirMins(rec);
            curSum.sumAirChg += curRecLyt.getAirCharges(rec);
            curSum.sumOthChg += curRecLyt.getOthCharges(rec);
            curSum.sumSurChg += curRecLyt.getSurcharges(rec);
            curSum.sumSttTax += curRecLyt.getStateTax(rec);
            curSum.sumLocTax += curRecLyt.getLocalTax(rec);
            // sumTotTax accumulates getTotalCharges, and it is printed under the Total Charges
            // column.
            curSum.sumTotTax += curRecLyt.getTotalCharges(rec);
            curSum.sumTollChg += curRecLyt.getTollCharges(rec);
        }
    }

    /**
     * Method to close file streams and perform cleanup tasks before exiting.
     *   	The incoming file is deleted regardless of the exit code.
     * @param exitCode	Code to pass to the operating system about the termination.
     */
    protected static void finishUp(int exitCode)
    {
        // Order matters: input is closed, then output is flushed and closed, then the input file
        // is deleted, and the exit comes last. An IOException skips every later step, including
        // the delete, and exits with 255.
        try
        {
            if (StreamIn != null)
            {
                StreamIn.close();
            }
            if (StreamOut != null)
            {
                StreamOut.flush();
                StreamOut.close();
            }
            
            // delete the file.
        	 if ( InFileName != null)
             {
        		 File file = new File(InFileName);
        		 // Every exit that reaches this point deletes the input file, whether the run
        		 // succeeded or failed. The boolean returned by delete is ignored.
        		 file.delete();
             }
        }
        catch (IOException e)
        {
            System.out.println("Abnormal Termination - failure to clean up.");
            e.printStackTrace();
            System.exit(255);
        }
        // Never returns. Codes are 0 success, 1 bad arguments or undefined file name, 3 unknown
        // record type, 4 open failure, 5 read failure, 6 layout setup failure and 255 cleanup
        // failure.
        System.exit(exitCode);
    }
}
