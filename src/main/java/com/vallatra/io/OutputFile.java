/*
 * Writes raw bytes to a file that is opened on construction at directory, platform separator and
 * name. It also tracks how many records the caller has marked finished. Writes go straight to the
 * stream, and the record count moves only through endWrite, so callers call it once per record.
 * The two aliases are only stored and returned here.
 */
package com.vallatra.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class OutputFile {	
    public static final String LASTMODIFIEDDATE = "$Date:   27 May 2004 14:19:28  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";	
    	
	private int 	length;
	private String 	directory;
	private String 	fileName;
	private boolean fileOpen = false;
	private int		count = 0;
	private OutputStream stream = null;
	private int			recCnt = 0;
	private String File_Alias = null;
	private String NextFile_Alias = null;

	public OutputFile(String dir, String file) throws IOException{
		// FileOutputStream creates the file or truncates an existing one, and throws if the
		// directory does not exist.
		stream = new FileOutputStream(new File(dir+System.getProperty("file.separator")+file));

		directory = dir;
		fileName = file;
		fileOpen = true;
	}


	public boolean isOpen(){return fileOpen;}



	/**
	 * Counts one finished record; write calls alone never change getRecordCount.
	 */
	public void endWrite(){recCnt++;}



	public void closeFile() throws IOException{
		stream.close();
		fileOpen = false;
	}


	// only an empty directory is removed; a non-empty one is left in place
	public void removeDirectory() throws IOException{
		File dir = new File(directory);
	    String files[] = dir.list();
	    boolean rv = true;
	    // When the directory still holds files, rv stays true, so nothing is deleted and no
	    // exception is thrown.
	    if (files.length == 0)
	       rv = dir.delete();
	    
	    if (!rv)
	      throw new IOException("Cannot Remove Output Directory");
	}



	public void removeFile() throws IOException
	{
	    // The path is rebuilt from the stored directory and name in the same way as in the
	    // constructor.
	    File file = new File(directory + System.getProperty("file.separator")+ fileName);
	    if (!file.delete())
	    	throw new IOException("Cannot Remove Output File");
	}


	public void write (byte[] buffer)  throws IOException {
		stream.write(buffer);
	}


	public void write (byte[] buffer, int len)  throws IOException {
		stream.write(buffer, 0, len);
	}


	/**
	 * The byte is widened to int and write keeps its low eight bits, so negative byte values are
	 * written unchanged.
	 */
	public void write(byte ch) throws IOException{
		stream.write(ch);
	}


	public void write(String str) throws IOException{
        // getBytes uses the platform default charset, so the bytes written depend on the JVM
        // running this.
        stream.write(str.getBytes());
	} 

    public void writenewline() throws IOException{
        // Appends the platform line separator, for example the two bytes CR LF on Windows and a
        // single LF on Unix-like systems.
        stream.write(System.getProperty("line.separator").getBytes());
    }	

	public String getFileName(){
		return fileName;
	}


	public String getFilePath(){
		return directory;
	}


	public int getRecordCount(){
		return recCnt;
	}
	public void setFileAlias(String fa){ 
		File_Alias = fa;
	}
	public String getFileAlias(){return File_Alias;}
	public void setNextFileAlias(String fa){NextFile_Alias=fa;}
    public String getNextFileAlias(){return NextFile_Alias;}
}
