package com.vallatra.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date conversions between formats and time zones. Parsing is strict: a date that does not
 * exist, such as 20070231, is refused.
 */
public class USCCDate
{
	private static final String SYSFORMAT = "yyyyMMddHHmmss";

	private static SimpleDateFormat format(String pattern, TimeZone tz)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setLenient(false);
		sdf.setTimeZone(tz);
		return sdf;
	}

	private static Date parse(String date, String pattern, TimeZone tz) throws ParseException
	{
		java.text.ParsePosition pos = new java.text.ParsePosition(0);
		Date d = format(pattern, tz).parse(date, pos);
		if (d == null || pos.getIndex() != date.length())
			throw new ParseException("Unparseable date: \"" + date + "\" as " + pattern, pos.getErrorIndex());
		return d;
	}

	/** The local time now as yyyyMMddHHmmss. */
	public static String getSysDateTime()
	{
		return format(SYSFORMAT, TimeZone.getDefault()).format(new Date());
	}

	/** Now, moved by amount of the Calendar field, as yyyyMMddHHmmss. */
	public static String getAdjustedSysDateTime(int field, int amount)
	{
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		return format(SYSFORMAT, TimeZone.getDefault()).format(c.getTime());
	}

	/** A yyyyMMddHHmmss date moved by amount of the Calendar field; a date that cannot be read is given back as it is. */
	public static String getAdjustedDateTime(String date, int field, int amount)
	{
		try
		{
			Calendar c = Calendar.getInstance();
			c.setTime(parse(date, SYSFORMAT, TimeZone.getDefault()));
			c.add(field, amount);
			return format(SYSFORMAT, TimeZone.getDefault()).format(c.getTime());
		}
		catch (ParseException e)
		{
			return date;
		}
	}

	public static String ConvertDateFormat(String date, String inFormat, String outFormat) throws ParseException
	{
		return format(outFormat, TimeZone.getDefault()).format(parse(date, inFormat, TimeZone.getDefault()));
	}

	public static String ConvertDateFormatCheckValidity(String date, String inFormat, String inTz, String outFormat, String outTz) throws ParseException
	{
		return ConvertFormatTimeZone(date, inFormat, TimeZone.getTimeZone(inTz), outFormat, TimeZone.getTimeZone(outTz));
	}

	public static String ConvertFormatTimeZone(String date, String inFormat, TimeZone inTz, String outFormat, TimeZone outTz) throws ParseException
	{
		return format(outFormat, outTz).format(parse(date, inFormat, inTz));
	}

	/** -1, 0 or 1 as the first date is before, the same as or after the second. */
	public static int CompareDates(String date1, String format1, String date2, String format2) throws ParseException
	{
		return Integer.signum(parse(date1, format1, TimeZone.getDefault()).compareTo(parse(date2, format2, TimeZone.getDefault())));
	}

	/** Seconds since 1970-01-01 GMT of a local date. */
	public static long ConvertDatetoEpochTime(String date, String inFormat) throws ParseException
	{
		return parse(date, inFormat, TimeZone.getDefault()).getTime() / 1000;
	}
}
