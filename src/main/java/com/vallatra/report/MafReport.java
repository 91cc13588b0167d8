/*
 * Command-line report driver. main opens an Oracle thin JDBC connection from system properties.
 * Init then reads an XML config, loads the template XML named by its "template" tag and runs the
 * configured SQL through repStat. For each flow entry and each market value set, Init fills and
 * prints the template. The log opens in the constructor, and Init closes it before every return.
 * The return codes 1, 2, 3 and 666 mark the failing stage, and 0 means success. A connection must
 * be set before Init, because callDB uses it.
 */
package com.vallatra.report;

import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.LogWriterConsole;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.XMLdomReader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;


public class MafReport 
{

	/**
	 * Set by a constructor or by openDBconnection.
	 */
	private  Connection conn; 
	private LogWriter  log=null;
	/**
	 * Delegates with an empty directory, so logging goes to the console, then stores the given
	 * connection.
	 */
	public MafReport(Connection conn)
	{
		this("","");
		setDatabaseConnection(conn);
		
	}
	/**
	 * If the log cannot be opened, the whole process exits with status 1.
	 */
	public MafReport(String dir,String logname)
	{
		try
		{
			  log = OpenLog(dir,logname);
		}
		catch(IOException io)
		{
			System.out.println("Error in Class MafReport");
			System.out.println("Failure to open log file");
			System.out.println("Log Directory : " +dir);
			System.out.println("Log Name :" + logname);
			System.out.println(io.getMessage());
			System.exit(1);
		}
		
	}

	/**
	 * fromDate and toDate are cut by position into two, two and the rest characters; for example,
	 * "12345678" becomes "12/34/5678".
	 */
	public int Init(String fromDate,String toDate,String market,String output, String Xconfig)
	{

		XMLdomReader config=null;
		XMLdomReader templateTree=null;
		Vector flow=null;
		Vector MarketInfo=null;
		reportTemplate template=null;
		repStat statistics=null;
		int count=0;
		String tmpdate=null;
		String rundate=null;
		String runtime=null;

		log.println("Creating XMLdomReader class : config");
		try 
		{
			config = new XMLdomReader();
			 // The config name is resolved under "config/" by file2String.
			 config.parseStringXML(file2String("config/" + Xconfig));
			
			// Each flow entry is a Hashtable whose TAG_VALUE names a process subtree and whose
			// "values" names the market tag list.
			flow=config.getChildTags("flow",1);
		}
		catch(Exception e)
		{
		      log.println("Error in Class MafReport");
      		  log.println("Problems Creating XMLdomReader Class: config");
		      log.println(e.getMessage());
			  log.close();
			return 1;
		}
		log.println("Creating XMLdomReader class : templateTree");
		try
		{
			templateTree = new XMLdomReader();
		    templateTree.parseStringXML(file2String(config.getTagValue("template")));
			template = new reportTemplate(output);
			template.setLog(log);
		}
		catch(Exception e)
		{
		      log.println("Error in Class MafReport");
      		  log.println("Problems Creating XMLdomReader Class: template");
		      log.println(e.getMessage());
			  log.close();
			return 2;
		}

		log.println("Creating repStat class : statistics");
		try 
		{
			statistics=new repStat();
			statistics.setLog(log);
			
			tmpdate=fromDate.substring(0,2) + "/" + fromDate.substring(2,4) + "/" + fromDate.substring(4);
		            statistics.addDefaultValues("startdate",tmpdate);
			tmpdate=toDate.substring(0,2) + "/" + toDate.substring(2,4) + "/" + toDate.substring(4);
		            statistics.addDefaultValues("enddate",tmpdate);
		            statistics.addDefaultValues("market",market);
		            // The stamp is cut by position: characters 4-6, 6-8 and 0-4 form the run date,
		            // and 8-10, 10-12 and 12-14 form the run time. A shorter stamp throws and ends
		            // Init with 3.
		            tmpdate=USCCDate.getSysDateTime();
		            rundate=tmpdate.substring(4,6) + "/" + tmpdate.substring(6,8) + "/" + tmpdate.substring(0,4);
		            statistics.addDefaultValues("rundate",rundate);
		            runtime=tmpdate.substring(8,10) + ":" + tmpdate.substring(10,12) + ":" + tmpdate.substring(12,14);
		            statistics.addDefaultValues("runtime",runtime);
	            	// The lowercased market name selects the config section whose allswitches tags
	            	// go to callDB with the sql/query tags.
	            	statistics.callDB(getDatabaseConnection(),config.getTags("sql","query"),config.getTags(market.toLowerCase(),"allswitches"));
		}
		catch(Exception e)
		{
			log.println("Error in Class MafReport");
			log.println("Problems Creating repStat Class: statistics");
			log.println(e.getMessage());
			log.close();
			return 3;
		}


		Hashtable map=null;

		log.println("Process the extract statistics class and print out the results.");
		for (int flowindex=0; flowindex<flow.size(); flowindex++)
		{
			map=(Hashtable) flow.get(flowindex);
			String process=(String) map.get("TAG_VALUE");
			
			try
			{
				MarketInfo=config.getTags(market.toLowerCase(),(String) map.get("values"));
				count=MarketInfo.size();
				// With no value sets, one pass still runs on default values only, and the size
				// check before setValues skips the market-specific values.
				if (count==0) count=1;
			}
			catch(Exception e)
			{
				log.println("Error in Class MafReport");
				log.println("Problems getting Vector Class: MarketInfo");
				log.println(e.getMessage());
				log.close();
				return 666;
			}
			for (int marketIndex=0; marketIndex<count; marketIndex++)
			{
				try
				{
					// The extract is reloaded from the process definition on every pass, so each
					// market index starts fresh.
					statistics.setExtract(config.getSubTree(process));

					if (MarketInfo.size()!=0)
						statistics.setValues((Hashtable) MarketInfo.get(marketIndex));
				}
				catch(Exception e )
				{
					log.println("Error in Class MafReport");
					log.println("Problems with setExtract for repStat Class: statistics");
					log.println(e.getMessage());
					log.close();
					return 666;
				}
				try
				{
					template.setTemplate(templateTree.getSubTree(process));
				}
				catch(Exception e)
				{
					log.println("Error in Class MafReport");
					log.println("Problems with setTemplate for reportTemplate Class: template");
					log.println(e.getMessage());
					log.close();
					return 666;
				}
				try
				{
					// The template takes the extract that repStat filled for this process and
					// market pass.
					template.setTemplateValues(statistics.getExtract());
				}
				catch(Exception sq)
				{
					log.println("Error in Class MafReport");
					log.println("Problems with setTemplateValues for reportTemplate Class: template");
					log.println("SQL error in genSelect");
					log.println(sq.getMessage());
					log.close();
					return 666;
				}
				template.printTemplate();
			}
		}
		log.println("Exiting MafReport class with status 0");
		log.close();
		return 0;
	}
	
	/**
	 * Reads HOST, PORT, SID, DBUSER, DBPASS and DBDRIVER from system properties.
	 */
	public void openDBconnection()
	{
		String Host,Port,Sid,user,pass;
		
		Host=System.getProperty("HOST");
		Port=System.getProperty("PORT");
		Sid=System.getProperty("SID");
		user=System.getProperty("DBUSER");
		pass=System.getProperty("DBPASS");

		
		try {

			// On failure only a message is printed and conn stays null, so the caller has to
			// check it.
			Class.forName(System.getProperty("DBDRIVER"));
			// The URL has the form jdbc:oracle:thin:@host:port:sid.
			String url = "jdbc:oracle:thin:@" + Host + ":" + Port + ":" + Sid;
			setDatabaseConnection(DriverManager.getConnection(url, user, pass));
		}
		catch(ClassNotFoundException e) {
			System.out.println("Unable to load Driver Class");
			e.printStackTrace(System.out);
		}
		catch(SQLException se) {
			System.out.println("SQL Exeption: " + se.getMessage());
			se.printStackTrace(System.out);
		}
	}
	
	  protected Connection getDatabaseConnection()
	  {
		setDatabaseConnection(conn);
		return conn;
	  }

	  protected void setDatabaseConnection(Connection conn)
	  {
	    this.conn=conn;
	  }


	 private LogWriter OpenLog(String dir,String log)
	 throws IOException
	 {
		// An empty directory, compared case-insensitively, selects console logging, and the log
		// name is then ignored.
		if (dir.equalsIgnoreCase(""))
			return new LogWriterConsole();
		else
			return new LogWriter(dir,log);
	 }

	 private String file2String(String filename)
				   throws Exception
    {
        BufferedReader br=null;
		StringBuffer tmp=new StringBuffer();
		String s;
		String unit = System.getProperty("UNIT");
		// When UNIT is "true", the name is read as a filesystem path; otherwise it is loaded as a
		// classpath resource from the root.
		if (unit.equalsIgnoreCase("true"))
		{
			br = new BufferedReader
			(new InputStreamReader
				(new DataInputStream(
					new BufferedInputStream(
						new FileInputStream(filename)))));
		}
		else
		{
			filename = "/" + filename;
			br = new BufferedReader
			  (new InputStreamReader
			  (getClass().getResourceAsStream(filename)));
		}

		while((s = br.readLine()) != null) 
		{ 
			   tmp.append(s);
			   // Each line gets "\n" appended, so the returned text always ends with a newline
			   // unless the file is empty.
			   tmp.append("\n");
		}
		br.close();

		return  tmp.toString();
    }

	/**
	 * Arguments are fromDate, toDate, market, output and config name, in that order. The process
	 * exits with 3 when no connection opened, otherwise with Init's status.
	 */
	public static void main(String[] args)
	{
		
		MafReport com = new MafReport("","");
		com.openDBconnection();
		if (com.getDatabaseConnection()==null)
			System.exit(3);
		System.exit(com.Init(args[0],args[1],args[2],args[3],args[4]));
	}


	
}
