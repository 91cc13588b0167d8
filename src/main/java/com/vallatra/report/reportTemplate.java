/*
 * Prints a text template line by line, replacing !TAG placeholders with values from tag maps such
 * as those repStat.getExtract returns. setTemplate loads the template text and column widths, and
 * setTemplateValues supplies the tag maps. printTemplate expands each line once per element of the
 * first matching tag's value vector and formats each value. printOut then pads the tab-separated
 * fields and writes them to a file or to standard output.
 */
package com.vallatra.report;

import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.LogWriterConsole;
import com.vallatra.Utilities.Utils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

public class reportTemplate {
	
	private Vector extract;
	private String[] template;
	private int stringSize = 0;
	private LogWriter log = null;
	private PrintWriter output = null;
	/**
	 * Widths for the first ten tab-separated output fields, read from col1 to col10; 0 means no
	 * padding.
	 */
	private int[] collen = new int[10];
	
	
	public reportTemplate (String filename) throws IOException {
		OpenOutput(filename);
	}

	
	public reportTemplate () {
	}
	
	
	public void setTemplateValues (Vector extract){
		this.extract = extract;
	}
	
	
	/**
	 * Only the first element is read: its colN keys set the widths, and its TAG_VALUE is split on
	 * newlines into the lines printed.
	 */
	public void setTemplate (Vector Template){
		Hashtable tmp = (Hashtable) Template.firstElement();
		String tag;
		for (int a=0; a<10; a++) {
			tag = "col"+(a+1);
			if ( tmp.containsKey(tag) ) {
				collen[a] = Integer.parseInt( (String) tmp.get(tag));
			} else {
				collen[a] = 0;
			}
		} 
		template = ((String)tmp.get("TAG_VALUE")).split("\\n");
		ArrayList tmpArray = new ArrayList(Arrays.asList(template));
		tmpArray.trimToSize();
		this.stringSize = tmpArray.size();
	}
	
	
	/**
	 * An empty name leaves output null, so printOut writes to standard output; the file writer
	 * flushes on each println.
	 */
	public void OpenOutput(String filename) throws IOException {
		if ( ! filename.equalsIgnoreCase("") ) output = new PrintWriter(new FileWriter(filename),true);
	}

	
	public void printTemplate() {
		Hashtable hash = null;
		Hashtable hash2 = null;
		String work = "";
		String tag_value = null;
		try { log = getLog(); } catch ( IOException io ) {
			System.out.println("Problem has occurred creating a LogWriterConsole in repStat class");
			System.out.println("This is a big problem -- So exiting...");
			System.out.println(io.getMessage());
			System.exit(666);
		}
		log.println("Starting to print report from method printTemplate in class reportTemplate");
		for (int a=0; a<stringSize; a++){
			hash = searchExtract(template[a]);
			boolean end = true;
			if ( hash != null ) if ( (Vector) hash.get("TAG_VALUE") != null ) end = false;
			if ( ! end ) {
				// A line holding a tag is repeated once per element of the value vector of the
				// first tag found on it, and copy b takes element b of every tag on the line.
				for (int b=0; b<((Vector) hash.get("TAG_VALUE")).size(); b++) {
					work = template[a];
					// Each pass replaces every occurrence of one tag; the loop ends when no !
					// remains or when no listed tag matches what is left.
					while ( work.indexOf("!") >=0 ) {
						hash2 = searchExtract(work);
						if ( hash2 == null ) break;
						tag_value = (String) ((Vector) hash2.get("TAG_VALUE")).get(b);
						if ( tag_value == null ) tag_value = "";
						// NONE or an empty value falls back to the tag's default, otherwise to 0.
						if ( ( tag_value.equalsIgnoreCase("NONE") || tag_value.equalsIgnoreCase("") ) && hash2.containsKey("default") ) {
							tag_value = (String) hash2.get("default");
						} else if ( tag_value.equalsIgnoreCase("NONE") || tag_value.equalsIgnoreCase("") ) {
							tag_value = "0";
						}
						String [] valpresuf;
						// With a format, the integer part is left-padded with zeros and the
						// fraction padded or cut to the format's widths, keeping any minus sign in
						// front: 5.1 with 00.000 prints 05.100, and -3 prints -03.000. Without a
						// format the fraction is dropped, so 12.50000000 prints 12.
						if ( hash2.containsKey("format") ) {
							String [] presuf = ((String) hash2.get("format")).split("\\.");
							if ( tag_value.indexOf(".") < 0 ) tag_value = tag_value + ".0";
							valpresuf = tag_value.split("\\.");
							boolean neg = valpresuf[0].startsWith("-");
							if ( neg ) valpresuf[0] = valpresuf[0].substring(1);
							while ( valpresuf[0].length() < presuf[0].length() ) {
								valpresuf[0]  = "0" + valpresuf[0];
							}
							if ( neg ) valpresuf[0] = "-" + valpresuf[0];
							while ( valpresuf[1].length() < presuf[1].length() ) {
								valpresuf[1] = valpresuf[1] + "0";
							}
							if ( valpresuf[1].length() > presuf[1].length() ) valpresuf[1] = valpresuf[1].substring(0, presuf[1].length() );
							tag_value = valpresuf[0] + "." + valpresuf[1];
						} else {
							valpresuf = tag_value.split("\\.");
							tag_value = valpresuf[0];
						}
						// quoteReplacement keeps any $ or backslash in the value literal.
						work = work.replaceAll("!"+(String)hash2.get("TAG_NAME"), Matcher.quoteReplacement(tag_value));
					}
					printOut( work );
				}
			} else {
				printOut(template[a]);
			}
		}
		log.println("Finished printing out the report returning to the calling program.");
	}
	
	/**
	 * Returns the first tag map in extract order whose !TAG_NAME appears in the text, or null if
	 * there is none.
	 */
	private Hashtable searchExtract( String work ) {
		Hashtable hash = null;
		for (int b=0; b<extract.size(); b++) {
			hash = (Hashtable) extract.get(b);
			if ( work.indexOf("!"+(String) hash.get("TAG_NAME")) >= 0 ) {
				break;
			} else {
				hash = null;
			}
		}
		return hash;
	}
	
	
	public void setLog (LogWriter log){
		this.log = log;
	}
	
	
	private LogWriter getLog() throws IOException {
		if (log == null) return new LogWriterConsole();
		else return log;
	}
	
	
	/**
	 * Decodes four HTML entities and pads each non-empty field among the first ten that is shorter
	 * than its width with trailing spaces. It then joins the fields with a tab after each one,
	 * including the last.
	 */
	private void printOut(String out){
		String [] toutput = null;
		out = out.replaceAll("&amp;", "&");
		out = out.replaceAll("&lt;", "<");
		out = out.replaceAll("&gt;", ">");
		out = out.replaceAll("&#39;", "'");
		toutput = out.split("\t");
		ArrayList tmpArray = new ArrayList(Arrays.asList(toutput));
		out = "";
		for (int a=0; a<tmpArray.size(); a++) {
			if ( (a < collen.length) && (toutput[a].length() < collen[a]) && (toutput[a].length() != 0) ) toutput[a] = Utils.PadStringAfter(toutput[a], collen[a], " ");
			out += toutput[a] + "\t";
		}
		if ( output == null ){
			System.out.println(out);
		} else {
			output.println(out);
		}
	}
	
}
