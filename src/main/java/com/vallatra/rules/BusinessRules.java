/*
 * Declares handlers that apply business and split rules to one Record at a time, expose a HashMap
 * through getRecs and receive a JDBC Connection through setConnection.
 */
package com.vallatra.rules;

import com.vallatra.records.Record;

import java.sql.Connection;
import java.util.HashMap;

public interface BusinessRules {
	public static final String LASTMODIFIEDDATE = "$Date:   02 Jun 2004 15:24:20  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

	public void businessRules(Record aRec);

	public void splitRules(Record aRec);

	public HashMap getRecs();

	public void setConnection(Connection aConnection);

}
