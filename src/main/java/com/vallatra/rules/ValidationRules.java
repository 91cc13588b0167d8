/*
 * Stateless string checks: digits only, length within an inclusive min-to-max range, and strict
 * date parsing.
 */
package com.vallatra.rules;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ValidationRules
{
  public static final String LASTMODIFIEDDATE ="$Date:   10 Sep 2004 14:47:12  $";
  public static final String LASTMODIFIEDVERSION ="$Revision:   1.0.1.2  $";
  public static final String LASTMODIFIEDBY ="$Author:   pvcs  $";

  /**
   * Only ASCII '0' to '9' pass; an empty string is not numeric, and signs or spaces fail.
   */
  public boolean isNumeric(String num){
    if (num.length() == 0){
			 return false;
		}
		
		for (int i=0; i<num.length(); i++){
			char c = num.charAt(i);
			if (c <'0' || c >'9'){return false;}
		}
		return true;  
  }
  
  public boolean isValidLength(String data, int min, int max){
    int len = data.length();
    if (len < min || len > max) 
    {
      return false;
    }
    else
    {
      return true;
    }
  }

	public boolean isValidDate(String date, String dateformat)
  {
    DateFormat inDateFormat = new SimpleDateFormat(dateformat);
    // Non-lenient parsing rejects values such as a month of 13 instead of rolling them into the
    // next year.
    inDateFormat.setLenient(false);

    try{
      inDateFormat.parse(date);
    }
    catch (ParseException pe){
      return false;
    }

    return true;
  }
}
