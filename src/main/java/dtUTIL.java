/*
 * Command-line entry point that builds an In_File_Util from the program arguments and, when one is
 * returned, runs its file processing, printing any exception's stack trace.
 */
import InFiles.In_File_Util;

public class dtUTIL {
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 09:54:16  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name: v26_0 $";

	public static void main(String[] args) {
		In_File_Util file = null;
		try {
			In_File_Util util = In_File_Util.getInstance(args);
			
			// getInstance has already printed the usage text when it returns null.
			if (util != null)
				util.processFile();
		} catch (Exception x) {
			// The exception is not rethrown, so main then returns normally after a failure.
			x.printStackTrace();
		}
			
	}
}
