/*
 * Holds one USAGE_MARKET_POLICY row: market and feature codes as Strings, and an action code plus
 * six indicators as single chars, with a setter and a getter for each. compareTo delegates to a
 * routeComparator instance held by each row.
 */
package com.vallatra.RefTables;

import java.util.Comparator;

/**
 **
 * A POJO class for the UsageMarketPolicy table entries.
 *
 * --------------------------------------------------------------------------
 *
 */

public class  UsageMarketPolicyRow implements Comparable
{
    public final static String LASTMODIFIEDDATE= "$Date:   04 Dec 2003 07:51:04  $";
    public final static String LASTMODIFIEDVERSION= "$Revision:   1.0.3.0  $";
    public final static String LASTMODIFIEDBY = "$Author:   pin13  $";
    public final static String SOURCETAG = "$Name$";

	//--------------------------------------------------------------------------
	// Instance Variables
	//--------------------------------------------------------------------------
        private String MarketCode;
        /**
         * Stored trimmed by UsageMarketPolicyTable, which uses the market, feature and action
         * codes together as its lookup key.
         */
        private String FeatureCode;
        /**
         * Only the first character of the ACTION_CODE column is kept.
         */
        private char    ActionCode;
        private char    AirInd;
        private char    TollInd;
        private char    DropCallInd;
        private char    ACInd;
        private char    ICCInd;
        private char    CallEstblInd;

        //-----------------------------------------------------------------------------
    // Interface Implementation
    //-----------------------------------------------------------------------------
    public int compareTo(Object object)
    { return defaultComparator.compare(this, object); }

    //-----------------------------------------------------------------------------
    private Comparator defaultComparator = new routeComparator();


	//--------------------------------------------------------------------------
	// Setter methods
	//--------------------------------------------------------------------------
        public void setMarketCode(String mc) {MarketCode = mc;}
        /**
         * Setters store values as given, with no checks.
         */
        public void setFeatureCode(String fc) {FeatureCode = fc;}
        public void setActionCode(char ac) {ActionCode = ac;}
        public void setAirInd(char ai) {AirInd = ai;}
        public void setTollInd(char ti) {TollInd = ti;}
        public void setDropCallInd(char di) {DropCallInd = di;}
        public void setACInd(char ai) {ACInd = ai;}
        public void setICCInd(char ici) {ICCInd = ici;}
        public void setCallEstblInd(char cei) {CallEstblInd = cei;}


	//--------------------------------------------------------------------------
	// Getter methods
	//--------------------------------------------------------------------------
        public String getMarketCode() {return MarketCode;}
        /**
         * The returned market and feature codes are the trimmed forms that make up the table's
         * lookup key.
         */
        public String getFeatureCode() {return FeatureCode;}
        public char getActionCode() {return ActionCode;}
        public char getAirInd() {return AirInd;}
        public char getTollInd() {return  TollInd;}
        public char getDropCallInd() {return DropCallInd;}
        public char getACInd() {return ACInd;}
        public char getICCInd() {return ICCInd;}
        public char getCallEstblInd() {return CallEstblInd;}


} // end class UsageMarketPolicyRow
