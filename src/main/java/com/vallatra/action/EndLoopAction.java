/*
 * Moves an ActionGroup's cursor back so that the next nextAction call returns the nearest earlier
 * LoopAction.
 */
package com.vallatra.action;

import com.vallatra.rules.Rules;

public class EndLoopAction implements Action{
    public static final String LASTMODIFIEDDATE = "$Date:   02 Jun 2004 15:17:10  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";	
    
    
	public EndLoopAction() {}

	public ActionResult execute(ActionGroup actions, Rules rlz){
		// step back until the matching LoopAction is found, then position on it
		Action act;
		// Each pass steps back two and reads one, a net step back of one. With [Loop, A, End] and
		// the cursor at 3, it reads A (cursor 2), then Loop (cursor 1), and the last step leaves
		// the cursor at 0.
		do{
			actions.previousAction();
			actions.previousAction();
			act = actions.nextAction();
		}while(!(act instanceof LoopAction));
		actions.previousAction();
		return ActionResult.SUCCESS;
	}
}
