/*
 * Copies an object graph by serializing it into memory and reading it back; any unserializable
 * object in the graph makes writeObject throw.
 */
package com.vallatra.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copy of a serializable object graph.
 */
public class ObjectCloner
{
	public static Object deepCopy(Object oldObj) throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(oldObj);
		// Without the flush, buffered bytes may be missing from toByteArray.
		oos.flush();
		return new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
	}
}
