/*
 * Unchecked exception, so methods can throw it without declaring it; it is built either with no
 * message or with a message passed to RuntimeException.
 */
package com.vallatra.rules;

public class RulesInitializationException
    extends RuntimeException
{

    public static final String LASTMODIFIEDDATE =
        "$Date:   08 Feb 2005 15:30:26  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";
  public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

  public RulesInitializationException()
  {
  }
  public RulesInitializationException(String message)
  {
      super(message);
  }
}
