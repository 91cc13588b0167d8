/*
 * Measures wall-clock time between two marks; end starts equal to start, so toLong reads zero
 * until setEnd is called.
 */
package com.vallatra.Utilities;

/**
 * A stopwatch: the time between setStart (or its making) and setEnd.
 */
public class ElapsedTime
{
	private long start = System.currentTimeMillis();
	private long end = start;

	public void setStart()
	{
		start = System.currentTimeMillis();
	}

	public void setEnd()
	{
		end = System.currentTimeMillis();
	}

	public long toLong()
	{
		return end - start;
	}

	public String toString()
	{
		return formatElapsedTime(toLong());
	}

	public static String formatElapsedTime(long millis)
	{
		// Hours never wrap: 90061001 ms gives 25:01:01.001.
		return String.format("%02d:%02d:%02d.%03d", millis / 3600000, (millis / 60000) % 60, (millis / 1000) % 60, millis % 1000);
	}
}
