/*
 * Runs the next action in the group as a loop body. Once that body reports COMPLETE, the cursor
 * moves beyond the end marker.
 */
package com.vallatra.action;

import com.vallatra.rules.Rules;

public class LoopAction implements Action{
    public static final String LASTMODIFIEDDATE = "$Date:   02 Jun 2004 15:18:16  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";	
    
	public LoopAction(){}
	
 
	public ActionResult execute(ActionGroup actions, Rules rlz) {
		Action na = actions.nextAction();
		// The cursor now sits after the body. On any other result it stays there, so an
		// EndLoopAction placed next can send it back here.
		ActionResult res = na.execute(actions, rlz);
		
		// loop body finished: skip past the matching EndLoopAction
		if(res.equals(ActionResult.COMPLETE)){
			while(actions.hasMoreActions()){
				Action naa = actions.nextAction();
				if(naa instanceof EndLoopAction)
					break;
			}
		}
		return res;  
	}
}
