package com.vallatra.properties;

import java.util.HashMap;

/**
 * Named values handed to a process and its rules. A value may be null.
 */
public class USCCProperties
{
	private HashMap props = new HashMap();

	public void add(String name, Object value)
	{
		props.put(name, value);
	}

	/** The value added under the name, or null. */
	public Object get(String name)
	{
		return props.get(name);
	}
}
