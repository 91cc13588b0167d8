/*
 * Turns an XML file into name/value output lines through SAX callbacks that the Xerces parser
 * makes to this object. Text inside elements is gathered in inputRecord, with some characters
 * removed, under the current element name in tag. That text is written when an element with a
 * different name starts, and once more at the end of the document. run wraps the parse with the
 * pre-processing, post-processing, rollback and status steps and reports 1, 2 or 3 through
 * FinishFlag.
 */
package InFiles;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.Utilities.LogWriter;

import java.io.FileReader;
import java.io.IOException;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class XmlSaxParser extends In_File implements EntityResolver,DTDHandler,ContentHandler,ErrorHandler   {
    public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 09:44:28  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.7  $";
    public static final String LASTMODIFIEDBY = "$Author:   devuser  $";
    public static final String SOURCETAG = "$Name: v26_0 $";

    protected int RecsGenerated = 0;
    protected int RecsProcessed = 0;

    private XMLReader xr = null;

    protected StringBuffer inputRecord = new StringBuffer();

    protected String InputFile = new String();
    /**
     * Starts as a single space, which startElement treats as "no element seen yet", so nothing is
     * written before the first element.
     */
    protected String tag = new String( " ");

    public void WriteToLog(String msg) {
        System.err.println(msg);
    }

    protected void WriteRecord(String name,String Output) throws Exception {
        System.out.println(name + " = " + Output);
    }

    public void CloseOutputFiles() throws IOException, ACException {
        WriteToLog("Closing Output files");
    }

    protected com.vallatra.Utilities.LogWriter OpenLogFile() throws IOException {
		return null;
    }

    public XmlSaxParser(String filename,String FileType) throws IOException {
        super(filename, FileType);
        InputFile = filename;
        InputFileType = FileType;

        try {
            xr = new SAXParser();
        } catch (Exception e) {} //will only happen if we are using a broken parser instance.

        // do not resolve external entities
        try {
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e){}

        try {
            // Registering this object as error handler means warning, error and fatalError below
            // are the callbacks; recoverable errors return quietly and parsing goes on.
            xr.setErrorHandler(this);
        } catch (Exception e){} //Just ignore it, for most parsers this will always work.

        try {
            xr.setContentHandler(this);
        } catch (Exception e){}
    }
    
    public void run() {
        int rc = 1;
        FileReader r = null;

        try {
            PreFileProcess();
            WriteToLog("In_File XmlSaxParser process has started for file " + InputFile);
            WriteToLog("Open Input File");
            r = new FileReader(InputFile);
            WriteToLog("Open Input File ........ OK");
            
            // Set up
            ProcessBeginPhysical();
            WriteToLog("Read the File Records");

            xr.parse(new InputSource(r));
            // Empty here; an exception thrown from it still goes to the failure path before
            // PostFileProcess.
            getReturnCode();
            PostFileProcess();
            
        } catch (Exception e) {

            WriteToLog("XmlSaxParser -- Failed to parse document");

            rc = 2;
            WriteToLog("Following Exception caught by XmlSaxParser.run(): ");
            e.printStackTrace(LogOut.getPrintWriter());

            try {
                RollBack();
                RemoveOutputFiles();
            }
            catch (IOException i) {
                WriteToLog(i.getMessage()); //deliberately do not set the rc flag, as there is nothing more we can do
            }
            catch (Exception i) {
                WriteToLog(i.getMessage());
                rc = 3;
            }
            try {
                setFatalFileStatus();
            }
            catch (ACException AC) {
                WriteToLog(AC.getMessage());
                rc = 3;
            }
            // The finally block still runs setFileStatus, so a failed file gets both the fatal
            // status and the ordinary status call.
            return;//our finally will still get run, so we end quitely.
        }
        finally {
            if (r != null) {
                try {
                    r.close();
                }
                catch (IOException ce) {
                    WriteToLog(ce.getMessage());
                }
            }
            try {
                setFileStatus();
            } 
            catch (Exception ee) {
                WriteToLog(ee.getMessage());
                rc = 3;
            }
            if (rc == 1)
                WriteToLog("Thread has finished Successfully");
            if (rc == 2)
                WriteToLog("Thread has finished in Error");
            if (rc == 3)
                WriteToLog("Thread has finished with FATAL error");
            LogOut.close();
            
            // set as finished
            FinishFlag = rc;
    	}
    }
    
    public void startDocument() {
        WriteToLog("XmlSaxParser -- Parsing document " + InputFile);
    }

    public void endDocument() {
        try{
            // Writes the text of the last element, which no later startElement would flush.
            WriteRecord(tag,inputRecord.toString());
            WriteToLog("XmlSaxParser -- Finished parsing document " + InputFile);
            CloseOutputFiles();
        }
        catch (Exception e) {
            WriteToLog("XmlSaxParser -- Failed to close Output file");
            e.printStackTrace(LogOut.getPrintWriter());
        }
    }
    
    public void startElement (String uri,String name,String qName,Attributes atts) {
        try{
            // Text is flushed only when the element name changes; a repeated name clears the
            // buffer without writing. Example: <a>1</a><a>2</a><b>3</b> writes "a = 2" here, then
            // "b = 3" at endDocument.
            if (tag.compareTo(name) != 0 && tag.compareTo(" ") != 0) {
                WriteRecord(tag,inputRecord.toString());
                inputRecord.delete(0,inputRecord.length());
            }
            tag = name;
            inputRecord.delete(0,inputRecord.length());
        }
        catch (Exception e) {
            WriteToLog("Error Processing Document");
            e.printStackTrace(LogOut.getPrintWriter());
        }
    }

    public void endElement (String uri,String name,String qName) {
    }

    public void characters(char[] ch,int start,int length) {
        // Drops backslash, double quote, newline, carriage return, tab and comma, and keeps
        // everything else, spaces included, so 'x,"y"' becomes 'xy'.
        for(int i = start;i < start + length; i++) {
            switch(ch[i]) {
            case '\\':
            case '"' :
            case '\n':
            case '\r':
            case '\t':
            case ',' :
                break;
            default  :
                inputRecord.append(ch[i]);
            break;
            }
        }
    }

    public org.xml.sax.InputSource resolveEntity (String publicId,String systemId) throws SAXException {
        // Returning null lets the parser resolve entities the default way.
        return null;
    }

    public void notationDecl (String name,String publicId,String systemId) throws SAXException {
    }

    public void unparsedEntityDecl (String name,String publicId,String systemId,String notationName) throws SAXException {
    }

    public void setDocumentLocator (Locator locator) {
    }

    public void startPrefixMapping(String prefix,String uri) throws SAXException {
    }

    public void endPrefixMapping(String prefix) throws SAXException {
    }

    public void ignorableWhitespace(char[] ch,int start,int length) throws SAXException {
    }

    public void processingInstruction(String target,String data) throws SAXException {
    }

    public void skippedEntity(String name) throws SAXException {
    }

    public void warning(SAXParseException exception) throws SAXException {
    }

    public void error(SAXParseException exception) throws SAXException {
    }

    public void fatalError(SAXParseException exception) throws SAXException {
    }

    public static void main(String args[]) {
        // A missing argument throws here and the catch reports it and exits with a failure status.
        try {
           XmlSaxParser parser = new XmlSaxParser(args[0],"QIS");
           parser.start();
        } 
        catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

	protected String getSwitchId() {
		return null;
	}

	public String getTypeId() {
		// Returns the type passed to the constructor, for example "QIS" when started from main.
		return InputFileType;
	}

    public void getReturnCode() throws Exception {
    }

}
