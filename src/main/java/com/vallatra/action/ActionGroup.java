/*
 * Holds an ordered list of actions and a cursor that walks it. Loop actions and callers move the
 * cursor, which stays between 0 and the action count.
 */
package com.vallatra.action;

import java.util.ArrayList;

public class ActionGroup {

    public static final String LASTMODIFIEDDATE = "$Date:   02 Jun 2004 15:16:04  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";	
    
	private int numActions = 0;
	private int curAction = 0;
	
	private ArrayList actions = new ArrayList();

	public void addAction(Action act)
	{
		// numActions always equals the list size, so this appends at the end.
		actions.add(numActions, act);
		numActions++;
	}

	public boolean hasMoreActions()
	{
		return curAction < numActions;
	}

	/**
	 * Returns the action under the cursor and then advances the cursor past it.
	 */
	public Action nextAction()
	{
		if (hasMoreActions())
			return (Action) actions.get(curAction++);
		else return null;
	}

	public void skipAction()
	{
		if (curAction < numActions)
			curAction++;
	}

	public void previousAction()
	{
		if (curAction > 0)
			curAction--;
	}

	public int getNumActions()
	{
		return numActions;
	}

	public int getCurActionIndex()
	{
		return curAction;
	}

	/**
	 * Only the cursor is rewound; the actions stay in the list.
	 */
	public void reset()
	{
		curAction = 0;
	}
}
