/*
 * Holds one fixed-length field of a binary record in its own byte buffer. Length and type are set
 * first, and then VerifyFieldStructure must allocate the buffer, since every data setter and
 * getter writes or reads Buffer. Data moves between the buffer and a larger record array at a
 * given start offset, and the typed readers decode it through Utils.
 */
package com.vallatra.Utilities;

public class Field
{
 public final static String LASTMODIFIEDDATE = "$"+"Date:   08 Jun 2004 15:57:24  $";
 public final static String LASTMODIFIEDVERSION = "$"+"Revision:   1.0.6.2  $";
 public final static String LASTMODIFIEDBY = "$"+"Author:   pvcs  $";
 
    public final static int AsciiType = 0;
    public final static int ShortType = 1;
    public final static int IntType   = 2;
    public final static int DoubleType = 3;

 
    private String FieldName = null;
    private int FieldIndex = 0;
    private int FieldType = 0;
    private int FieldLength = 0;
    private int FieldOffset = 0;
    private int FieldModified = 0;
    private int FieldDataLength = 0;
   
    /**
     * Allocated by VerifyFieldStructure with exactly FieldLength bytes; it stays null until that
     * call.
     */
    public byte[] Buffer = null;
    
    public Field()
    {
    }
    public void setFieldDataLength(int value)
    {
    	FieldDataLength = value;
    }
    public int getFieldDataLength()
    {
    	return FieldDataLength;
    }
    public void setFieldName(String value)
    {
    	FieldName = value;
    }
    public String getFieldName()
    {
    	return FieldName;
    }

    public void setFieldIndex(int value)
    {
    	FieldIndex = value;
    }
    public int getFieldIndex()
    {
    	return FieldIndex;
    }
    public void setFieldType(int value)
    {
    	FieldType = value;
    }
    public int getFieldType()
    {
    	return FieldType;
    }
    public void setFieldLength(int value) 
    {
    	FieldLength = value;
    }
    public int getFieldLength()
    {
    	return FieldLength;
    }
    public void setFieldOffset(int value)
    {
    	FieldOffset = value;
    }
    public int getFieldOffset()
    {
    	return FieldOffset;
    }
    public void setFieldModified(int value)
    {
    	FieldModified = value;
    }
    public int getFieldModified()
    {
    	return FieldModified;
    }
    /**
     * Copies FieldLength bytes from data starting at strt; for example, with length 4 and strt 10,
     * data[10..13] goes into Buffer[0..3].
     */
    public void setFieldData(byte[] data, int strt)
    {
    	for (int cntr = strt; cntr < (strt+FieldLength); cntr++)
    	{
    		Buffer[cntr-strt] = data[cntr];
    	}
    }
    public void setFieldData(byte[] data)
    {
    	setFieldData(data, 0);
    }

    public void setFieldData(byte data)
    {
    	Buffer[0] = data;
    }
    public void setFieldData(byte data, int offset)
    {
    	Buffer[offset] = data;
    }
    /**
     * ASCII values also record their length in FieldDataLength; numeric types parse the text, so a
     * non-numeric string throws NumberFormatException.
     */
    public void setFieldData(String notString)
    {
    	switch (FieldType)
    	{
    	case AsciiType:
    		this.setFieldDataLength(notString.length());
    		Utils.writeStringtoByteArray(Buffer, 0, notString);
    		break;
    	case IntType:
    		Utils.writeIntToByteArray(Buffer, 0, Integer.parseInt(notString));
    		break;
    	case ShortType:
    		Utils.writeShortToByteArray(Buffer, 0, Short.parseShort(notString));
    		break;
    	}
    }
    public void setFieldData(int notInt)
    {
    		Utils.writeIntToByteArray(Buffer, 0, notInt);
    }
    /**
     * Recreates the buffer on every call, filling it with spaces for ASCII fields and zeros for
     * the other types, so it also clears data already stored.
     */
    public boolean VerifyFieldStructure()
    {
    	Buffer = new byte[FieldLength];
    	for (int cntr = 0; cntr < FieldLength; cntr++)
    	{
    		if (FieldType == AsciiType)
    			Buffer[cntr] = (byte)32;
    		else
    			Buffer[cntr] = (byte)0;
    	}
    	return true;
    }
    /**
     * The reverse of setFieldData: writes the whole buffer into data at strt, which needs room for
     * FieldLength bytes.
     */
    public void getFieldData(byte[] data, int strt)
    {
    	for (int cntr = strt; cntr < (FieldLength+strt); cntr++)
    	{
    		data[cntr] = Buffer[cntr-strt];
    	}
    }
    public short         toShort()
    {
    	return Utils.readShortfromByteArray(Buffer, 0);
    }
    public int           toInteger()
    {
    	return Utils.readIntfromByteArray(Buffer, 0);
    }
    public long          toLong()
    {
    	return  Utils.readLongfromByteArray(Buffer, 0);
    }
    public double        toDouble()
    {
    	return Utils.readDoublefromByteArray(Buffer, 0);
    }
    /**
     * Decodes all FieldLength bytes with the platform default charset, padding spaces included.
     */
    public String        toString()
    {
    	return new String(Buffer, 0, FieldLength);
    }
    public char          toChar()
    {
    	return (char)(Buffer[0]);
    }
    /**
     * Copies only the shorter of the two lengths; with a 10-byte source and a 6-byte target, 6
     * bytes are copied, and target bytes past the source length stay unchanged.
     */
    public static int CopyFieldData(Field src, Field tar)
    {
    	for (int cntr = 0; cntr < tar.getFieldLength() && cntr < src.getFieldLength(); cntr++)
    	{
    		tar.Buffer[cntr] = src.Buffer[cntr];
    	}
    	
    	return 0;
    }
    public static int CopyFieldData(Field src, Field tar, boolean debug)
    {
    	if (debug)
    	{
    		System.out.println("\n"+tar.getFieldName());
    		System.out.println("\tBefore : "+tar.toString());
    	}
    	CopyFieldData(src, tar);
    	if (debug)
    	{
    		System.out.println("\t After : "+tar.toString());
    	}
    	return 0;
    }
    /**
     * The letter match ignores case; any other code gives -1.
     */
    public static int ConvertFieldType(String ft)
    {
        if (ft.equalsIgnoreCase("A"))
        {
            return AsciiType;
        }
        else if (ft.equalsIgnoreCase("S"))
        {
            return ShortType;
        }
        else if (ft.equalsIgnoreCase("I"))
        {
            return IntType;
        }
        else if (ft.equalsIgnoreCase("D"))
        {
            return DoubleType;
        }
        else
        {
        	return -1;
        }
    }
}
