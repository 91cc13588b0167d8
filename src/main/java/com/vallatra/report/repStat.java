/*
 * Fills a list of report tag maps with values. callDB loads a data table and a code-description
 * table through genSelect. getExtract then walks each tag map: it first gives the map a TAG_VALUE
 * vector from the caller's values or the defaults, and, when the map has an exec expression,
 * replaces that with a computed result. The expressions SUM, SUMDIV, PCT, SUBTRACT, LIST and
 * LIST_GETCOL read the row set tmpTn that prepValues selects, and LIST leaves its result in listTn
 * for later LIST_GETCOL tags. callDB has to run before getExtract, and setValues has to be called
 * again before each getExtract because getExtract clears values on return.
 */
package com.vallatra.report;

import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.LogWriterConsole;
import com.vallatra.Utilities.Utils;
import com.vallatra.Utilities.genSelect;
import com.vallatra.Utilities.subHash;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class repStat {
	
	/**
	 * Tag maps, each a Hashtable with TAG_NAME and optionally exec; getExtract writes TAG_VALUE
	 * into these same maps and returns this vector.
	 */
	private Vector extract = null;
	/**
	 * Hashtables searched in order by addValues; prepValues appends defaultValues last, so a
	 * caller's entry wins over a default with the same key.
	 */
	private Vector values = null;
	/**
	 * Used both as extra select values in callDB and as the last lookup source for tags, including
	 * switchtype and switchname.
	 */
	private Hashtable defaultValues = new Hashtable();
	private LogWriter log = null;
	/**
	 * Rows from the first query in callDB; tc holds the rows of the second query, which SubList
	 * reads through CODE_DESCRIPTION.
	 */
	private subHash tn = null;
	private subHash tc = null;
	/**
	 * Rows the expressions work on: the tn rows of the requested group, or a copy of tn when no
	 * group is named.
	 */
	private subHash tmpTn = null;
	/**
	 * Set by a LIST( tag and read by each later LIST_GETCOL tag, so a LIST tag has to come earlier
	 * in extract.
	 */
	private subHash listTn = null;
	/**
	 * Always eight decimal places and at least one integer digit, so 2.5 formats as 2.50000000.
	 */
	private DecimalFormat df = new DecimalFormat("#####################0.00000000");
	

	public void addDefaultValues(String key, Object Value ){
		this.defaultValues.put(key,Value);
	}
	
	
	public void setExtract ( Vector extract ){
		this.extract = extract;
	}
	
	
	/**
	 * Replaces any earlier values with a one-element vector, or with an empty vector for null.
	 */
	public void setValues (Hashtable val){
		Vector tmp = new Vector();
		if ( val != null ) tmp.add(val);
		values = tmp;
	}
	
	
	public Vector getExtract() throws SQLException {
		Hashtable map = null;
		String tagtype,exec;
		try { 
			// Without a log nothing can be reported, so an IOException ends the whole program with
			// exit status 666.
			log = getLog();
		}catch ( IOException io ) {
			System.out.println("Problem has occurred creating a LogWriterConsole in repStat class");
			System.out.println("This is a big problem -- So exiting...");
			System.out.println(io.getMessage());
			System.exit(666);
		}
		log.println("Calling method prepValues in Class repStat");
		// prepValues reads tn, so callDB must already have run.
		prepValues();
		log.println("looping through extract tree in Class repStat");
		for (int cnt=0;cnt < extract.size();cnt++) {
			map = (Hashtable) extract.get(cnt);
			tagtype = (String) map.get("TAG_NAME");
			log.println("Looking for TAG TYPE " +tagtype);
			map = addValues(tagtype,map);

			if ( map.containsKey("exec") ) {
				exec = (String) map.get("exec");
				// Upper-casing lets tags use any case. Every closing parenthesis is stripped, so
				// SUMDIV(3,4/5) becomes SUMDIV(3,4/5 and then 3,4/5, which is why arguments cannot
				// nest.
				exec = exec.toUpperCase();
				exec = exec.replaceAll("\\)","");
				if ( exec.indexOf("SUMDIV(") >= 0 ) {
					exec = exec.replaceAll("SUMDIV\\(","");
					map.put("TAG_VALUE",sumdiv(exec));
				} else if ( exec.indexOf("SUM(") >= 0 ) {
					exec = exec.replaceAll("SUM\\(","");
					map.put("TAG_VALUE",sum(exec));
				} else if ( exec.indexOf("PCT(") >= 0 ) {
					exec = exec.replaceAll("PCT\\(","");
					map.put("TAG_VALUE",pct(exec));
				} else if ( exec.indexOf("SUBTRACT(") >= 0 ) {
					exec = exec.replaceAll("SUBTRACT\\(","");
					map.put("TAG_VALUE",subtract(exec));
				} else if ( exec.indexOf("LIST(") >= 0 ) {
					exec = exec.replaceAll("LIST\\(","");
					// LIST stores its result instead of a TAG_VALUE, so this tag keeps the value
					// addValues gave it.
					listTn = SubList(exec); 	
				} else if ( exec.indexOf("LIST_GETCOL(DESCRIPTION") >= 0 ) {
					map.put("TAG_VALUE",listTn.getHash().get("Description"));
				} else if ( exec.indexOf("LIST_GETCOL(TOTALS") >= 0 ) {
					map.put("TAG_VALUE",listTn.getHash().get("Totals"));
				} else if ( exec.indexOf("LIST_GETCOL(PERCENTAGE") >= 0 ) {
					map.put("TAG_VALUE",listTn.getHash().get("Percentage"));
				} else if ( exec.indexOf("LIST_GETCOL(OTHER") >= 0 ) {
					map.put("TAG_VALUE",listTn.getHash().get("OtherTotal"));
				} else if ( exec.indexOf("LIST_GETCOL(PCTOTHER") >= 0 ) {
					map.put("TAG_VALUE",listTn.getHash().get("OtherPCT"));
				}
			} 
		}
		log.println("The method getExtract in Class repStat is complete");
		// Clearing values means the next run sees only defaultValues unless setValues is called
		// again.
		values = null;
		return extract;
	}
	
	/**
	 * Builds a top-N list from an expression cols|N. The cols are value column numbers that also
	 * serve as 1-based CODE_DESCRIPTION positions, and N is a #literal or a column sum. Totals are
	 * joined to their descriptions, sorted on the total column 0b and cut to N rows, and the
	 * remainder is folded into OtherTotal and OtherPCT.
	 */
	private subHash SubList(String exec){
		subHash subhash = null;
		subHash subhash2 = null;
		Hashtable ans = new Hashtable();
		Vector desc = null;
		Vector totals = null;
		Vector tmp = null;
		int other = 0;
		int div = 0;
		int listsize = 0;
		float x = 0;
		exec = exec.trim();
		String[] ops = exec.split("\\|");
		subhash = tmpTn.getCols(makeTnValues(ops[0]));
		subhash = subhash.sum(makeTnValues(ops[0]));
		subhash = subhash.transpose(makeTnValues(ops[0]));
		subhash2 = tc.transpose("CODE_DESCRIPTION");
		subhash2 = subhash2.getCols(num2cols(ops[0]));
		subhash2 = subhash2.transpose(num2cols(ops[0]));
		subhash2.merge(subhash);
		subhash = subhash2.simpleSort("0b");
		desc = (Vector) subhash.getHash().get("0");
		totals = (Vector) subhash.getHash().get("0b");
		ans.put("Description", new Vector());
		ans.put("Totals", new Vector());
		ans.put("Percentage", new Vector());
		ans.put("OtherTotal", new Vector());
		ans.put("OtherPCT", new Vector());
		// The grand total is truncated to an int. When it is zero, every output column holds the
		// single entry NONE, which printTemplate turns into a default or 0.
		div = (int) subHash.vecsum(totals);
		if ( div == 0 ) { 
			tmp = (Vector) ans.get("Description");
			tmp.add("NONE");
			ans.put("Description", tmp);
			tmp = (Vector) ans.get("Totals");
			tmp.add("NONE");
			ans.put("Totals", tmp); 
			tmp = (Vector) ans.get("Percentage");
			tmp.add("NONE");
			ans.put("Percentage", tmp);
			tmp = (Vector) ans.get("OtherTotal");
			tmp.add("NONE");
			ans.put("OtherTotal", tmp);
			tmp = (Vector) ans.get("OtherPCT");
			tmp.add("NONE");
			ans.put("OtherPCT", tmp);
			return new subHash(ans);
		}
		if ( ops[1].trim().indexOf("#") >= 0 ) {
			ops[1] = ops[1].replaceAll("#", "");
			listsize = Integer.parseInt(ops[1]);
		} else {
			listsize = Integer.parseInt( (String) sum(ops[1]).get(0) );
		}
		// setSize drops rows past N, or pads with nulls when N exceeds the row count; the padded
		// nulls fail parsing below and are skipped.
		desc.setSize(listsize);
		totals.setSize(listsize);
		// Example: a grand total of 200 with 150 in the kept rows gives OtherTotal 50.0 and
		// OtherPCT 25.0.
		other = div - (int) subHash.vecsum(totals);
		if ( other != 0 ){
			x = Float.parseFloat(Integer.toString(other));
			tmp = (Vector) ans.get("OtherTotal");
			tmp.insertElementAt(Float.toString(x), 0);
			ans.put("OtherTotal", tmp);
			x = round((x/Float.parseFloat(Integer.toString(div))) * 100 , 2);
			tmp = (Vector) ans.get("OtherPCT");
			tmp.insertElementAt(Float.toString(x), 0);
			ans.put("OtherPCT", tmp);
		} else {
			tmp = (Vector) ans.get("OtherTotal");
			tmp.insertElementAt("0", 0);
			ans.put("OtherTotal", tmp);
			tmp = (Vector) ans.get("OtherPCT");
			tmp.insertElementAt("0.00",0);
			ans.put("OtherPCT", tmp);
		}
		for (int a=0; a<listsize; a++){
			try {
				x = Float.parseFloat( (String) totals.get(a) );
			} catch (Exception e) {x = 0;}
			// Rows whose total is zero or unparsable are left out of all three columns; a kept row
			// of 30 out of 200 gets Percentage 15.0.
			if ( x != 0) {
				tmp = (Vector) ans.get("Description");
				tmp.insertElementAt(desc.get(a), a);
				ans.put("Description", tmp);
				tmp = (Vector) ans.get("Totals");
				tmp.insertElementAt(totals.get(a), a);
				ans.put("Totals", tmp);
				x = round((x/Float.parseFloat(Integer.toString(div))) * 100 , 2);
				tmp = (Vector) ans.get("Percentage");
				tmp.insertElementAt(Float.toString(x), a);
				ans.put("Percentage", tmp);
			}
		}
		return new subHash(ans);
	}

	/**
	 * Turns 1-based numbers into 0-based ones, so 1,3 becomes 0,2, matching positions in the
	 * transposed description table.
	 */
	private String num2cols(String cols){
		String [] colnames = cols.split(",");
		String result = "";
		int tmpnum = 0;
		ArrayList tmpArray = new ArrayList(Arrays.asList(colnames));
		tmpArray.trimToSize();
		for (int a=0; a<tmpArray.size(); a++) {
			tmpnum = Integer.parseInt( (String) tmpArray.get(a) );
			tmpnum--;
			result += Integer.toString(tmpnum)+",";
		}
		result = result.substring(0,(result.length() - 1));
		return result;
	}
	
	
	/**
	 * Splits on the minus sign into two operands, each a #literal or a column list passed to sum.
	 * For #10-3,4 the result is 10 minus the sum of columns 3 and 4, formatted with df.
	 */
	private Vector subtract(String exec){
		float lhs = 0;
		float rhs = 0;
		Vector ans;
		exec = exec.trim();
		String[] ops = exec.split("\\-");
		if ( ops[0].trim().indexOf("#") >= 0 ) {
			ops[0] = ops[0].replaceAll("#", "");
			lhs = Float.parseFloat(ops[0]);
		} else {
			lhs = Float.parseFloat((String) sum(ops[0]).get(0));
		}
		if ( ops[1].trim().indexOf("#") >= 0 ) {
			ops[1] = ops[1].replaceAll("#", "");
			rhs = Float.parseFloat(ops[1]);
		} else {
			rhs = Float.parseFloat((String) sum(ops[1]).get(0));
		}
		lhs = lhs - rhs;
		ans = new Vector();
		ans.add(0,df.format(lhs));
		return ans;
	}
	
	
	/**
	 * Takes the SUMDIV ratio, scales it by 100 and rounds to two places, so 1/4 gives 25.00000000.
	 */
	private Vector pct(String exec){
		float ans = 0;
		Vector res;
		ans = Float.parseFloat((String) sumdiv(exec).get(0));
		ans = 100 * ans;
		ans = round(ans, 2);
		res = new Vector();
		res.add(0, df.format(ans));
		return res;
	}


	/**
	 * Divides the two sides of a slash, each a #literal or a summed column list, so #10/#4 gives
	 * 2.50000000. A zero divisor leaves div at 0, so the result is 0.00000000 instead of an error.
	 */
	private Vector sumdiv(String exec){
		float num = 0;
		float div = 0;
		exec = exec.trim();
		String[] ops = exec.split("/");
		if ( ops[0].trim().indexOf("#") >= 0 ) {
			ops[0] = ops[0].replaceAll("#", "");
			num = Float.parseFloat(ops[0]);
		} else {
			num = Float.parseFloat((String) sum(ops[0]).get(0));
		}
		if ( ops[1].trim().indexOf("#") >= 0 ) {
			ops[1] = ops[1].replaceAll("#", "");
			div = Float.parseFloat(ops[1]);
		} else {
			div = Float.parseFloat((String) sum(ops[1]).get(0));
		}
		if ( div != 0 ) div = num / div;
		Vector ans = new Vector();
		ans.add(0, df.format(div));
		return ans;
	}
	
	
	/**
	 * Runs the listed VALUE_ columns of tmpTn through subHash sum, transpose and a sum on column
	 * 0; callers parse element 0 of the returned vector as a number.
	 */
	private Vector sum(String cols){
		subHash subhash = null;
		subhash = tmpTn.sum(makeTnValues(cols));
		subhash = subhash.transpose(makeTnValues(cols));
		subhash = subhash.sum("0");
		return (Vector) subhash.getHash().get("0");
	}

	
	/**
	 * Maps column numbers to VALUE_ names, zero-padded to three characters to match names such as
	 * VALUE_116; the trailing comma is cut off.
	 */
	private String makeTnValues(String cols){
		String [] colnames = cols.split(",");
		String result = "";
		ArrayList tmpArray = new ArrayList(Arrays.asList(colnames));
		tmpArray.trimToSize();
		for (int a=0; a<tmpArray.size(); a++) {
			result += "VALUE_"+Utils.PadStringBefore((String)tmpArray.get(a),3,"0")+",";
		}
		result = result.substring(0,(result.length() - 1));
		return result;
	}
	
	
	/**
	 * Gives the tag the value of the first values entry that has its name, wrapping a String in a
	 * one-element vector so every TAG_VALUE is a vector. A tag with no entry gets a vector holding
	 * one empty string.
	 */
	private Hashtable addValues(String tag,Hashtable map){
		Hashtable tmp = null;
		String zip = "";
		Vector zipv = new Vector();
		zipv.add(zip);

		for (int a=0; a<values.size(); a++) {
			tmp = (Hashtable) values.get(a);
			if ( tmp.containsKey(tag)) {
				Object object = tmp.get(tag);
				if ( object instanceof String ) {
					Vector vec = new Vector();
					vec.add(object);
					map.put("TAG_VALUE", vec);
					return map;
				} else {
					map.put("TAG_VALUE", object);
					return map;
				}
			}
		} 
		map.put("TAG_VALUE", zipv);
		return map;
	}
	
	
	
	
	/**
	 * sqlval gains defaultValues as a side effect. Rows where VALUE_116 is non-zero keep only the
	 * listed columns and are appended back to the rows where it is zero; the second query fills
	 * tc.
	 */
	public void callDB(Connection conn, Vector querys,Vector sqlval) throws Exception {
		genSelect gensel = new genSelect(conn);
		
		sqlval.add(this.defaultValues);
		gensel.setSelectValues(sqlval);
		subHash tnTmp = null;
		String sql = (String) ((Hashtable) querys.get(0)).get("TAG_VALUE");
		tn = new subHash( gensel.runSelect(sql) );
		tnTmp = tn.getRows("VALUE_116!=0");
		tn = tn.getRows("VALUE_116=0");
		tnTmp = tnTmp.getCols("GROUP_ID,VALUE_033,VALUE_034,VALUE_035,VALUE_036,VALUE_037,VALUE_038,VALUE_039,VALUE_040,VALUE_041,VALUE_112,VALUE_113,VALUE_116,VALUE_117,VALUE_118,VALUE_119,VALUE_120,VALUE_121,VALUE_122,VALUE_123,VALUE_124,VALUE_130,VALUE_148,VALUE_149");
		tn.mergeRows(tnTmp);

		sql = (String) ((Hashtable) querys.get(1)).get("TAG_VALUE");
		tc = new subHash( gensel.runSelect(sql) );
	}
	
	
	private float round(float val, int places) {
		return (float) round( (double) val, places);
	}
	
	
	/**
	 * Multiplies by 10^places, rounds half up with Math.round and divides back, so 12.345 at two
	 * places becomes 1235/100 = 12.35, subject to binary precision.
	 */
	private double round(double val, int places) {
        long factor = (long) Math.pow(10, places);
        val = val * factor;
        long tmp = Math.round(val);
        return (double) tmp / factor;
	}
	
	
	public void setLog (LogWriter log){
			this.log = log;
	}
	
	
	/**
	 * GROUP_ID is matched as switchtype-switchname, and when several entries give switchname, the
	 * last one decides. Without any such entry, tmpTn becomes a copy of tn.
	 */
	private void prepValues () {
		if ( values == null ) values = new Vector();
		values.add(this.defaultValues);
		// Restrict the rows to the requested switch when one is given
		tmpTn = null;
		Hashtable tmpMap = null;
		for (int a=0; a<values.size(); a++) {
			tmpMap = (Hashtable) values.get(a);
			if ( tmpMap.containsKey("switchname") ) {
				String groupid = tmpMap.get("switchtype") + "-" + tmpMap.get("switchname");
				tmpTn = tn.getRows("GROUP_ID="+groupid);
			}
		}
		if ( tmpTn == null ) tmpTn = new subHash(tn);
	}

	
	/**
	 * A console writer is used when setLog was not called; getExtract stores it in log, so later
	 * calls reuse it.
	 */
	private LogWriter getLog() throws IOException {
		if (log == null) return new LogWriterConsole();
		else return log;
	}

}
