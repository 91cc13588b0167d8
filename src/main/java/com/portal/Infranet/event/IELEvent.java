package com.portal.Infranet.event;

import com.portal.Infranet.IELMapperTemplate;
import com.portal.Infranet.action.IELAction;
import com.portal.Infranet.action.IELActionFactory;
import com.portal.Infranet.opcode.AbstractIELOpcode;
import com.portal.Infranet.opcode.IELOpcode;
import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;
import com.vallatra.Utilities.Log;
import com.vallatra.Utilities.LogWriterConsole;
import com.vallatra.action.ActionResult;
import com.vallatra.records.Record;

import java.util.Date;

/**
* <pre>
* <b>File:      $Workfile:   IELEvent.java  $</b>
* <b>Description:</b>
* The superclass of all subtypes of events. An event is 
* a record from a datafile and extends AbstractIELOpcode. The purpose of 
* giving each subtype of these records its own subclass 
* is to allow for unique logic and handling of special
* cases and exceptions for individual records.
* 
* </pre>
*/
public class IELEvent extends AbstractIELOpcode  {

/*===========================================================================*
* VARIABLES SECTION
*===========================================================================*/

    public final static String LASTMODIFIEDDATE    = "$Date:   10 Jun 2004 20:30:02  $";
    public final static String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public final static String LASTMODIFIEDBY      = "$Author:   pvcs  $";

    private String EventType              = null;
    
    private IELMapperTemplate mappertemplate   = null;
    private IELActionFactory  IAF              = null;
    
    private FList Finput                 = null;
    private FList Foutput                = null;
    
    private ActionResult findresult      = null;
    private ActionResult loadresult      = null;
    private Log loghandle;
    private Record rec;
    private IELOpcode findop;
    private IELOpcode loadop;
    
    /*===========================================================================*
    * CONSTRUCTOR SECTION
    *===========================================================================*/
    
    public IELEvent()  {
    	loghandle = null;
    	rec = null;
    	findop = null;
    	loadop = null;
    }
    
    
    /**
    * Constructs a new IELEvent
    *
    * @param EventType String
    */
    public IELEvent(String EventType) {
        super();
    	
    	this.loghandle = null;
    	this.rec       = null;
    	this.findop    = null;
    	this.loadop    = null;
    	
    	this.EventType = EventType;
    }

    /*===========================================================================*
    * PUBLIC FUNCTIONAL METHODS SECTION
    *===========================================================================*/

    /**
     * Return the port context instance. If one dose don't exist then
     * create a PortalContext instance.
     * @return portalContext, or null if no connection could be made
     */
    public PortalContext getPortalContext() throws Exception {
        // On failure the error is logged and null is returned instead of throwing; runFind ignores
        // the return and continues.
        if (portalContext == null) {
            try {
                portalContext = new PortalContext();
                portalContext.connect();
            }catch (Exception e) {
                getLogfile();
                
                loghandle.println("Could Not get Portal Context", 1);
                loghandle.println(e.getMessage(),1);
                
                portalContext = null;
                return null;
            }
        }
        return portalContext;
    }
    
    /**
     * Returns the given opcode, or gets the named action from the
     * action factory if the opcode is null.
     */
    private IELOpcode setOpCode(String act, IELOpcode op) {
        // A cached opcode is reused, so its poids and FLists persist across runs. IAF must already
        // be set; an unknown name yields null.
        if (op == null) {
        	op = (IELOpcode) IAF.getAction(act);
        }
        return op;
    }

    /**
    * Sets a new portal instance for this Opcode
    *
    * @param pCtx PortalContext
    */
    public void setPortalContext(PortalContext pCtx) {
        portalContext = pCtx;
    }

    /**
     * Sets the ActionFactory
     */
    public void setActionFactory(IELActionFactory IAF) {
        this.IAF = IAF;
    }

    /**
    * Returns the IELActionFactory, creating it
    * only if the IELActionFactory is null
    */
    public IELActionFactory getActionFactory() throws Exception  {
        // Created lazily only when none was given through setActionFactory.
        if(IAF == null)  {
            IAF = new IELActionFactory();
        }
        if(IAF == null)  {
            getLogfile();
        	loghandle.println("IELActionFactory == null \n An exception will be thrown",1);
        
            throw new Exception("IELActionFactory == null");
        }
        return IAF;
    }

    /**
     * Sets a new log file instance for this Opcode
     */
    public void setLogfile(Log lh) {
        loghandle = lh;
    }

    /**
     * Will Return the new log file instance if one is  specified
     * Otherwise it creates a log file instance
     */
    public Log getLogfile() {
        if ((loghandle == null)) {
            try  {
            	loghandle = new Log(new LogWriterConsole(), 3);
            }
            catch(Exception e)  {
            	System.out.println("ERROR -- Could not get a logwriter");
            	e.printStackTrace();
            }
        }
        return loghandle;
    }
    
    
    /**
     * Runs the find user action for that event
     * 
     * @return ActionResult of the find
     */  
    public ActionResult runFind()  {
    	// Order matters: context and factory must exist before the action is made, and the start
    	// time must be set before the find builds its error cache key.
    	try  {
    		// try to set the portal context
    		getPortalContext();
            
            // try to set the action factory
        	getActionFactory();
        	
            // If there is no date set, use now as the date to search with
        	if(getFldStartT() == null) {
        		// Without an event start time, now is used, which also makes today the error cache
        		// day.
        		setFldStartT(new java.util.Date());
        	}
            
            // Created once per event and reused by later finds.
            findop = setOpCode("FIND", findop);
        	
        	findresult = ((IELAction)findop).execute(this);
    	}
        catch (Exception e)  {
            getLogfile();
        	
        	loghandle.println("An Exception was thrown in the Find OPCODE", 1);
            loghandle.println(e.getMessage(),1);
            loghandle.println("Input FList",1);
            if (findop != null && findop.getInputFlist() != null)
        	    loghandle.println(findop.getInputFlist().toString(),1);
        	// Exceptions become ERROR; runFind itself never throws.
        	findresult = ActionResult.ERROR;
        }
    	
    	// Results are copied only on success; after a failure, poids from any earlier find remain.
    	if(findresult == ActionResult.SUCCESS)  {
    		Foutput = findop.getOutputFlist();
            outputFlist = Foutput;
            
    		Finput  = findop.getInputFlist();
            inputFlist = Finput;
            
            // runLoad checks these poids to decide whether a find is needed first.
            setServiceTypePoid(findop.getServiceTypePoid());
            setAccountTypePoid(findop.getAccountTypePoid());
    	}
        return findresult;
    }
    
    
    /**
     * Will run the the load method.  If the event has no service or account poid
     * yet, this method will invoke the runFind method.
     * 
     * Will invoke the user load action for that event
     * 
     * @return ActionResult of the load
     */
    public ActionResult runLoad()  {
    	try {
    		// A missing poid, factory or context runs a find first. Its outcome is kept in
    		// findresult and does not end this method.
    		if (serviceTypePoid == null || accountTypePoid == null || IAF == null || portalContext == null) {
                findresult = runFind();
    		}
    		// Loads the template from the database when none is set, or throws when EventType is
    		// also null, before the load action reads it.
    		getMapperTemplate();
            
            // Created once per event and reused by later loads.
            loadop = setOpCode("LOAD", loadop);
        	loadresult = ((IELAction)loadop).execute(this);
        }
        catch(Exception e) {
        	getLogfile();
            loghandle.println("An Exception was thrown in the Load OPCODE", 1);
        	loghandle.println(e.getMessage(),1);
            loghandle.println("Input FList",1);
            if (loadop != null && loadop.getInputFlist() != null)
        	    loghandle.println(loadop.getInputFlist().toString(),1);
            
            // runLoad never throws; failures return ERROR.
            loadresult = ActionResult.ERROR;
        }
    	
    	
    	if(loadresult == ActionResult.SUCCESS) {
    		// Clearing the poids after a successful load makes the next runLoad on this event do a
    		// fresh find.
    		serviceTypePoid = null;
        	accountTypePoid = null;
        	
        	outputFlist = loadop.getOutputFlist();
            inputFlist = loadop.getInputFlist();
    	}
    	return loadresult;
    }
    
/*===========================================================================*
* SET/GET METHODS SECTION
*===========================================================================*/
    
   /**
    * Sets the Mapper Template
    */
    public void setMapperTemplate(IELMapperTemplate mt)
    {
    	mappertemplate = mt;
        // A template also sets the service type and replaces EventType with its template name.
        if(mappertemplate != null) {
        	setServiceType(mappertemplate.getServiceClass());
        	
            // Allow retrofit of EventType on the fly
            EventType = mappertemplate.getTemplateName(); 
        }
    }
    
    
   /**
    * Gets the Mapper Template; if it is null, it is loaded from the DB for the EventType
    */
    public IELMapperTemplate getMapperTemplate() throws Exception  {
    	// Loaded from the database once per event, then cached; the service type follows its
    	// service class.
    	if (mappertemplate == null) {
    		if (EventType == null) {
                getLogfile();
    			
            	loghandle.println("IELMapperTemplate == null \n An exception will be thrown",1);
        	
                throw new Exception("mappertemplate == null");
    		}
    		
    		IELMapperTemplate mt = new IELMapperTemplate(EventType);
            
            mt.getTemplateInfoFromDB(EventType);
            mappertemplate = mt;
            
            setServiceType(mappertemplate.getServiceClass());
    	}
        return mappertemplate;
    }
    
   /**
    * Sets the associated record
    */
    public void setRecord(Record rec)  {
    	this.rec = rec;
    }
    
    /**
     * Gets the associated record
     */
    public Record getRecord() throws Exception  {
         // May be null; the find action then skips its mapping and uses the event's login and
         // start time.
         return rec;
    }
    
    /**
    * Gets the find input Flist
    */
    public FList getFindInputFlist()  {
    	return Finput;
    }
    
    /**
     * Gets the find output Flist
    */
    public FList getFindOutputFlist()  {
    	return Foutput;
    }
    
    /**
     * Gets the proposed LoadResult
    */
    public ActionResult getLoadResult()  {
    	return loadresult;
    }
    
    
    /**
     * Gets the proposed findresult
    */
    public ActionResult getFindResult()  {
    	return findresult;
    }
}
