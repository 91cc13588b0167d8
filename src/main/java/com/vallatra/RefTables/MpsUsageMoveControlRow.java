package com.vallatra.RefTables;

import java.util.Comparator;

/**
 * One row of MPS_USAGE_MOVE_CONTROL. Its natural order comes from MUMCComparator.
 * MpsUsageMoveControlTable searches with that same comparator, so compareTo and the table search
 * agree.
 */
public class MpsUsageMoveControlRow implements Comparable{

  /**
   * Both dates are ints in the form year*10000 + month*100 + day, as the table query builds them.
   * A later day is therefore always a larger int.
   */
  private int       expirationdate ; 
  private int       effectivedate;
  private String    srcmarket ;
  private String    tarmarket ;
  private String    sensorid ;
  /**
   * Not loaded from the database, so it starts false. MpsUsageMoveControlTable.GetRow sets it to
   * true on the row it finds.
   */
  private boolean   allowed ;
  
  public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";  
  public static final String LASTMODIFIEDDATE = "$Date:   07 Aug 2006 16:15:38  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";
  public static final String SOURCETAG = "$Name:$";
  
  public boolean isAllowed()
  {
	  return allowed;
  }
  public void setAllowed(boolean allowed)
  {
  	this.allowed = allowed;
  }
  public String getSensorId()
  {
  	return(this.sensorid );
  }
  public void setSensorId(String sensorid)
  {
  	this.sensorid = sensorid;
  }
  public String getSrcmarket()
  {
  	return(this.srcmarket );
  }
  public void setSrcmarket(String srcmarket)
  {
  	this.srcmarket = srcmarket;
  }
  public String getTarmarket()
  {
  	return(this.tarmarket );
  }
  public void setTarmarket(String tarmarket)
  {
  	this.tarmarket = tarmarket;
  }
  public int getEffectiveDate() {
    return(this.effectivedate);
  }
  public void setEffectiveDate(int effectivedate){
    this.effectivedate = effectivedate;
  }
  public int getExpirationDate() {
    return(this.expirationdate);
  }
  public void setExpirationDate(int expirationdate){
    this.expirationdate = expirationdate;
  }

  /************************************************************************************
   * toString()
   * Handy method used for debugging and in other places where we need to produce 
   * a printable string for this object. 
   ************************************************************************************/
  public String toString()         {
		// The allowed flag is not included in this string. Null fields append as the text "null".
		StringBuffer s = new StringBuffer();
		s.append("MpsUsageMoveControl = ")
		.append("SRCMARKET:")
		.append(this.srcmarket)    
		.append("TARMARKET:")   
		.append(this.tarmarket)
		.append("SENSOR_ID:")
		.append(this.sensorid)
		.append("EFFECTIVE_DATE:")
		.append(this.effectivedate  )
		.append("EXPIRATION_DATE") 
		.append(this.expirationdate );
		return(s.toString());
		
	}//end toString()
  /**
   * display() - Used for debugging.
   * 
   * This prints to standard output all of the important
   * data values of which this object is composed.  
   */
  public void display()
   {
     // Prints to standard output, not to SysInfo.LogFile. The allowed flag is not printed.
     System.out.println("SRCMARKET......:" + this.srcmarket); 
     System.out.println("TARMARKET......:" + this.tarmarket); 
     System.out.println("SENSOR_ID......:"  + this.sensorid);
     System.out.println("EFFECTIVE_DATE.:"  + this.effectivedate);
     System.out.println("EXPIRATION_DATE:"  + this.expirationdate);
   }//end display()
  /**
	* implement the compareTo method to support natural ordering 
	* of this 'component' object
	*/
	public int compareTo(Object object) {
		// The argument goes to the comparator without a type check. Any change to the key fields
		// must be made in MUMCComparator, so the sort order and the table lookup stay in step.
		return(defaultComparator.compare(this,object));
	}
  /**
	 * The defaultComparator is used by the compareTo method above.
	 * Since we are using multiple key fields, this Comparator object
	 * takes care of the special case comparisons.
	 */
	private Comparator defaultComparator = new MUMCComparator();	
	

  
}//end class
