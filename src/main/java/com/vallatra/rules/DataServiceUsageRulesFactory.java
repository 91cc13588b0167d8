package com.vallatra.rules;

import com.vallatra.reference.DataServiceMinLrRow;

/**
 * A a factory that creates and stores a collection of data usage rules used to validate
 * and or populate data usage data service records during the management of a a call event
 */
	public class DataServiceUsageRulesFactory implements DataUsageRuleSet
	{  
		public static final String LASTMODIFIEDDATE      = 
			"$Date:   04 Oct 2005 11:40:20  $";
	    public static final String LASTMODIFIEDVERSION   = 
	    	"$Revision:   1.0.2.1  $";
	    public static final String LASTMODIFIEDBY        = 
	    	"$Author:   pvcs  $";

 	    /* the instance of the Rules collection */
		public UsageRecordRulesCollection rules = null;
		
		/* the MinLrRow lookup information for this data service record */
		private DataServiceMinLrRow minLrRow = null;
		
		private void setMinLrRow (DataServiceMinLrRow newMinLrRow)
		{
			minLrRow = newMinLrRow;
		}

		/**
		 * Create (if neccasary) and return the instance of the data service rules collection 		
		 * @return DataEventRule instance
		 */
		public DataServiceUsageRule getRules(int type, Object obj )
		{
			 DataServiceUsageRule rules = getRules( type );
			
			 
			 if (type == CARES_DATA_SPLIT)
			 {	
			 	// set the MinLr row that is being used by the rules to perform validation
			 	rules.setMinLrRow( (DataServiceMinLrRow)obj );
			 }
			 return  rules;
			
		}



		/**
		 * Create (if neccasary), initialize and return the instance of the data service rules collection 		
		 * @return DataEventRule instance
		 */
		private DataServiceUsageRule getRules(int type)
		{
			
            if (rules == null)
            {
                rules = new UsageRecordRulesCollection();
   
                if (type == CARES_DATA_SPLIT)
                {
                	// Create a new RecordRule for each data service rule existence rules are required
                    
                    // 2202 HOME_SID does not exists
                    HomeSidFldRule homeSidFldRule = new HomeSidFldRule();
                    homeSidFldRule.setMinLrRow(minLrRow);
                    rules.addRule( homeSidFldRule );
                                                            
                    // BusinessEntity does not exist
                    BusinessEntityFldRule busEntity = new BusinessEntityFldRule();
                    busEntity.setMinLrRow(minLrRow);
                    rules.addRule(busEntity);
                    
                    
                }
                else if (type == CARES_DATA_POST_SPLIT)
                {
                	DataRoamingIndicatorFldRule datarfr =  new DataRoamingIndicatorFldRule();
                	rules.addRule(    datarfr );
   
                    BsidFldRule bsidrr = new BsidFldRule();
                    rules.addRule(bsidrr);
                                            
                    ServeSidFldRule ssidrr = new ServeSidFldRule();
                    rules.addRule(    ssidrr );
   
                    CarrierIdFldRule carrierid = new CarrierIdFldRule();
                    rules.addRule(carrierid);
                }
                else
                {
                    throw new IllegalArgumentException("Invalid rules type: " + type + " specified");
                }
            }
            
            return rules;
		}
		
		public DataServiceUsageRule getRules()
		{
			return this.rules;
		}
	}
