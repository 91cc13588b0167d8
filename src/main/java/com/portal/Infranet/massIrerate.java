/*
 * Turns command-line filters into a list of account ids and prints, for each id, a shell
 * here-document that submits a rerate request stamped with a start date. main opens the JDBC
 * connection through the constructor, passes each option value through a Check method that
 * validates it against the database or a date format, and stores it in a static field. It then
 * calls CheckParameters to build one SELECT in ParmSql from whichever fields are set, and
 * BuildFlist to run that query and print one block per returned id. All state is static and
 * shared, so the constructor must run before any Check method, and CheckParameters must run before
 * BuildFlist. The failures handled here print a message to standard error and end the JVM with
 * status 255, while standard output carries only the generated script.
 */
package com.portal.Infranet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

public class massIrerate {
    public static final String LASTMODIFIEDDATE="$Date:   04 Dec 2003 08:17:04  $";
    public static final String LASTMODIFIEDVERSION="$Revision:   1.0.2.0  $";
    public static final String LASTMODIFIEDBY="$Author:   devuser  $";
    public static final String SOURCETAG ="$Name: v26_1 $";
    /**
     * Set only when -t is seen; CheckParameters refuses to build a query while it is false.
     */
    private static boolean isTimeCheck = false;
    /**
     * Option values as returned by the Check methods; null means the option was not given, and
     * CheckParameters picks its query from which of them are non-null.
     */
    private static String Cycle  = null;
    private static String Deals   = null;
    private static String Service  = null;
    private static String Product  = null;
    private static String Account  = null;
    private static String Flist  = null;
    /**
     * Seconds since the epoch, written into PIN_FLD_START_T of every block; the constructor sets
     * it to now and -t replaces it.
     */
    private static long TimeStamp   = 0;
    private static long TodayTimeStamp   = 0;
    /**
     * Opened once by the constructor and used by CheckDB and BuildFlist.
     */
    private static Connection con;
    /**
     * Filled by CheckParameters and read by main, which hands its text to BuildFlist.
     */
    private static StringBuffer ParmSql;

    /**
     * Accepts only values whose remainder modulo 2 is not positive, so "4" passes, while "3"
     * (remainder 1) and "2.5" (remainder 0.5) end the program; text that does not parse as a
     * number ends it through the catch.
     */
    public String CheckCycle(String cycle)
    {
	try {
          if ( Double.valueOf(cycle) % 2 > 0 )
	  {
             System.err.println("Cycle "+cycle+" is invalid.");
	     System.exit (255);
	  }
	} catch (Exception e) {
	   System.err.println("Cycle "+cycle+" is non - numeric");
	   System.exit (255);
	}
        // Returns the value unchanged, so the caller stores the trimmed text, not the parsed
        // number.
        return(cycle);
    }

    /**
     * Returns the escaped text, so "O'Brien" is stored as "O''Brien" and that doubled form is what
     * CheckParameters later places inside its quoted literals.
     */
    public String CheckDeals(String deal)
    {
	// double single quotes so the value stays inside the SQL literal
	deal = deal.trim().replace("'", "''");
	StringBuffer sql = new StringBuffer();
	sql.append ("SELECT NAME");
	sql.append ("  FROM DEAL_T  where  NAME =  '"+deal+"'");
	StringBuffer sql2 = new StringBuffer();
	sql2.append ("SELECT NAME");
	sql2.append ("  FROM DEAL_T");
        // Exits the program when no DEAL_T row has exactly this name, so a stored Deals value
        // always names an existing deal.
        CheckDB( sql, sql2, "Deals");
        return(deal);
    }

    /**
     * Same pattern as CheckDeals: the trimmed, escaped POID_TYPE must match a SERVICE_T row, or
     * the program exits.
     */
    public String CheckService(String service)
    {
	// double single quotes so the value stays inside the SQL literal
	service = service.trim().replace("'", "''");
	StringBuffer sql = new StringBuffer();
	sql.append ("SELECT POID_TYPE");
	sql.append ("  FROM SERVICE_T  where  POID_TYPE =  '"+service+"'");
	StringBuffer sql2 = new StringBuffer();
	sql2.append ("SELECT POID_TYPE");
	sql2.append ("  FROM SERVICE_T");
        CheckDB( sql, sql2, "Services");
        return(service);
    }

    /**
     * Same pattern as CheckDeals, checked against PRODUCT_T names.
     */
    public String CheckProduct(String product)
    {
	// double single quotes so the value stays inside the SQL literal
	product = product.trim().replace("'", "''");
	StringBuffer sql = new StringBuffer();
	sql.append ("SELECT NAME");
	sql.append ("  FROM PRODUCT_T  where  NAME =  '"+product+"'");
	StringBuffer sql2 = new StringBuffer();
	sql2.append ("SELECT NAME");
	sql2.append ("  FROM PRODUCT_T");
        CheckDB( sql, sql2, "Products");
        return(product);
    }

    /**
     * The id is compared as a quoted literal against POID_ID0, and the value returned is the
     * escaped text used later by the single-account query.
     */
    public String CheckAccount(String account)
    {
	// double single quotes so the value stays inside the SQL literal
	account = account.trim().replace("'", "''");
	StringBuffer sql = new StringBuffer();
	sql.append ("SELECT POID_ID0");
	sql.append ("  FROM ACCOUNT_T  where  POID_ID0 = '"+account+"'");
	StringBuffer sql2 = new StringBuffer();
	sql2.append ("SELECT POID_ID0");
	sql2.append ("  FROM ACCOUNT_T");
        CheckDB( sql, sql2, "Accounts");
        return(account);
    }

    /**
     * Runs only the first query and uses it as an existence test; the cf label only names the
     * option in the error message.
     */
    private void CheckDB(StringBuffer SQL, StringBuffer SQL2, String cf)
    {
        Statement stmt;
	try {
           stmt = con.createStatement ();
           ResultSet rs = stmt.executeQuery (SQL.toString());
           // The result of next() is ignored; getRow() then reports 0 when the cursor found no
           // row, which is how an empty result is detected.
           rs.next ();
	   if (rs.getRow() == 0)
	   {
	      // Throwing here sends the empty-result case down the same exit path as a database error.
	      throw new SQLException();
	   }
           stmt.close();
           
       } 
       catch (SQLException se) {
           System.err.println (cf+" is invalid... ");
	   System.exit(255);
       }; 
    }

    /**
     * Returns the value as given, with no check.
     */
    public String CheckFlist(String flist)
    {
	return(flist);
    }

    /**
     * Returns whole seconds since the epoch for midnight of the given date in the JVM's default
     * time zone; integer division drops the milliseconds.
     */
    public long CheckTimeStamp( String timestamp )
    {
	Date formatedDate = null;
	try {
	    // The format is month first, so "01/02/2004" means January 2, not February 1.
	    SimpleDateFormat sdf = new SimpleDateFormat ("MM/dd/yyyy");
	    formatedDate = sdf.parse (timestamp);
	} 
	catch (Exception e) {
	    System.err.println ("Date must be in the following format MM/DD/YYYY ");
	    System.exit (255);
	}
	// The exit in the catch never returns, so formatedDate is non-null whenever this line runs.
	return (formatedDate.getTime()/1000);
    }

    /**
     * Builds a single SELECT returning account ids into a fresh ParmSql, so calling it twice does
     * not append to an older query.
     */
    public void CheckParameters( )
    {
	ParmSql = new StringBuffer();
	// The -t option is required even though the constructor already gives TimeStamp a default.
	if (! isTimeCheck )
	{
	    System.err.println ("The date must be defined with a -t option");
	    System.exit (255);
	}
	// A given account takes priority, and every other filter is ignored in that case.
	if ( Account != null )
	{
	    ParmSql.append ("SELECT distinct POID_ID0 FROM ACCOUNT_T  where  POID_ID0 = '"+Account+"' and ");
	    ParmSql.append ("status = 10100");
	}
	else {
	// The branches run from the most filters to the fewest, with Cycle combinations first, so only
	// the first matching combination is used; for example, -c with -s but no -d or -p reaches the
	// Cycle-and-Service branch.
	if ( ((Cycle != null) && (Deals != null) && (Service != null) && (Product != null)) )
	{
            // The joins go account to service by SERVICE_T.Account_obj_ID0, then service to
            // purchased product by SERVICE_OBJ_ID0, and then to the product and deal rows, so all
            // four filters must hold for the same purchase.
            ParmSql.append ("select distinct account_t.poid_id0 from account_t, deal_t, service_t, product_t, account_products_t");
	    ParmSql.append (" where  ((account_t.ACTG_CYCLE_DOM = '"+Cycle+"')");
	    ParmSql.append (" and (service_t.POID_TYPE = '"+Service+"')");
	    ParmSql.append (" and (product_t.name = '"+Product+"')");
	    ParmSql.append (" and (deal_t.name = '"+Deals+"')) and");
	    ParmSql.append (" ((SERVICE_T.Account_obj_ID0 = ACCOUNT_T.POID_ID0) and ");
	    ParmSql.append (" (SERVICE_T.POID_ID0 = account_products_t.SERVICE_OBJ_ID0) and ");
	    ParmSql.append (" (account_products_t.product_obj_id0 = product_t.poid_id0)  and ");
	    ParmSql.append ("  account_t.status = 10100 and ");
	    ParmSql.append (" (account_products_t.deal_obj_id0 = deal_t.poid_id0))");
	}
	else if ( (Cycle != null) && (Deals != null) && (Service != null) )
	{
            ParmSql.append ("select distinct account_t.poid_id0 from account_t, deal_t, service_t, account_products_t");
	    ParmSql.append (" where  ((account_t.ACTG_CYCLE_DOM = '"+Cycle+"')");
	    ParmSql.append (" and (service_t.POID_TYPE = '"+Service+"')");
	    ParmSql.append (" and (deal_t.name = '"+Deals+"')) and");
	    ParmSql.append (" ((SERVICE_T.Account_obj_ID0 = ACCOUNT_T.POID_ID0) and ");
	    ParmSql.append (" (SERVICE_T.POID_ID0 = account_products_t.SERVICE_OBJ_ID0) and ");
	    ParmSql.append ("  account_t.status = 10100 and ");
	    ParmSql.append (" (account_products_t.deal_obj_id0 = deal_t.poid_id0))");
	}
	else if ( (Cycle != null) && (Deals != null) && (Product != null) )
	{
            // Without a service filter, accounts join to their purchased products directly through
            // account_products_t.obj_id0 instead of through SERVICE_T.
            ParmSql.append ("select distinct account_t.poid_id0 from account_t, deal_t, product_t, account_products_t");
	    ParmSql.append (" where  ((account_t.ACTG_CYCLE_DOM = '"+Cycle+"')");
	    ParmSql.append (" and (product_t.name = '"+Product+"')");
	    ParmSql.append (" and (deal_t.name = '"+Deals+"')) and");
	    ParmSql.append (" ((account_t.poid_id0 = account_products_t.obj_id0) and ");
	    ParmSql.append (" (account_t.status = 10100) and ");
	    ParmSql.append (" (account_products_t.product_obj_id0 = product_t.poid_id0)  and ");
	    ParmSql.append (" (account_products_t.deal_obj_id0 = deal_t.poid_id0))");
	}
	else if ( (Cycle != null) && (Service != null) && (Product != null) )
	{
            ParmSql.append ("select distinct account_t.poid_id0 from account_t, service_t, product_t, account_products_t");
	    ParmSql.append (" where  ((account_t.ACTG_CYCLE_DOM = '"+Cycle+"')");
	    ParmSql.append (" and (service_t.POID_TYPE = '"+Service+"')");
	    ParmSql.append (" and (product_t.name = '"+Product+"')) and ");
	    ParmSql.append (" ((SERVICE_T.Account_obj_ID0 = ACCOUNT_T.POID_ID0) and ");
	    ParmSql.append (" (SERVICE_T.POID_ID0 = account_products_t.SERVICE_OBJ_ID0) and ");
	    ParmSql.append ("  account_t.status = 10100 and ");
	    ParmSql.append (" (account_products_t.product_obj_id0 = product_t.poid_id0))");
	}
	else if ( (Cycle != null) && (Deals != null) )
	{
            ParmSql.append ("select distinct account_t.poid_id0 from account_t, deal_t, account_products_t");
	    ParmSql.append (" where  ((account_t.ACTG_CYCLE_DOM = '"+Cycle+"')");
	    ParmSql.append (" and (deal_t.name = '"+Deals+"')) and account_t.status = 10100 and ");
	    ParmSql.append (" ((account_t.poid_id0 = account_products_t.obj_id0) and ");
	    ParmSql.append (" (account_products_t.deal_obj_id0 = deal_t.poid_id0))");
	}
	else if ( (Cycle != null) && (Service != null) )
	{
            ParmSql.append ("select distinct account_t.poid_id0 from account_t, service_t");
	    ParmSql.append (" where  ((account_t.ACTG_CYCLE_DOM = '"+Cycle+"')");
	    ParmSql.append (" and (service_t.POID_TYPE = '"+Service+"')) and ");
	    ParmSql.append ("  account_t.status = 10100 and ");
	    ParmSql.append (" ((SERVICE_T.Account_obj_ID0 = ACCOUNT_T.POID_ID0)) ");
	}
	else if ( (Cycle != null) && (Product != null) )
	{
            ParmSql.append ("select distinct account_t.poid_id0 from account_t, product_t, account_products_t");
	    ParmSql.append (" where  ((account_t.ACTG_CYCLE_DOM = '"+Cycle+"')");
	    ParmSql.append (" and (product_t.name = '"+Product+"')) and ");
	    ParmSql.append (" ((account_t.poid_id0 = account_products_t.obj_id0) and ");
	    ParmSql.append ("  account_t.status = 10100 and ");
	    ParmSql.append (" (account_products_t.product_obj_id0 = product_t.poid_id0))");
	}
	else if ( Cycle != null )
	{
            ParmSql.append ("SELECT distinct POID_ID0 FROM ACCOUNT_T  where ACTG_CYCLE_DOM = '"+Cycle+"' and ");
	    ParmSql.append ("  status = 10100");
	}
	else if ( (Deals != null) && (Service != null) && (Product != null) )
	{
            ParmSql.append ("select distinct account_t.poid_id0 from account_t, deal_t, service_t, product_t, account_products_t");
	    ParmSql.append (" where ((service_t.POID_TYPE = '"+Service+"')");
	    ParmSql.append (" and (product_t.name = '"+Product+"')");
	    ParmSql.append (" and (deal_t.name = '"+Deals+"')) and");
	    ParmSql.append (" ((SERVICE_T.Account_obj_ID0 = ACCOUNT_T.POID_ID0) and ");
	    ParmSql.append (" (SERVICE_T.POID_ID0 = account_products_t.SERVICE_OBJ_ID0) and ");
	    ParmSql.append (" (account_products_t.product_obj_id0 = product_t.poid_id0)  and ");
	    ParmSql.append ("  account_t.status = 10100 and ");
	    ParmSql.append (" (account_products_t.deal_obj_id0 = deal_t.poid_id0))");
	}
	else if ( (Deals != null) && (Service != null) )
	{
            ParmSql.append ("select distinct account_t.poid_id0 from account_t, deal_t, service_t, account_products_t");
	    ParmSql.append (" where ((service_t.POID_TYPE = '"+Service+"')");
	    ParmSql.append (" and (deal_t.name = '"+Deals+"')) and");
	    ParmSql.append (" ((SERVICE_T.Account_obj_ID0 = ACCOUNT_T.POID_ID0) and ");
	    ParmSql.append (" (SERVICE_T.POID_ID0 = account_products_t.SERVICE_OBJ_ID0) and ");
	    ParmSql.append ("  account_t.status = 10100 and ");
	    ParmSql.append (" (account_products_t.deal_obj_id0 = deal_t.poid_id0))");
	}
	else if ( (Deals != null) && (Product != null) )
	{
            ParmSql.append ("select distinct account_t.poid_id0 from account_t, deal_t,product_t, account_products_t");
	    ParmSql.append (" where ((product_t.name = '"+Product+"')");
	    ParmSql.append (" and (deal_t.name = '"+Deals+"')) and");
	    ParmSql.append (" ((account_t.poid_id0 = account_products_t.obj_id0) and ");
	    ParmSql.append (" (account_products_t.product_obj_id0 = product_t.poid_id0)  and ");
	    ParmSql.append ("  account_t.status = 10100 and ");
	    ParmSql.append (" (account_products_t.deal_obj_id0 = deal_t.poid_id0))");
	}
	else if ( Deals != null )
	{
            ParmSql.append ("select distinct account_t.poid_id0 from account_t,account_products_t,deal_t ");
	    ParmSql.append (" where account_t.poid_id0 = account_products_t.obj_id0 and ");
	    ParmSql.append ("  account_t.status = 10100 and ");
	    ParmSql.append ("account_products_t.deal_obj_id0 = deal_t.poid_id0 and deal_t.name = '"+Deals+"'");
	}
	else if ((Service != null) && (Product != null))
	{
            ParmSql.append ("select distinct account_t.poid_id0 from account_t, service_t, product_t, account_products_t");
	    ParmSql.append (" where ((service_t.POID_TYPE = '"+Service+"')");
	    ParmSql.append (" and (product_t.name = '"+Product+"'))");
	    ParmSql.append (" and ((SERVICE_T.Account_obj_ID0 = ACCOUNT_T.POID_ID0) and ");
	    ParmSql.append (" (SERVICE_T.POID_ID0 = account_products_t.SERVICE_OBJ_ID0) and ");
	    ParmSql.append ("  account_t.status = 10100 and ");
	    ParmSql.append (" (account_products_t.product_obj_id0 = product_t.poid_id0))");
	}
	else if ((Product != null))
	{
            ParmSql.append ("select distinct account_t.poid_id0 from account_t,account_products_t,product_t");
	    ParmSql.append (" where account_t.poid_id0 = account_products_t.obj_id0 and ");
	    ParmSql.append ("  account_t.status = 10100 and ");
	    ParmSql.append ("account_products_t.product_obj_id0 = product_t.poid_id0 and product_t.name = '"+Product+"'");
	}
	else if ((Service != null))
	{
	    // With only a service, the ids come from SERVICE_T's account link and not from ACCOUNT_T,
	    // so this branch has no status condition.
	    ParmSql.append ("select DISTINCT account_obj_id0 from service_t where  POID_TYPE =  '"+Service+"'");
	}
	else {
	    System.err.println("massIrerate was sent with no valid parameters -- Please Try again");
	    System.exit (255);
	}
	}
    }

    /**
     * Prints the script block for one account to standard output and logs the account to standard
     * error, so the output can be redirected and run as a script.
     */
    private void PrintOutFlist(String account)
    {
	System.err.println("Rerate account = "+account);
	// Two nested here-documents: +EOF+ ends the field list read by the r command, and +EOF1+ ends
	// the whole input given to testnap; both r and xop refer to buffer 1.
	System.out.println( "testnap << +EOF1+ ");
	System.out.println( "r << +EOF+ 1 " );

// A POID id of -1 is passed for the /uscc_rerate object, and only the account id changes from
// block to block.
System.out.println( "0   PIN_FLD_POID                POID   [0] 0.0.0.1 /uscc_rerate -1");
// The effective start is always the time the program started, while PIN_FLD_START_T takes the -t
// date or the default.
System.out.println( "0   PIN_FLD_EFFECTIVE_START_T   TSTAMP [0] ("+TodayTimeStamp+")");
System.out.println( "0   PIN_FLD_ACCOUNT_OBJ         POID   [0] 0.0.0.1 /account "+account);
System.out.println( "0   PIN_FLD_START_T             TSTAMP [0] ("+TimeStamp+")");

	System.out.println( "+EOF+" );
	System.out.println( "xop USCC_OP_BILL_RERATE_ADD 0 1" );
	System.out.println( "+EOF1+" );
    }

    /**
     * Prints a block for every row of the query; an empty result ends the program instead of
     * producing an empty script.
     */
    public void BuildFlist( String SQL )
        {
	// The query is echoed to standard error so that standard output holds only the generated
	// script.
	System.err.println("SQL = "+SQL);
	Statement stmt;
	try {
           stmt = con.createStatement ();
           ResultSet rs = stmt.executeQuery (SQL);
           // The first next() both positions the cursor on the first row and feeds the getRow()
           // emptiness check; the loop below then reads rows two onward.
           rs.next ();
	   if (rs.getRow() == 0)
	   {
	      throw new SQLException();
	   }
	   PrintOutFlist(rs.getString(1));
           while ( rs.next() )
	   {
	       PrintOutFlist(rs.getString(1));
	   }
           stmt.close();
           
       } 
       catch (SQLException se) {
           System.err.println ("No Rows Match this Criteria... Please try again.");
	   System.exit(255);
       }; 
    }


    /**
     * Reads connection settings from JVM system properties, which are given as -D options, and
     * sets the shared connection and timestamps.
     */
    public massIrerate()
    {
	String host = System.getProperty ("HOST");
	String port = System.getProperty ("PORT");
	String sid = System.getProperty ("SID");
	String sDB        = System.getProperty("DBDRIVER");
	String sUser      = System.getProperty("DBUSER");
	String sPass      = System.getProperty("DBPASS");
	// Builds an Oracle thin-driver URL in host:port:SID form; a missing property appears as the
	// text "null" in the URL.
	String sURL = "jdbc:oracle:thin:@"+host+":"+port+":"+sid;
	System.err.println("sid   = "+sid);
	System.err.println("host  = "+host);
	System.err.println("port  = "+port);
	System.err.println("sDB =  "+sDB);
	System.err.println("sUser = "+sUser);
	// The password is masked in the log, while the other settings are printed as read.
	System.err.println("sPass = ********");
	System.err.println("sURL = "+sURL);

	try
	{
	    // Loads the driver class named by DBDRIVER so that DriverManager can find it before
	    // getConnection is called.
	    Class.forName(sDB);
	    con = DriverManager.getConnection(sURL, sUser, sPass);
	} catch (ClassNotFoundException e) {
	    System.err.println ("Unable to load Driver Class");
	    e.printStackTrace (System.err);
	    System.exit (255);
	} catch (SQLException se) {
	    System.err.println ("SQL Exeption: " + se.getMessage());
	    se.printStackTrace (System.err);
	    System.exit (255);
	}

	// Both timestamps start as the current time in whole seconds; only TimeStamp is later replaced
	// by -t.
	Date Today = new Date();
	TodayTimeStamp = Today.getTime()/1000 ;
	TimeStamp = TodayTimeStamp ;

    }

    /**
     * Creates the instance first because the Check methods need the open connection, then parses
     * options, builds the query, and prints the script.
     */
    public static void main (String [] args) {

	massIrerate massirerate = new massIrerate();

        // The loop does not skip the value after an option, so that value is also examined as an
        // option; for example, "-c 10" handles -c at index 0 and matches nothing at index 1.
        for ( int i = 0; i < args.length; i++ ) {
	    // Stops before args[i+1] would be read past the end when one of the value-taking options
	    // is the last argument.
	    if ( i + 1 >= args.length && args[i].trim().matches( "-[cdspaft]" ) ) {
		System.err.println ("Option "+args[i].trim()+" requires a value -- Please Try again");
		System.exit (255);
	    }
	    if (args[i].trim().equals( "-c"  )) {
		// A repeated option overwrites the earlier value, so the last occurrence wins.
		Cycle = massirerate.CheckCycle(( args[i+1]).trim());
	    }
	    if (args[i].trim().equals( "-d" )) {
		Deals    = massirerate.CheckDeals(( args[i+1]).trim());
	    }
	    if (args[i].trim().equals( "-s" )) {
		Service    = massirerate.CheckService(( args[i+1]).trim());
	    }
	    if (args[i].trim().equals( "-p" )) {
		Product    = massirerate.CheckProduct(( args[i+1]).trim());
	    }
	    if (args[i].trim().equals( "-a" )) {
		Account    = massirerate.CheckAccount(( args[i+1]).trim());
	    }
	    if (args[i].trim().equals( "-f" )) {
		Flist    = massirerate.CheckFlist(( args[i+1]).trim());
	    }
	    if (args[i].trim().equals( "-t" )) {
		TimeStamp    = massirerate.CheckTimeStamp(( args[i+1]).trim());
		// Set only after CheckTimeStamp returns, which happens only when the date parsed.
		isTimeCheck = true;
	    }
	}
        // Must run before BuildFlist, which reads the ParmSql text built here.
        massirerate.CheckParameters( );
	massirerate.BuildFlist( ParmSql.toString() );
    }
}
