package com.vallatra.rules;

import com.vallatra.reference.DataServiceMinLrRow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class UsageRecordRulesCollection implements RulesCollection
{
  //Data members
  private int _ERROR_CODE=0;
  private String _NAME="DATA_SERVICE_USAGE_RULES_COLLECTION";
	public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2005 11:47:20  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
  
  //list for rules
  private ArrayList rulesList = new ArrayList();
  private int state = 1;   

  /**
   * Rules run in insertion order and stop at the first non-zero result. That rule's name and error
   * code are then kept for reporting. With no rules, 2 is returned. When all rules pass, the name
   * is the last rule's and the error code is 0.
   */
  public int process(DataServiceUsage entity) {
      state=2;

    //dynamic dispatch design pattern
    Iterator rules=rulesList.iterator();
    DataServiceUsageRule rule;
    //cycle over this entity, stopping at the first rule that does not return 0
    while(rules.hasNext()){   
      _ERROR_CODE=0;
      rule=(DataServiceUsageRule) rules.next();
      _NAME=rule.getName(); 
      state=rule.process(entity);
      if (state!=0){
        _ERROR_CODE=rule.getErrorCode();
        break;
      }
    }
  	return state;
  }

  public void addRule(DataServiceUsageRule newRule) {
  	//make sure we don't add the same rule twice
  	if (newRule==null)
    		throw new RulesInitializationException("NULL rule was attempted to be added to the rules collection");
    //we can add rules for this collection only if they are of DataServiceUsageRule type   			
  	if (!rulesList.contains(newRule))
    		rulesList.add(newRule);
      
  }

  public void removeRule(DataServiceUsageRule rule) {
  	rulesList.remove(rule);
  }

  /**
   * Returns the live list, so changes made through it affect later processing.
   */
  public Collection getRules() {
  	return rulesList;
  }
      
  public String getName(){
  	return _NAME;
  }

  public int getErrorCode(){
  	return _ERROR_CODE;
  }

  public int getState(){
  	return state;
  }
    
  public String toString(){
  	StringBuffer thisString=new StringBuffer().append(super.toString()).append("-").append(getName()).append("-").append(getErrorCode());
  	Iterator rules=rulesList.iterator();
  	while(rules.hasNext())
      thisString.append(":").append(rules.next().toString());
  	return thisString.toString();
  }
  
  public void setMinLrRow(DataServiceMinLrRow row){
    Iterator rulesItr=getRules().iterator();
    while(rulesItr.hasNext()){
      DataServiceUsageRule rule=(DataServiceUsageRule) rulesItr.next();
      rule.setMinLrRow(row);
    }
  }
}
