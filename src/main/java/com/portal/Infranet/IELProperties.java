package com.portal.Infranet;

import com.vallatra.Utilities.Log;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.LogWriterNull;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

/**
 * This class holds the necessary methods for Loading/Processing/Saving the
 * Properties objects.  It will load the PROPPath.PROPName.properties file.  
 * Output will go to the PROPPath.PROPName.log file.
 */

public class IELProperties {
    
    /**
     * String names identifying the last modified Date, Version, and Author.
     */
    static public final String	LASTMODIFIEDDATE = "$Date:   10 Jun 2004 20:33:54  $";
    static public final String	LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    static public final String	LASTMODIFIEDBY = "$Author:   pvcs  $";

    /**
     * Static, so shared by every instance: each constructor overwrites both names, and load()
     * without arguments reads whichever class constructed an instance last.
     */
    private static String DEFAULTPROPFILENAME;
    private static String	DEFAULTLOGFILENAME;
    private String logFileName; 
    
    private Properties props	= null;
    private Log log				= null;
    private LogWriter lw		= null;
    private FileInputStream fis = null;
    /**
     * Level used both for every logMsg line and for a Log that openLog creates.
     */
    private int loglevel		= 1;

    /** 
     * Load the default properties file.  The name of the file will be
     * the package name and class name.  For example, for
     * com.portal.Infranet.IELProperties the filename will be
     * com.portal.Infranet.IELProperties.properties
     */
    public
    IELProperties() {
	// getClass() gives the runtime class, so a subclass looks for its own "<subclass
	// name>.properties" and ".log" in the working directory.
	DEFAULTPROPFILENAME = getClass().getName()+".properties";
	DEFAULTLOGFILENAME = getClass().getName()+".log";
	logFileName = DEFAULTLOGFILENAME;
	try {
	    fis = new FileInputStream(DEFAULTPROPFILENAME);
	} catch (FileNotFoundException	fnf) {
	    // props stays null when the file is missing; the first logged exception opens the default
	    // log file on demand.
	    logException(fnf);
	    return;
	}
	try {
	    props = new Properties();
	    props.load(fis);
	}catch (IOException	ioe) {
	    // A partly read file is discarded, so callers see null rather than an incomplete set of
	    // keys.
	    props = null;
	    logException(ioe);
	}
	// A failure to close is ignored; the keys are already loaded.
	try {
	    fis.close();
	} catch (IOException ioe) {
	}
	fis=null;
    }
    /** 
     * Load the passed in properties file.
     */
    public
    IELProperties(String fname) {
	DEFAULTPROPFILENAME = getClass().getName()+".properties";
	DEFAULTLOGFILENAME = getClass().getName()+".log";
	logFileName = DEFAULTLOGFILENAME;
	try {
	    fis = new FileInputStream(fname);
	} catch (FileNotFoundException	fnf) {
	    logException(fnf);
	    return;
	}
	try {
	    props = new Properties();
	    props.load(fis);
	}catch (IOException	ioe) {
	    props = null;
	    logException(ioe);
	}
	try {
	    fis.close();
	} catch (IOException ioe) {
	}
	fis=null;
    }    /** 
     * Load the passed in properties stream.
     */
    public
    IELProperties(FileInputStream s) {
	DEFAULTPROPFILENAME = getClass().getName()+".properties";
	DEFAULTLOGFILENAME = getClass().getName()+".log";
	logFileName = DEFAULTLOGFILENAME;
	try {
	    props = new Properties();
	    // A null stream makes Properties.load throw NullPointerException, which leaves props null.
	    props.load(s);
	}catch (IOException	ioe) {
	    props = null;
	    logException(ioe);
	} catch (NullPointerException np) {
	    props = null;
	    logException(np);
	}
	try {
	    s.close();
	} catch (IOException ioe) {
	} catch (NullPointerException np) {
	    props = null;
	    logException(np);
	}
    }
    /** 
     * Load the passed in properties file.
     * @param fname The file name
     * @param lname the file name for the log
     */
    public
    IELProperties(String fname, String lname) {
	DEFAULTPROPFILENAME = getClass().getName()+".properties";
	DEFAULTLOGFILENAME = getClass().getName()+".log";
	logFileName = DEFAULTLOGFILENAME;
	// The log opens before the file is read, so a load failure goes to lname rather than the
	// default log.
	setLogName(lname);
	try {
	    fis = new FileInputStream(fname);
	} catch (FileNotFoundException	fnf) {
	    logException(fnf);
	    return;
	}
	try {
	    props = new Properties();
	    props.load(fis);
	}catch (IOException	ioe) {
	    props = null;
	    logException(ioe);
	}
	try {
	    fis.close();
	} catch (IOException ioe) {
	}
	fis=null;
    }    /** 
     * Load the passed in properties file, logging to the passed in Log.
     * @param fname The file name
     * @param log the Log to write to
     */
    public
    IELProperties(String fname, Log log) {
	DEFAULTPROPFILENAME = getClass().getName()+".properties";
	DEFAULTLOGFILENAME = getClass().getName()+".log";
	logFileName = DEFAULTLOGFILENAME;
	// A Log passed in here leaves lw null, so openLog will not close it, and dump() without
	// arguments has no writer to list to.
	this.log = log;
	try {
	    fis = new FileInputStream(fname);
	} catch (FileNotFoundException	fnf) {
	    logException(fnf);
	    return;
	}
	try {
	    props = new Properties();
	    props.load(fis);
	}catch (IOException	ioe) {
	    props = null;
	    logException(ioe);
	}
	try {
	    fis.close();
	} catch (IOException ioe) {
	}
	fis=null;
    }
    /** 
     * Load the passed in properties stream.
     * @param s The passed in FileInputStream
     * @param lname the file name for the log
     */
    public
    IELProperties(FileInputStream s, String lname) {
	DEFAULTPROPFILENAME = getClass().getName()+".properties";
	DEFAULTLOGFILENAME = getClass().getName()+".log";
	logFileName = DEFAULTLOGFILENAME;
	setLogName(lname);
	try {
	    props = new Properties();
	    props.load(s);
	}catch (IOException	ioe) {
	    props = null;
	    logException(ioe);
	} catch (NullPointerException np) {
	    props = null;
	    logException(np);
	}
	try {
	    s.close();
	} catch (IOException ioe) {
	} catch (NullPointerException np) {
	    props = null;
	    logException(np);
	}
    }
    
    /**
     * Dump our properties object to the current log file stream out
     */
    public void
    dump() {
	// Needs a non-null props and a log file opened by this class, through setLogName or a logged
	// message.
	props.list(lw.getPrintWriter());
    }
    /**
     * Dump our properties object to the passed in PrintStream
     * 
     */
    public void
    dump(PrintStream p) {
	props.list(p);
    }
    
    /**
     * Set our Properties internal variable - replacing any current one.
     * @param  newprops The newly instantiated/loaded Properties - reset dues to a replacement
     */
    public void
    setProperties(Properties newprops) {
	props = null;
	props = newprops;
    }

    /**
     * Return our Properties object
     * @return Properties The properties object
     */
    public Properties 
    getProperties() {
	return props;
    }
    
    /**
     * Clear our Properties
     */
    public void
    clear() {
	props = null;
    }
    
    /** 
     * Load the default properties file.  The name of the file will be
     * the package name and class name.  For example, for
     * com.portal.Infranet.IELProperties the filename will be
     * com.portal.Infranet.IELProperties.properties.  If the file can not be
     * found, null is returned.
     * @return Properties The loaded Properties object
     */
    public Properties
    load() {
	// The old set is dropped first: a missing default file returns null. Unlike the constructors,
	// a read error keeps whatever keys were read before the failure.
	props = null;
	fis = null;
	try {
	    fis = new FileInputStream(DEFAULTPROPFILENAME);
	} catch (FileNotFoundException	fnf) {
	    logException(fnf);
	    return props;
	}
	props = new Properties();
	try {
	    props.load(fis);
	} catch(IOException ioe) {
	    logException(ioe);
	}
	try {
	    fis.close();
	} catch (IOException ioe) {
	}
	fis=null;
	return props;
    }
    /** 
     * Load the passed in properties file. If the file can not be 
     * found, The current Properties Object is not changed.
     * @param  fname The name of the file to load for properties
     * @return Properties The newly loaded (or original) Properties Object
     */
    public Properties
    load(String fname) {
	try {
	    fis = new FileInputStream(fname);
	} catch (FileNotFoundException	fnf) {
	    logException(fnf);
	    return props;
	}
	try {
	    // Merges into the current set: keys in the file overwrite matching keys, and other
	    // existing keys remain. A null set is replaced by a new one first.
	    if (props == null)
		props = new Properties();
	    props.load(fis);
	}catch (IOException	ioe) {
	    logException(ioe);
	}
	try {
	    fis.close();
	} catch (IOException ioe) {
	}
	fis=null;
	return props;
    }
    /** 
     * Load the passed in properties stream. If the stream is
     * null or invalid, The current Properties Object is not changed.
     * @param s The passed in FileInputStream
     * @return Properties The newly loaded (or original) Properties Object
     */
    public Properties
    load(FileInputStream s) {
	try {
	    // A null stream, or a null props, throws NullPointerException, which is logged here; props
	    // is then returned unchanged.
	    props.load(s);
	}catch (IOException	ioe) {
	    logException(ioe);
	} catch (NullPointerException np) {
	    logException(np);
	}
	try {
	    s.close();
	} catch (IOException ioe) {
	} catch (NullPointerException np) {
	    logException(np);
	}
	return props;
    }

    /**
     * Implemented for testing
     */
    public static void 
    main(String[] args) {
	IELProperties	testObj = new IELProperties();
	testObj.logMsg("starting");
    }
    
    public void save(String fn) {
	FileOutputStream	fos		= null;

	if (props == null)
	    return;

	try {
	    fos = new FileOutputStream(fn);
	} catch (FileNotFoundException e) {
	    logException(e);
	    return;
	}
	try {
	    // The empty comment still writes a "#" line, then the timestamp line Properties.store
	    // always adds, before the keys.
	    props.store(fos, "");
	} catch (IOException ioe) {
	    logException(ioe);
	}
	try {
	    fos.close();
	} catch (IOException nc) {
		logException(nc);
	}
    }
    /**
     * Change the default logname to the passed in one
     * @param lName The name of the file to use as a log file
     */
    public void
    setLogName(String lName) {
	// Any log file this class opened earlier is closed first; later messages go to lName.
	openLog(lName);
    }
    
    private void 
    logMsg(String msg) {
	if (log == null && !openLog(logFileName))
	    return;
	log.println(msg, loglevel);
    }

    private void 
    logException(Exception		e) {
	if (log == null && !openLog(logFileName))
	    return;
	log.stackDump("An Exception has occurred", 1, e);
    }

    private boolean 
    openLog(String fn) {
	LogWriter	nlw = null;
	int			 i;
	boolean		worked = true;
	String		sep = System.getProperty("file.separator");
	String	dir;
	String	file;

	// Only a log opened here (lw set) is closed; a Log handed to the constructor is dropped
	// without closing.
	if (lw != null) {
	    log.close();
	    log = null;
	    lw = null;
	}
	// Splits on the last separator. "/var/log/app.log" gives dir "/var/log/" and file "app.log"; a
	// bare "app.log" goes in "./".
	if ((i = fn.lastIndexOf(sep.charAt(0))) < 0) {
	    dir = "."+sep.charAt(0);
	    file = fn;
	} else {
	    dir = fn.substring(0, i+1);
	    file = fn.substring(i+1, fn.length());
	}
	try {
	    nlw = new LogWriter(dir, file);
	} catch (java.io.IOException ioe1) {
	    ioe1.printStackTrace(System.err);
	    System.err.println("Recovery: Setting LogWriter to System.out");
	    try {
		nlw = new LogWriterNull();
	    } catch (java.io.IOException ioe2) {}
	    // On failure the fallback writer is not kept: log and lw stay null and false is returned.
	    worked = false;
	} 
	if (worked) {
	    log = new Log(nlw, loglevel);
	    lw = nlw;
	}
	return worked;
    }
}
