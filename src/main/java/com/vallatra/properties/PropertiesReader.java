/*
 * Reads a block-structured text format into java.util.Properties, from a file path (read) or a
 * classpath resource (readFromJar); both pass the open stream to parse and close it themselves
 * afterwards. A block starts at a line beginning "PROPERTY:" that names the key, gathers each
 * following line trimmed and newline-terminated as the value, and ends at a line beginning "END".
 * Translations from addTranslation are shared by later parses and replace a whole block value by
 * key name.
 */
package com.vallatra.properties;

import com.vallatra.Utilities.Log;
import com.vallatra.Utilities.LogWriterConsole;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

public class PropertiesReader {

	public static final String LASTMODIFIEDDATE = "$Date:   24 Jun 2004 16:25:22  $";  //$NON-NLS-1$//$NON-NLS-1$ 
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";  //$NON-NLS-1$//$NON-NLS-1$ 
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";  //$NON-NLS-1$//$NON-NLS-1$ 
    
    /**
     * Maps a property name to a value that replaces the entire collected block value at END; names
     * are matched exactly, not searched for inside the text.
     */
    private HashMap translations = null;
    private Log log = null;
    
    public PropertiesReader() {
        
        try {
            LogWriterConsole lw = new LogWriterConsole();
            this.log = new Log(lw,2);
        } catch (IOException ioe) {}
        
        this.translations = new HashMap();
    }
    
    /**
     * The given logger must be non-null, since read, parse and readFromJar call it without
     * checking.
     */
    public PropertiesReader(Log logger) {
        this.log = logger;
        this.translations = new HashMap();
        
    }
    
    public Properties read(String file) {
        
        FileInputStream is = null;
        Properties prop = null;
        
        
        this.log.println("PropertiesReader::read() opening " + file,3); //$NON-NLS-1$
        
        try {
            is = new FileInputStream(file);
        } catch (IOException ioe) {
            this.log.stackDump("PropertiesReader::read() can't open",1,ioe); //$NON-NLS-1$
            return null;
        }
        
        if (null != is) {
            
            prop = this.parse(is);
            try {
                is.close();
            } catch (IOException ioe) {
                // A close failure throws away the properties already parsed and yields null, the
                // same result as an open failure.
                return null;
            }
        }
        
        return prop;
    }
    
    /**
     * State is 0 outside a block, 1 after a PROPERTY: line and 2 once a value line is added.
     * Example: the lines "PROPERTY: a", "x:1", "y:2 # c", "END" store a as "x:1\ny:2\n".
     */
    private Properties parse(InputStream is) {
        
        Properties prop = new Properties();
        
        String pname = "";
        String pvalue = "";
        String aline = null;
        BufferedReader br =   new BufferedReader(new InputStreamReader(is));
        boolean noteof = true;
        int state = 0;
        
        while (noteof) {

            try {
                aline = br.readLine();
            } catch (EOFException eof) {
                noteof = false;
            } catch (IOException ioe) {
                this.log.stackDump("PropertiesReader::parse() readLine failed",1,ioe); //$NON-NLS-1$
                noteof = false;
            }
            
            if (null == aline) {
                noteof = false;
                break;
            }

            this.log.println("PropertiesReader::parse()[" + aline +"]" //$NON-NLS-1$
                             ,3);
            
            if (aline.startsWith("#"))                    //$NON-NLS-1$
                continue;
            
            int charpos = aline.indexOf("#");               //$NON-NLS-1$
            
            // The cut ends just before '#', so "x=1 #c" keeps "x=1 " and every character before
            // '#' is kept.
            if (charpos > 0)
                aline = aline.substring(0,charpos);
            
            // state machine to parse the input lines
            
            if (0 == (charpos = aline.indexOf("PROPERTY:"))) { //$NON-NLS-1$
                // look for PROPERTY: <name>

                if (state != 0)
                    this.log.println("PropertiesReader::parse() " +  //$NON-NLS-1$
                                     "syntax error -missing \"END:\" token" //$NON-NLS-1$
                                     ,2);
                
                // A new PROPERTY: line while a block is open drops the earlier name and collected
                // text without storing them. The first colon is always the one in "PROPERTY:", so
                // the name is the trimmed rest: "PROPERTY:  ACHLoad " gives "ACHLoad".
                state = 1;
                charpos = aline.indexOf(":");   //$NON-NLS-1$
                pname = aline.substring(charpos+1,aline.length());

                pname = pname.trim();
                pvalue = "";                    //$NON-NLS-1$
                
                continue;
            }
            
            // Any line starting with END closes the block, so "END", "END:" and "ENDX" all match;
            // value lines therefore must not start with END or PROPERTY:.
            if (0 == (charpos = aline.indexOf("END"))) {   //$NON-NLS-1$
                
                // The warning does not stop the store: in state 1 the key gets an empty value, and
                // in state 0 the key is the empty pname with whatever pvalue still holds.
                if (state == 0 || state == 1)
                    this.log.println("PropertiesReader::parse() " + //$NON-NLS-1$
                                     "syntax error -expecting \"PROPERTY:\" token" //$NON-NLS-1$
                                     ,2);
                
                state = 0;
                
                if (this.translations.containsKey(pname)) 
                    pvalue = (String) this.translations.get(pname);
                
                prop.setProperty(pname,pvalue);
                
                pname = "";   //$NON-NLS-1$
                
                continue;
            }
            
            // Lines outside a block are ignored; inside one, a blank line still adds a lone "\n".
            if (state == 1 || state == 2) {
                state = 2;
                pvalue = pvalue + aline.trim() + "\n";   //$NON-NLS-1$
            }
        }

        return prop;
    }

    
    /**
     * The name resolves by this class's resource rules, so a leading "/" searches from the
     * classpath root; a missing resource is logged at level 1 and null is returned.
     */
    public Properties readFromJar(String file) {
        
        Properties prop = null;
        
        Class c = this.getClass();

        this.log.println("PropertiesReader::readFromJar() opening " + file,3); //$NON-NLS-1$
        
        InputStream is = c.getResourceAsStream(file);
        
        if (null == is) {
            this.log.println("PropertiesReader::readFromJar() can't open " + file //$NON-NLS-1$
                             ,1);
            
        } else {
            prop = this.parse(is);
            try {
                is.close();
            } catch (IOException ioe) {
                return null;
            }
        }
        
        return prop;
    }
    /**
     * A second call with the same name replaces the first, and only parses that run afterwards see
     * it.
     */
    public void addTranslation(String search,String replace) {

        this.translations.put(search,replace);
        
    }
}
