/*
 * Builds the record-processing pieces for one file type and step from a single property block,
 * whose name is fileType followed by nextAction. The block's value is newline-separated
 * "Key:value" lines; each getter rescans those lines for its own keys and creates the named
 * classes by reflection. getRecordParser combines them: it opens a JDBC connection from system
 * properties if none was set, loads record layouts through getRecords, then adds the record
 * identifier, field parser and a record input stream over the input file. The connection and
 * loaded records stay on the instance for later calls, and close releases the connection.
 */
package com.vallatra.properties;

import com.vallatra.action.Action;
import com.vallatra.action.ActionGroup;
import com.vallatra.io.AbstractRecordInputStream;
import com.vallatra.records.FieldFormatter;
import com.vallatra.records.FieldParser;
import com.vallatra.records.Record;
import com.vallatra.records.RecordIdentifier;
import com.vallatra.records.RecordLayoutParser;
import com.vallatra.records.RecordParser;
import com.vallatra.rules.BusinessRules;
import com.vallatra.rules.Rules;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

public class ResourceParser {

	public static final String LASTMODIFIEDDATE = "$Date:   10 Jun 2004 20:39:24  $";  //$NON-NLS-1$//$NON-NLS-1$ 
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";  //$NON-NLS-1$//$NON-NLS-1$ 
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";  //$NON-NLS-1$//$NON-NLS-1$ 
    
    /**
     * Null when the block file could not be read; every getter reads it without a check, so any
     * getter then throws NullPointerException, as it also does when no block named
     * fileType+nextAction exists.
     */
    private Properties props = null;
    /**
     * Joined with nextAction, with no separator, to form the one property name that every getter
     * reads.
     */
    private String fileType;
    private String nextAction;
    /**
     * Either supplied through setConnection or opened by getRecordParser; getRecords hands it to
     * RecordLayoutParser as it stands at the first call.
     */
    private Connection con = null;
    /**
     * Cache filled by the first getRecords call or by setRecords; once non-null it is returned
     * unchanged and the Records lines are not read again.
     */
    private ArrayList recs = null;

    // cached class objects for the reflective constructor lookups
    static Class inputStreamClass;
    static Class hashMapClass;
    static Class characterClass;
    
    /**
     * A UNIT system property set to any value selects a file system path; otherwise the name is
     * loaded as a classpath resource from the root. The block used later is named
     * fileType+nextAction, so "ACH" and "Load" give "ACHLoad".
     */
    public ResourceParser(String propsFile, 
                          String fileType, 
                          String nextAction) {
        
        this.fileType = fileType;
        this.nextAction = nextAction;

        PropertiesReader rdr = new PropertiesReader();
        
        if (System.getProperty("UNIT") != null)        //$NON-NLS-1$
            this.props = rdr.read(propsFile);
        else
            this.props = rdr.readFromJar("/"+propsFile); //$NON-NLS-1$
    }

    public void setConnection(Connection con) {
        this.con = con;
    }
    
    /**
     * Presetting the list makes getRecords, and so getRecordParser and getBusinessRulesClass, use
     * it instead of loading layouts.
     */
    public void setRecords(ArrayList recs) {
        this.recs = recs;
    }
    
    /**
     * Each "Records:" line holds comma-separated "fileFormat-recFormat" entries, each looked up
     * through RecordLayoutParser, and several Records lines add to the same list in order.
     * Example: "Records:F1-H,F1-D" adds getLayout("F1","H") and then getLayout("F1","D").
     */
    public ArrayList getRecords() {
        String key = null;
        String value = null;
        String prop = null;
        StringTokenizer toks = null;
        StringTokenizer tok2 = null;
        String tok = null;
        RecordLayoutParser parse = null;
        String recformat = null;
        StringTokenizer actionTokens = null;
        if (this.recs != null)
            return this.recs;
        this.recs = new ArrayList();
        prop = this.props.getProperty(this.fileType + this.nextAction);
        toks = new StringTokenizer(prop,"\n"); //$NON-NLS-1$
        while (toks.hasMoreTokens()) {
           tok = toks.nextToken();
           tok2 = new StringTokenizer(tok,":"); //$NON-NLS-1$
           // As in every getter here, the key is the text before the first colon and the next
           // nextToken returns only up to the following colon, so a value cannot itself contain
           // ':'; a line with no colon is taken whole as the key.
           key = tok2.nextToken();
           if (key.equalsIgnoreCase("Records")) { //$NON-NLS-1$
               value = tok2.nextToken();
               actionTokens = new StringTokenizer(value,","); //$NON-NLS-1$
               parse = new RecordLayoutParser(this.con);
               while (actionTokens.hasMoreTokens()) {
                   recformat = actionTokens.nextToken();
                   // Only the first two '-' parts are used, so "A-B-C" ignores "C", and an entry
                   // with no '-' throws NoSuchElementException.
                   StringTokenizer filetoks = new StringTokenizer(recformat,"-"); //$NON-NLS-1$
                   String fileFormat = filetoks.nextToken();
                   String recFormat = filetoks.nextToken();
                   Record rec = parse.getLayout(fileFormat,recFormat);
                   this.recs.add(rec);
               }
           }
        }
        return this.recs;
    }

    /**
     * The order matters. The connection is opened before records are loaded, then the identifier
     * and field parser are set, then the stream. Returns null when no database connection can be
     * made or the file cannot be opened.
     * A reflection failure prints a message, leaves the stream null, and still returns the parser.
     */
    public RecordParser getRecordParser(String fileName) {
        String key = null;
        String value = null;
        String prop = null;
        StringTokenizer toks = null;
        StringTokenizer tok2 = null;
        String tok = null;
        FileInputStream file = null;
        RecordIdentifier recID = null;
        int len = 0;
        
        // A connection given through setConnection is kept; otherwise one is opened from system
        // properties, and if that fails null is returned before any file is opened.
        if (this.con == null)
            getConnection();
        if (this.con == null)
            return null;
        
        RecordParser parser = new RecordParser();
        
        parser.setFileType(this.fileType);
        parser.setRecords(this.getRecords());
        
        // configCharIdentifier and configFieldParser each rescan the block; either may return
        // null, which is passed on to the parser unchecked.
        recID = configCharIdentifier();
        
        parser.setRecordIdentifier(recID);
        
        parser.setFieldParser(configFieldParser());
        parser.setFileType(this.fileType);
        
        // The opened stream is handed to the record stream; it is closed here only when no record stream is built.
        try {
            file = new FileInputStream(new File(fileName));
        } catch (IOException io) {
            return null;
        }
        
        // When a key repeats, the last line wins; RDWLength must be a plain integer or parseInt
        // throws NumberFormatException, which is not caught here.
        prop = this.props.getProperty(fileType + nextAction);
        
        toks = new StringTokenizer(prop,"\n"); //$NON-NLS-1$
        while (toks.hasMoreTokens()) {
            tok = toks.nextToken();
            tok2 = new StringTokenizer(tok,":"); //$NON-NLS-1$
            key = tok2.nextToken();
            if (key.equalsIgnoreCase("StreamClass")) { //$NON-NLS-1$
                value = tok2.nextToken();
            }
            if (key.equalsIgnoreCase("RDWLength")) { //$NON-NLS-1$
                len = Integer.parseInt(tok2.nextToken());
            }
        }

    AbstractRecordInputStream strm = null;
    Constructor cnstr = null;
    Class cls = null;
    
    try {
        // With no StreamClass line, value is null and Class.forName throws NullPointerException,
        // which none of these catches handle; the finally block still closes the file.
        cls = Class.forName(value);
        // The stream class needs a public constructor taking one InputStream; the static cache is
        // filled on first use through classForName.
        cnstr = cls.getConstructor(new Class[]{inputStreamClass == null ? (inputStreamClass = ResourceParser.classForName("java.io.InputStream")) : inputStreamClass}); //$NON-NLS-1$
        strm = (AbstractRecordInputStream)cnstr.newInstance(new Object[]{file});
        // RDWLength is applied only when positive, so an absent or zero entry leaves the stream's
        // own setting.
        if (len > 0)
            strm.SetRDWLength(len);
    } catch (NoSuchMethodException nsm) {
        System.out.println("No Such Method Exception"); //$NON-NLS-1$
    } catch (ClassNotFoundException f) {
            System.out.println("ClassNotFoundException"); //$NON-NLS-1$
        } catch (InstantiationException ie) {
            System.out.println("Instantiation Exception: " + ie.getMessage()); //$NON-NLS-1$
        } catch (IllegalAccessException ia) {
            System.out.println("Instantiation Exception: " + ia.getMessage()); //$NON-NLS-1$
        } catch (InvocationTargetException ita) {
            System.out.println("Instantiation Exception: " + ita.getMessage()); //$NON-NLS-1$
        } finally {
            if (strm == null) {
                try {
                    file.close();
                } catch (IOException ioe) {
                }
            }
        }
        parser.setRecordInputStream(strm);
        
        return parser;
    }

    /**
     * Each "Actions:" line lists comma-separated class names, created with their no-argument
     * constructors and added in listed order across all Actions lines. A class that cannot be
     * loaded or created is reported on standard output and skipped; one that is not an Action
     * throws ClassCastException out of the method.
     */
    public ActionGroup getActions() {
        String key = null;
        String value = null;
        String prop = null;
        StringTokenizer toks = null;
        StringTokenizer tok2 = null;
        String tok = null;
        ActionGroup ag = new ActionGroup();
        prop = this.props.getProperty(this.fileType + this.nextAction);
        toks = new StringTokenizer(prop,"\n"); //$NON-NLS-1$
        while (toks.hasMoreTokens()) {
           tok = toks.nextToken();
           tok2 = new StringTokenizer(tok,":"); //$NON-NLS-1$
           key = tok2.nextToken();
           if (key.equalsIgnoreCase("Actions")) { //$NON-NLS-1$
               value = tok2.nextToken();
               StringTokenizer actionTokens = new StringTokenizer(value,","); //$NON-NLS-1$
               while (actionTokens.hasMoreTokens()) {
                   String act = actionTokens.nextToken();
                   Class cls;
                   Action action = null;
                   try {
                       cls = Class.forName(act);
                       action =  (Action)cls.newInstance();
                       ag.addAction(action);
                   } catch (ClassNotFoundException f) {
                       System.out.println("ClassNotFoundException"); //$NON-NLS-1$
                   } catch (InstantiationException ie) {
                       System.out.println("Instantiation Exception: " + ie.getMessage()); //$NON-NLS-1$
                   } catch (IllegalAccessException ia) {
                       System.out.println("Instantiation Exception: " + ia.getMessage()); //$NON-NLS-1$
                   }
               }
           }
        }
        return ag;
    }
    
    /**
     * The last RulesClass line wins. Load or creation failures print a message and return null; a
     * missing RulesClass line leaves value null, and Class.forName then throws
     * NullPointerException to the caller.
     */
    public Rules getRulesClass() {
        String key = null;
        String value = null;
        String prop = null;
        StringTokenizer toks = null;
        StringTokenizer tok2 = null;
        String tok = null;
        
        prop = this.props.getProperty(this.fileType + this.nextAction);
        toks = new StringTokenizer(prop,"\n"); //$NON-NLS-1$
        while (toks.hasMoreTokens()) {
           tok = toks.nextToken();
           tok2 = new StringTokenizer(tok,":"); //$NON-NLS-1$
           key = tok2.nextToken();
           if (key.equalsIgnoreCase("RulesClass")) { //$NON-NLS-1$
               value = tok2.nextToken();
           }
        }
        Rules rls = null;
        Class cls = null;
        try {
            cls = Class.forName(value);
            rls = (Rules)cls.newInstance();
        } catch (ClassNotFoundException f) {
            System.out.println("ClassNotFoundException"); //$NON-NLS-1$
        } catch (InstantiationException ie) {
            System.out.println("Instantiation Exception: " + ie.getMessage()); //$NON-NLS-1$
        } catch (IllegalAccessException ia) {
            System.out.println("Instantiation Exception: " + ia.getMessage()); //$NON-NLS-1$
        }
        return rls;
    }

    /**
     * The last BusinessRulesClass line names a class with a public constructor taking one HashMap.
     * That map holds every loaded record keyed by file type, '-', record type: a record with file
     * type "F1" and record type "H" is stored under "F1-H", and a later record with the same key
     * replaces it. A missing constructor, or one that throws, yields null.
     */
    public BusinessRules getBusinessRulesClass() {
        String key = null;
        String value = null;
        String prop = null;
        StringTokenizer toks = null;
        StringTokenizer tok2 = null;
        String tok = null;

        prop = this.props.getProperty(this.fileType + this.nextAction);
        
        toks = new StringTokenizer(prop,"\n"); //$NON-NLS-1$
        while (toks.hasMoreTokens()) {
          tok = toks.nextToken();
          tok2 = new StringTokenizer(tok,":"); //$NON-NLS-1$
           key = tok2.nextToken();
           if (key.equalsIgnoreCase("BusinessRulesClass")) { //$NON-NLS-1$
               value = tok2.nextToken();
           }
        }
        BusinessRules rls = null;
        Class cls = null;
        Record rec = null;
        ArrayList recs = null;
        HashMap recmap = null;
        Constructor cnstr = null;
        
        try {
            // No connection is opened here, so when records are not yet cached the layouts are
            // loaded with this.con as it is, possibly null.
            recs = getRecords();
            recmap = new HashMap();
            for (int i = 0; i < recs.size(); i++) {
                rec = (Record)recs.get(i);
                recmap.put(rec.getFileType() + "-" + rec.getRecordType(),rec);
            }
            cls = Class.forName(value);
            cnstr = cls.getConstructor(new Class[]{hashMapClass == null ? (hashMapClass = ResourceParser.classForName("java.util.HashMap")) : hashMapClass});
            rls = (BusinessRules)cnstr.newInstance(new Object[]{recmap});
            return rls;
        } catch (ClassNotFoundException f) {
            System.out.println("ClassNotFoundException"); //$NON-NLS-1$
        } catch (InstantiationException ie) {
            System.out.println("Instantiation Exception: " + ie.getMessage()); //$NON-NLS-1$
        } catch (IllegalAccessException ia) {
            System.out.println("Instantiation Exception: " + ia.getMessage()); //$NON-NLS-1$
        } catch (NoSuchMethodException nsm) {
            return null;
        } catch (InvocationTargetException ite) {
            return null;
        }
        return rls;
    }

    /**
     * The collector may call this to close a connection the caller left open, but it is not
     * guaranteed to run, so callers should call close themselves.
     */
    public void finalize() {
        close();
    }
    
    
    /**
     * SQLException is ignored and con keeps its reference, so a later getRecordParser sees a
     * non-null connection and does not open a new one.
     */
    public void close() {
        if (this.con != null) {
            try {
                this.con.close();
            } catch (SQLException se) {
                
            }
        }
    }
    
    /**
     * A "FieldFormatter:class;delimiter" line gives the class and, after ';', its delimiter, of
     * which only the first character is passed to a constructor taking one Character. Example:
     * "FieldFormatter:a.b.C;|" builds a.b.C('|'). RecordOffset lines are parsed here too, so a
     * non-integer offset throws NumberFormatException. Reflection failures print to standard error
     * and return null.
     */
    public FieldFormatter getFieldFormatter() {
        String key = null;
        String value = null;
        String classname = null;
        String classValue = null;
        String delimiter = null;
        int recOffSet = 0;
        String prop = null;
        StringTokenizer toks = null;
        StringTokenizer tok2 = null;
        StringTokenizer paramtoks = null;
        String tok = null;
        
        prop = this.props.getProperty(this.fileType + this.nextAction);
        
        toks = new StringTokenizer(prop,"\n"); //$NON-NLS-1$
        
        while (toks.hasMoreTokens()) {
            tok = toks.nextToken();
            tok2 = new StringTokenizer(tok,":"); //$NON-NLS-1$
            key = tok2.nextToken();
            if (key.equalsIgnoreCase("RecordOffset")) {                                //$NON-NLS-1$
                recOffSet = Integer.parseInt(tok2.nextToken().trim());
            }

            if (key.equalsIgnoreCase("FieldFormatter")) {         //$NON-NLS-1$
                value = tok2.nextToken();
                paramtoks = new StringTokenizer(value,";");  //$NON-NLS-1$
                classname = paramtoks.nextToken();
                // Because ';' splits the value and ':' splits the line, neither can be the
                // delimiter; a third ';' part is ignored.
                if (paramtoks.hasMoreTokens())
                    delimiter = paramtoks.nextToken();
            }
        }
        
        FieldFormatter fmtr = null;
        
        try {
            // This compares the whole value, delimiter included. So
            // "com.vallatra.records.FixedFieldFormatter;x" takes the delimiter branch.
            if (value.equalsIgnoreCase("com.vallatra.records.FixedFieldFormatter")) {
                Class cls = Class.forName(value);
                fmtr =  (FieldFormatter)cls.newInstance();
            } else {
                // A missing FieldFormatter line, or a non-fixed class given without ';delimiter',
                // reaches the NullPointerException catch below through value or delimiter being
                // null.
                Character chr = new Character(delimiter.charAt(0));
                Class cls = Class.forName(classname);
                Constructor cnstr = cls.getConstructor(new Class[]{characterClass == null ? (characterClass = ResourceParser.classForName("java.lang.Character")) : characterClass});
                fmtr =  (FieldFormatter)cnstr.newInstance(new Object[]{chr});
            }
        } catch (ClassNotFoundException f) {
            System.err.println("ClassNotFoundException");        //$NON-NLS-1$
            fmtr = null;
        } catch (InstantiationException ie) {
            System.err.println("InstantiationException");        //$NON-NLS-1$
            fmtr = null;
        } catch (IllegalAccessException ia) {
            System.err.println("IllegalAccessException");        //$NON-NLS-1$
            fmtr = null;
        } catch (NoSuchMethodException nsm) {
            System.err.println("NoSuchMethodException");        //$NON-NLS-1$
            fmtr = null;
        } catch (InvocationTargetException ite) {
            System.err.println("InvocationTargetException"); //$NON-NLS-1$
            fmtr = null;
        } catch (NullPointerException np) {
        	System.err.println("getFieldFormatter(): Required token 'FieldFormatter' not found"); //$NON-NLS-1$
        }
        
        // Every failure path leaves fmtr null, so this second message follows each specific one.
        if (fmtr == null)
            System.err.println("getFieldFormatter(): exception occurred; returning null object"); //$NON-NLS-1$
        
        return fmtr;
    }

    /**
     * Reads the RecordIdentifier, RecordOffset, RecordIdentifierLength and RecordMappings lines in
     * block order. The RecordIdentifier line must come before the other three, since they call
     * methods on id and throw NullPointerException while it is still null; a class that fails to
     * load also leaves id null. With no RecordIdentifier line, null is returned.
     */
    private RecordIdentifier configCharIdentifier() {
        String key = null;
        String value = null;
        String prop = null;
        StringTokenizer toks=null;
        StringTokenizer tok2=null;
        String tok = null;
        HashMap h = new HashMap();
        RecordIdentifier id = null;
        int recOffSet = 0;
        
        prop = this.props.getProperty(this.fileType + this.nextAction);
        toks = new StringTokenizer(prop,"\n"); //$NON-NLS-1$
        while (toks.hasMoreTokens()) {
            tok = toks.nextToken();
            tok2 = new StringTokenizer(tok,":"); //$NON-NLS-1$
            key = tok2.nextToken();

            if (key.equalsIgnoreCase("RecordIdentifier")) {          //$NON-NLS-1$
                value = tok2.nextToken();
                Class cls;
                try {
                    cls = Class.forName(value);
                    id =  (RecordIdentifier)cls.newInstance();
                } catch (ClassNotFoundException f) {
                    System.out.println("ClassNotFoundException");            //$NON-NLS-1$
                } catch (InstantiationException ie) {
                    System.out.println("Instantiation Exception: " + ie.getMessage());         //$NON-NLS-1$
                } catch (IllegalAccessException ia) {
                    System.out.println("Instantiation Exception: " + ia.getMessage());         //$NON-NLS-1$
                }
            }
            if (key.equalsIgnoreCase("RecordOffset")) {                               //$NON-NLS-1$
                recOffSet = Integer.parseInt(tok2.nextToken().trim());
                id.setOffSet(recOffSet);
            }
            if (key.equalsIgnoreCase("RecordIdentifierLength")) {    //$NON-NLS-1$
                value = tok2.nextToken();
                id.setNumChars(Integer.parseInt(value));
            }
            // Values look like "01-H,02-D": each raw value maps to a new Record of that record
            // type in this file type, so "01" gets Record("H", fileType). The same map h is passed
            // on every RecordMappings line, so several lines fill one map and a repeated raw value
            // keeps the last record.
            if (key.equalsIgnoreCase("RecordMappings")) {                
                value= tok2.nextToken();
                StringTokenizer maptoks = new StringTokenizer(value,","); //$NON-NLS-1$
                while (maptoks.hasMoreTokens()) {
                    String mapping = maptoks.nextToken();
                    StringTokenizer mappings = new StringTokenizer(mapping,"-"); //$NON-NLS-1$
                    // Parts inside one comma item are taken in pairs, so "a-b-c-d" maps a to b and
                    // c to d, and an odd count throws NoSuchElementException.
                    while(mappings.hasMoreTokens()) {
                        String dv = mappings.nextToken();
                        String mv = mappings.nextToken();
                        Record rec = new Record(mv,this.fileType);
                        h.put(dv,rec);
                    }
                }
                id.setRecords(h);
            }
        }
        return id;
    }

    /**
     * Built like getFieldFormatter from a "FieldParser:class;delimiter" line, with the same
     * whole-value comparison for the fixed parser class. RecordOffset is applied after the scan,
     * so its line may come in any order and the last one wins. Reflection failures return null,
     * but a missing FieldParser line or a missing delimiter throws NullPointerException to
     * getRecordParser.
     */
    private FieldParser configFieldParser() {
        String key = null;
        String value = null;
        String classname = null;
        String classValue = null;
        String delimiter = null;
        int recOffSet = 0;
        String prop = null;
        StringTokenizer toks=null;
        StringTokenizer tok2=null;
        StringTokenizer paramtoks=null;
        String tok = null;
        HashMap h = new HashMap();
        FieldParser parser = null;
        
        prop = this.props.getProperty(this.fileType + this.nextAction);

        toks = new StringTokenizer(prop,"\n");              //$NON-NLS-1$
        
        while (toks.hasMoreTokens()) {
            tok = toks.nextToken();
            tok2 = new StringTokenizer(tok,":");          //$NON-NLS-1$
            key = tok2.nextToken();
            if (key.equalsIgnoreCase("RecordOffset")) {                                    //$NON-NLS-1$
                recOffSet = Integer.parseInt(tok2.nextToken().trim());
            }
            if (key.equalsIgnoreCase("FieldParser")) {                 //$NON-NLS-1$
                value = tok2.nextToken();
                paramtoks = new StringTokenizer(value,";"); //$NON-NLS-1$
                classname = paramtoks.nextToken();
                if (paramtoks.hasMoreTokens())
                    delimiter = paramtoks.nextToken();
            }
           
        }
        try {
            if (value.equalsIgnoreCase("com.vallatra.records.FixedFieldParser")) {
                Class cls = Class.forName(value);
                parser = (FieldParser)cls.newInstance();
            } else {
                Character chr = new Character(delimiter.charAt(0));
                Class cls = Class.forName(classname);
                Constructor cnstr = cls.getConstructor(new Class[]{characterClass == null ? (characterClass = ResourceParser.classForName("java.lang.Character")) : characterClass});
                parser =  (FieldParser)cnstr.newInstance(new Object[]{chr});
            }
            parser.setOffSet(recOffSet);
            return parser;
        } catch (ClassNotFoundException f) {
            return null;
        } catch (InstantiationException ie) {
            return null;
        } catch (IllegalAccessException ia) {
            return null;
        } catch (NoSuchMethodException nsm) {
            return null;
        } catch (InvocationTargetException ite) {
            return null;
        }
    }

    private void getConnection() {

        try {
            //load the JDBC driver named by the DBDRIVER system property
            Class.forName(System.getProperty("DBDRIVER")); //$NON-NLS-1$
            
            String url = "jdbc:oracle:thin:@" + System.getProperty("HOST") + ":" + System.getProperty("PORT") + ":" + System.getProperty("SID"); //$NON-NLS-1$ //$NON-NLS-2$
            String user = System.getProperty("DBUSER");                                                    //$NON-NLS-1$
            String pass = System.getProperty("DBPASS");                                                    //$NON-NLS-1$
            
            //get a connection
            this.con = DriverManager.getConnection(url,user,pass);
        } catch (ClassNotFoundException e) {
            System.out.println("Unable to load Driver Class");  //$NON-NLS-1$
            e.printStackTrace(System.out);
        } catch (SQLException se) {
            System.out.println("SQL Exeption: " + se.getMessage()); //$NON-NLS-1$       
            se.printStackTrace(System.out);
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so it can be called
     * inside the expressions that fill the static Class caches.
     */
    static Class classForName(String s) {
        Class t;
        try {
          t = Class.forName(s);
        }
        catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
        return t;
      }

}
