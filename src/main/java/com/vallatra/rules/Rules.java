/*
 * Contract for a rules object: it receives a property set, then offers init, parse, process,
 * output and term steps, each returning an ActionResult.
 */
package com.vallatra.rules;

import com.vallatra.action.ActionResult;
import com.vallatra.properties.USCCProperties;


public interface Rules
{
  public static final String LASTMODIFIEDDATE = "$Date:   02 Jun 2004 15:27:08  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
  public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

  public void setProperties(USCCProperties props);
  public ActionResult initRules();
  public ActionResult parseRules();
  public ActionResult processRules();
  public ActionResult outputRules();
  public ActionResult termRules();

}
