package com.portal.Infranet.action;

import com.portal.Infranet.IELMapperTemplate;
import com.portal.Infranet.event.IELEvent;
import com.portal.Infranet.opcode.AbstractIELOpcode;
import com.portal.pcm.DecimalField;
import com.portal.pcm.FList;
import com.portal.pcm.IntField;
import com.portal.pcm.Poid;
import com.portal.pcm.StrField;
import com.portal.pcm.SubStructField;
import com.portal.pcm.TStampField;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldProgramName;
import com.portal.pcm.fields.FldServiceObj;
import com.portal.pcm.fields.FldSessionObj;
import com.portal.pcm.fields.FldStartT;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.action.ActionResult;
import com.vallatra.records.Record;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <pre>
 * <b>File:      $Workfile:   IELActionFactory.java  $</b>
 *
 * <b>Description:</b>

 * Creates the IELActions (FIND and LOAD) that run the
 * account lookup and the event load against the inf database.
 *
 * </pre>
 */
public class IELActionFactory implements IELActionable {

/*===========================================================================*
* CONSTANTS SECTION
 *===========================================================================*/

 public static final String LASTMODIFIEDDATE    = "$Date:   04 Oct 2006 15:25:22  $";
 /**
  * These public constants hide the same-named ones inherited from IELActionable.
  */
 public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.4.1  $";
 public static final String LASTMODIFIEDBY      = "$Author:   pvcs  $";

   /**
    * Defines the number of fully primed FList's that assemble
    * the overall event inst structure. This value also determines
    * the limit for sub structs. If substructs drill farther down
    * than this value, the load fails with an exception.
    */
   private final static int NUMBER_OF_FLISTS = 4;


/*===========================================================================*
* CLASS DECLARATIONS SECTION
 *===========================================================================*/

  /**
   * Implements the IELAction Interface for the
   * find operation.
   */
   private class IELActionActFind extends AbstractIELOpcode implements IELAction
   {
      private String ActionName = null;
      private Record rec  = null;
      private Poid findPoid = null;



      public IELActionActFind(String action_name)
      {
         ActionName = action_name;
      }

      /**
       * Built on each call from the serviceType and database current at that call.
       */
      private Poid getPoid(){
          findPoid = new Poid(portalContext.getCurrentDB(), -1, serviceType);
          return findPoid;
      }

        /**
         * The execute method does the findition of the IELAction.
         * This is used in the case of account lookups. Only a single FLIST
         * is necessary for this transaction.
         *
         * @param evt event that needs an account find done in order for
         * a load to be run
         * @return ActionResult with a return code
         * @throws Exception Exception
         */
        public ActionResult execute(IELEvent evt) throws Exception {


            // Only non-null event values replace what an earlier find by this instance left
            // behind. The same holds for login and start time below.
            if (evt.getServiceType() != null)
                serviceType = evt.getServiceType();

            // Set Instance Variables if they are available
            if (evt.getFldLogin() != null)
                fldLogin = evt.getFldLogin();
            if (evt.getFldStartT() != null)
                fldStartT = evt.getFldStartT();

            // Everything from the context lookup to the opcode call sits inside the try, so any
            // failure here, including a null context, reaches the general catch and caches the
            // key. The InfranetAccountCacheException catch must stay first: Java rejects a
            // subclass catch after its superclass, and a cache hit must not be re-added.
            try {
                portalContext = evt.getPortalContext();
                // The FList is reused across calls; clearing it keeps fields of the previous
                // record out of this request.
                if(inputFlist == null)
                    inputFlist = new FList();
                else
                    inputFlist.removeAllFields();

                // With a record present, the find mapping overrides the login and start time taken
                // from the event.
                if((rec = evt.getRecord()) != null) {
                    // Process the FIND Section of the MAP and set
                    // Login, Date and ServiceType
                    getFindInput(evt.getMapperTemplate().getFindMapping());
                    if (evt.getServiceType() != null)
                        serviceType = evt.getServiceType();
                }

                // Set Static Fields used by the FIND Op
                inputFlist.set(FldLogin.getInst(), fldLogin);
                inputFlist.set(FldStartT.getInst(), fldStartT);
                // The cache check comes after the FList is filled, so a rejected record still
                // leaves its input FList for the caller to log.
                inputFlist.set(FldPoid.getInst(), getPoid());
                    
                // If this record actually has gotten an account error, throw an exception
                if (InfranetAccountErrorCache.ischeckCache(fldLogin, fldStartT, serviceType))
                    throw new InfranetAccountCacheException();

                // Look up the service and account poids
                outputFlist = portalContext.opcode(100500, inputFlist);
                serviceTypePoid = (Poid)outputFlist.get(FldPoid.getInst());
                accountTypePoid = (Poid)outputFlist.get(FldAccountObj.getInst());
            }
            catch (InfranetAccountCacheException ne) {
                // This is not an error or exception that should
                // invoke the cache
                throw new Exception ("The Login and Date for this record are in the Error cache -- Rejecting");
            }
            catch (Exception e)
            {
                // Any failure other than a cache hit marks this login, day and service type. Later
                // records with the same key are then rejected without calling the portal until
                // cleanCache runs.
                InfranetAccountErrorCache.addToCache(fldLogin, fldStartT, serviceType);
                // The original exception and its message are not carried into this one.
                throw new Exception ("An error has occurred in the execute method of IELActionActFind"); 
            }
            
            // Failures always leave by exception, so the only return value is SUCCESS.
            return ActionResult.SUCCESS;
        }

        /**
         * Parse the find mapping to extract finfication
         * information.
         * The find section in the mapper sets these fields:
         * Login
         * Start_t
         *
         * @param map Vector Vector that contains the hashtable for finfication
         * @throws Exception Exception
         */
        private void getFindInput(Vector map) throws Exception
        {
            // Create hashtable to look at a single map entry
            Hashtable hashmap = null;

            // Retrieve specific info from hashtable
            String dataname = null;
            String position = null;
            String input = null; // contains field data extracted from record
            Field fld = null;


            // Loop through entire Vector
            for(int cnt=0;cnt < map.size();cnt++)
            {
                // Each map entry is a Hashtable with "Field_name" and "position". The position
                // must be a decimal integer string, or parseInt throws.
                hashmap   = (Hashtable)map.get(cnt);
                dataname = (String)hashmap.get("Field_name");
                position = (String)hashmap.get("position");
                fld       = rec.getField(Integer.parseInt(position));
                input = fld.toString();
                // Names other than FldLogin or FldStartT, compared case-insensitively, are read
                // from the record and then ignored.
                input = input.trim();

            	// Set Approperate Fields Based on dataname
            	// Currently Supports:
            	// FldLogin, FldStartT
                if(dataname.equalsIgnoreCase("FldLogin"))
                    fldLogin = input;
                else if(dataname.equalsIgnoreCase("FldStartT"))
                {
                    // With a space present, the characters from index 4 up to the space move in
                    // front of the first four, and the part after the space follows. "MMddyyyy
                    // HHmmss" becomes "yyyyMMddHHmmss". A space before index 4 makes substring
                    // throw.
                    if(input.indexOf(" ") >= 0)
                        input = (new StringBuffer(input.substring(4, input.indexOf(" ")))).append(input.substring(0,4)).append(input.substring(input.indexOf(" ")+1)).toString();
                    // The value is multiplied by 1000 below, so it is used as epoch seconds; Date
                    // takes milliseconds.
                    long date = USCCDate.ConvertDatetoEpochTime(input, "yyyyMMddHHmmss");
                    fldStartT = new Date(date*1000);
                }

            }
        }

        /*===========================================================================*
         * METHODS SECTION
         *===========================================================================*/

        /**
         * The getActionName method returns the Name of the
         * IELAction
         * @return String Returns ActionName of this Action.
         */
        public String getActionName()
        {
            return ActionName;
        }
    }



/**
 * Implements the IELAction Interface for the
 * load operation.
 */
    private class IELActionActLoad extends AbstractIELOpcode implements IELAction
   {
      private String        	ActionName = null;

       private Record        	rec        = null; // Main record
       /**
        * One read position in the map shared by every recursion level.
        */
       private int           	rcnt       = 0; // counter that gets sent through recursive loadSubstruct

       /**
        * Place Holder Array of FList's. This is used so
        * we don't need to create new FList's for every
        * new Substruct or event.
        * The FList's are cleared at the start of every execute.
        */
       private FList[] 			LoadFlists = new FList[NUMBER_OF_FLISTS];

       private Poid 			loadPoid1;
       private Poid 			loadPoid2;

      /**
       * Built on each call from the given template's event class.
       */
      private Poid getPoid1(String template) {
          loadPoid1 = new Poid(portalContext.getCurrentDB(), -1, template);
          return loadPoid1;
      }

      /**
       * The first session poid seen is kept for all later loads. When the event has none, a fixed
       * /batch/gel poid in the current database is used.
       */
      private Poid getPoid2(Poid spoid) {
          if (loadPoid2 == null) {
              if(spoid == null)
                  loadPoid2 = new Poid(portalContext.getCurrentDB(), 10203, "/batch/gel");
              else
                  loadPoid2 = spoid;
          }
          return loadPoid2;
      }

       /**
    	* The execute method does the execution of the IELAction. The LoadFlists
    	* hold one FList per substruct level; LoadFlists[0] is the top level
    	* and becomes the input FList of the load.
    	*
    	* The LoadFlists are filled from the usage to event mapping and
    	* then sent directly to PortalContext with the opcode of the template.
    	*
        * @param evt event that needs an account find done in order for
        * a load to be run
        * @return ActionResult with a return code
        * @throws Exception Exception
        */
       public ActionResult execute(IELEvent evt) throws Exception {
           try {
           	    portalContext = evt.getPortalContext();
               
               	// Set Instance Variables from Event
               	rec = evt.getRecord();
               	IELMapperTemplate template = evt.getMapperTemplate();
               	//get data load mapping by usage
               	Vector map = template.getUsageToEventMapping();

               	// Create any FLists that need to be created
               	for(int i = 0; i < NUMBER_OF_FLISTS; i++) {
               		// Slots are created on first use and cleared afterwards. FLists from an
               		// earlier load, including its input FList, are emptied by the next execute.
               		FList tmp = LoadFlists[i];
               		if (tmp == null)
               			LoadFlists[i] = new FList();
               		else
               			tmp.removeAllFields();
               	}

               	// Must be reset before the recursion, or this load would start where the previous
               	// one ended.
               	rcnt = 0;
               	// View loadSubstruct to see full explanation of function
               	inputFlist = LoadSubstruct(map, 1);

               	// Load the top level static fields
               	inputFlist.set(FldPoid.getInst(), getPoid1(template.getEventClass()));
               	inputFlist.set(FldAccountObj.getInst(), evt.getAccountTypePoid());
               	inputFlist.set(FldServiceObj.getInst(), evt.getServiceTypePoid());
               	inputFlist.set(FldSessionObj.getInst(), getPoid2(evt.getSessionPoid()));
               	inputFlist.set(FldProgramName.getInst(), "IELActionActLoad");

               	// Set the Output & Execute the Operation Using the Op code of the Template
               	outputFlist = portalContext.opcode(template.getLoadOpcodeNum(), inputFlist);
           }
           catch (Exception e) {
               	// The cause, such as a parse error or a level beyond NUMBER_OF_FLISTS, is not kept
               	// here.
               	throw new Exception ("An error has occurred in the execute method of IELActionActLoad");
           }
           return ActionResult.SUCCESS;
       }

		/**
		 * Builds a layered event list capable of holding any number of structs
		 * within the NUMBER_OF_FLISTS limit.
		 * This will build it all in a single pass through the MAP (vector) recursively calling itself.
		 * The top level is built in slot 0 of the array and each substruct in its own FList, and the recursion
		 * returns once an entry of a different level is reached.
		 *
		 * NOTE: This is designed to look for the child index to know what level you are working on and what position you are up to in the method.
		 *
		 * @param MAP Vector that contains the hashtable that is used to manage the recursive call
		 * @param Ccnt Child Level key used to determine current level works on (starts at 1).
		 */

    	private FList LoadSubstruct(Vector MAP, int Ccnt) throws Exception {
       	Hashtable hashmap    = null;  // Contains data, maintain correct sequence, maintain correct position, indicate data type
       	String datatype   = null; // The actual data type is a string format
       	String position   = null; // The position is a string format (only way to carry this around)
		String input	  = null; // Temp Holder for data
		// A childnum above NUMBER_OF_FLISTS indexes past the array and throws
		// ArrayIndexOutOfBoundsException, which execute turns into its generic exception. Each
		// substruct gets its own FList object.
		FList EventSubStruct = LoadFlists[Ccnt - 1]; // Create Local Pointer to Primer
		if (Ccnt > 1)
			EventSubStruct = new FList();
    	int test = 0;


        // Loop through the substruct. It is always own list.
       	// rcnt controls which value is being 'looked' at currently
        while(rcnt < MAP.size())  {
            hashmap = (Hashtable)MAP.get(rcnt);
            datatype = (String)hashmap.get("inf_data_type");
            // Every entry needs a numeric "childnum". A substruct's entries must directly follow
            // its SubStructField entry, with childnum one higher.
            test = Integer.parseInt((String)hashmap.get("childnum")); // determine which level we are at
            // Stepping back undoes the rcnt++ the caller does after setting the substruct, so the
            // caller re-reads this entry. For childnums 1, 1 (SubStructField), 2, 2, 1, the inner
            // call reads entries 2 and 3 and sees 1 at entry 4. It sets rcnt to 3 and returns; the
            // caller moves to 4 and handles it at level 1. At level 1 any childnum other than 1
            // ends the build, and later entries are never read.
            if (test != Ccnt) {
            	rcnt--; // this way we don't lose a place in the vector if the old list is returned
            	return EventSubStruct; // return and let the FList continue
            }

            // If we are starting a new sublist
            // LoadSubstruct is called recursively and will return once
            // the entire substruct is built
            if(datatype.equalsIgnoreCase("SubStructField"))  {
            	    // Skip the SubStructField entry so the recursive call starts at its first
            	    // child.
            	    rcnt++; // move to the next point in the vector
            	    int NextCcnt = Ccnt + 1; // put a place holder and build new substruct
            	    EventSubStruct.set((SubStructField)hashmap.get("object"),
            	    			LoadSubstruct(MAP,NextCcnt));
            }
            else    {
                    // The record field is read even when an override_value replaces it, so
                    // position must still be valid.
                    position = (String)hashmap.get("position");
                    Field fld = rec.getField(Integer.parseInt(position));
                    input = fld.toString();
                    input = input.trim();
                    if(datatype.equalsIgnoreCase("StrField")) {
                        // Only string fields take override_value.
                        if (hashmap.get("override_value") != null)
                            input = (String)hashmap.get("override_value");
                        
                        EventSubStruct.set((StrField)hashmap.get("object"), input);
                    }
                    else if(datatype.equalsIgnoreCase("DecimalField"))  {
                        // Empty becomes zero; any other non-numeric text makes BigDecimal throw
                        // NumberFormatException.
                        if(input.trim().equalsIgnoreCase(""))
                            input = "0.00";
                        EventSubStruct.set((DecimalField)hashmap.get("object"), new BigDecimal(input));
                    }
                    else if(datatype.equalsIgnoreCase("IntField"))  {
                        // Empty becomes 0; text with a decimal point or outside int range throws
                        // NumberFormatException.
                        if(input.trim().equalsIgnoreCase(""))
                            input = "0";
                        EventSubStruct.set((IntField)hashmap.get("object"), Integer.parseInt(input));
                    }
                    else if(datatype.equalsIgnoreCase("TStampField"))   {
                        // Same reordering as the find action: "MMddyyyy HHmmss" becomes
                        // "yyyyMMddHHmmss".
                        if(input.indexOf(" ") >= 0)
                            input = (new StringBuffer(input.substring(4, input.indexOf(" "))))
                                    .append(input.substring(0,4)).append(input.substring(input.indexOf(" ")+1)).toString();
                        long date = USCCDate.ConvertDatetoEpochTime(input, "yyyyMMddHHmmss");
                        EventSubStruct.set((TStampField)hashmap.get("object"), new Date(date*1000));
                    }
            	}
            rcnt++;
        }

            // Reached when the map runs out; each open level then returns its FList in turn.
            return EventSubStruct;  // the FList of this level

        }


     	/**
    	* Constructor
        * @param action_name String Name of the Action
    	*/
       public IELActionActLoad(String action_name)
       {
          ActionName = action_name;
       }

     /*===========================================================================*
      * METHODS SECTION
      *===========================================================================*/

     /**
       * The getActionName method returns the Name of the
       * IELAction
       * @return String Returns ActionName of this Action.
       */
       public String getActionName()
       {
          return ActionName;
       }
       
   }


    /**
     * Matching is case-insensitive and every call returns a new instance. Unknown names give null,
     * and a null name throws NullPointerException.
     */
    public IELAction getAction(String Action_Name) {
      if(Action_Name.equalsIgnoreCase("FIND"))
          return new IELActionActFind(Action_Name);
      else if(Action_Name.equalsIgnoreCase("LOAD"))
          return new IELActionActLoad(Action_Name);
      else return null;
    }


     /**
      * Thrown when a login, date and service type are already in the error cache.
      */
     public class InfranetAccountCacheException extends Exception  {
         final static long serialVersionUID = 0L;
         /**
          * A non-static inner class, so each instance needs an enclosing IELActionFactory.
          */
         public InfranetAccountCacheException() {
             super("An InfranetAccountCacheException has been thrown");
         }
     }
}
