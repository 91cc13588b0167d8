package com.vallatra.Utilities;

/**
 * A C-style format such as "%6d : %-60s = ", applied to an array of arguments.
 */
public class PrintfFormat
{
	private String format;

	public PrintfFormat(String cFormat)
	{
		format = cFormat;
	}

	public String sprintf(Object[] args)
	{
		return String.format(format, args);
	}
}
