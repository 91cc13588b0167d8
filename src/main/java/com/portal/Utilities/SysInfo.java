package com.portal.Utilities;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldHostname;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldTemplate;
import com.portal.pcm.fields.FldValue;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Properties;

/**
 This class is used for exposing system configuration information to the program.
 Some of this information is available by connecting to the Infranet server.
 Other information is available as a system property.<br><br>
 The system properties INF_DB_INSTANCE, INF_DB_HOST, INF_DB_PASS, INF_DB_USER,
 LOG_DIRECTORY and RPT_DIRECTORY are copied when they are set.
 <br><br>
 The class only reads and exposes the system information once, in its static initializer.
 <br>
 The main thing to note is that
 the init() or dump() methods should be the only methods called when using this class.
 It does not hurt to call the properties get() with the known name system keys, but
 the two listed methods will explain all you need to know about the program configuration.
*/
public final class SysInfo {

    public static final String LASTMODIFIEDDATE = "$Date:   10 Oct 2006 14:53:24  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.2  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
    public static final String SOURCETAG = "$Name: v26_0 $";
    
	/**
	 * Set to null when an Infranet call fails in the static block, so dump() and any lookup then
	 * throw NullPointerException.
	 */
	public static Properties props = null;


	/**
		Method is just used to trigger the static initializer.  Init really
		does nothing.
	*/
	public static void init() {
	}

	/**
		Dump the key names and values to System.out
	*/
	public static void dump() {
		// Properties enumerates keys in hash order, so the dump does not follow the order in which
		// values were set.
		Enumeration keys = props.keys();
		String key = null;

		System.out.println("");
		System.out.println("------------------------------------------------");
		System.out.println("Properties:");
		System.out.println("------------------------------------------------");
	
		while (keys.hasMoreElements()) {
			key = (String)keys.nextElement();
			System.out.println("Key: " + key + " value: " + ("INF_DB_PASS".equals(key) ? "********" : props.getProperty(key)));	
		}
		System.out.println("------------------------------------------------");
		System.out.println("");
	}

	/**
		Static Initializer.  Copies the database system properties, loads the
		name/value pairs from /uscc_event_load_config and then copies the
		directory system properties.
		On an Infranet error a message is printed and props is set to null.
	*/
    static {
		props = new Properties();
		PortalContext ctx = null;
		FList 		resFlist = null;
		FList	 	inFlist  = null;
		FList 		outFlist = null;
		int cnt = 0;
	    int err;
		String host = "ALL";
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException uhe) {
		}
		// Only EBufException is caught here. An unchecked exception escapes as
		// ExceptionInInitializerError, and the class is then unusable.
		try {
			// The database settings are copied before the search, so a config row with the same
			// name replaces them.
			if(System.getProperty("INF_DB_INSTANCE") != null)
			{
				props.setProperty("INF_DB_INSTANCE", System.getProperty("INF_DB_INSTANCE"));
			}
			if(System.getProperty("INF_DB_HOST") != null)
			{
				props.setProperty("INF_DB_HOST", System.getProperty("INF_DB_HOST"));
			}
			if(System.getProperty("INF_DB_PASS") != null)
			{
				props.setProperty("INF_DB_PASS", System.getProperty("INF_DB_PASS"));
			}
			if(System.getProperty("INF_DB_USER") != null)
			{
				props.setProperty("INF_DB_USER", System.getProperty("INF_DB_USER"));
			}

			ctx = new PortalContext();
			ctx.connect();
			
			inFlist = new FList();
	        Poid inPoid = new Poid(ctx.getCurrentDB(), -1, "/search");
			inFlist.set( FldPoid.getInst(), inPoid );
			inFlist.set( FldFlags.getInst(),  0 );
			// The arguments bind hostname to "ALL" and to this host's name, so the rows meant for
			// all hosts and those meant for this one match. Ordering by hostname means the later
			// row wins when two rows share a name.
			inFlist.set( FldTemplate.getInst(), "select X from /uscc_event_load_config where F1 = V1 or F2 = V2 order by hostname " );
		    
			FList argFlist = new FList(); FList arg2Flist = new FList();
			argFlist.set(FldHostname.getInst(), "ALL" ); arg2Flist.set(FldHostname.getInst(), host );
			inFlist.setElement(FldResults.getInst(), 0, null);
		    inFlist.setElement(FldArgs.getInst(), 1, argFlist );
		    inFlist.setElement(FldArgs.getInst(), 2, arg2Flist );
				// 7 = PCM_OP_SEARCH
				outFlist = ctx.opcode(7, 0, inFlist);
			   // res Flist 루프 
				
				while((resFlist = outFlist.getElement(FldResults.getInst(), cnt)) != null) {
				     // Results are read from index 0 upward, and reading stops at the first
				     // missing index. Each row's name and value become one property.
				     props.setProperty(resFlist.get(FldName.getInst()), (resFlist.get(FldValue.getInst())));
				     cnt ++;
			    }
		
			if (ctx != null) ctx.close(true);  
			
			// These are copied last, so they override any config row with the same name.
			if(System.getProperty("LOG_DIRECTORY") != null)
			{
				props.setProperty("LOG_DIRECTORY", System.getProperty("LOG_DIRECTORY"));
			}
			if(System.getProperty("RPT_DIRECTORY") != null)
			{
				props.setProperty("RPT_DIRECTORY", System.getProperty("RPT_DIRECTORY"));
			}

	    } catch(EBufException ebufex) {
	    	System.out.println("");
	    	System.out.println("-------------------------------");
	    	System.out.println("Exception in static initializer");
	    	System.out.println("-------------------------------");
			System.out.println("Error Code: " + ebufex.getError());
			
			err = ebufex.getError();
			// 27 is the connection failure error code
			if(err == 27)
				System.out.println("Cannot Connect to Infranet");
			else
				System.out.println("Internal Infranet Error, see the pinlog file for more details.");

			try {
				if (ctx != null) ctx.close(true);
			} catch (Exception closeEx) {
			}
						
			// This discards values already copied, so callers see no configuration rather than a
			// partial one.
			props = null;
	    }
    }
}
