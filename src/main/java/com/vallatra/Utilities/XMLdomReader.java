package com.vallatra.Utilities;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A DOM over an XML string. Each element is given back as a Hashtable of its attributes, with its
 * name under TAG_NAME and its own text under TAG_VALUE.
 */
public class XMLdomReader
{
	private Document doc;

	public void parseStringXML(String xml) throws Exception
	{
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	private Element first(String tag)
	{
		return (Element) doc.getElementsByTagName(tag).item(0);
	}

	private Hashtable toHash(Element e)
	{
		Hashtable h = new Hashtable();
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			h.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		StringBuffer text = new StringBuffer();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				text.append(n.getNodeValue());
		h.put("TAG_NAME", e.getTagName());
		h.put("TAG_VALUE", text.toString().trim());
		return h;
	}

	/** The elements below the first tag, down to the given number of levels. */
	public Vector getChildTags(String tag, int level)
	{
		Vector v = new Vector();
		Element e = first(tag);
		if (e != null)
			addChildren(e, level, v);
		return v;
	}

	private void addChildren(Element e, int level, Vector v)
	{
		if (level <= 0)
			return;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
			{
				v.add(toHash((Element) n));
				addChildren((Element) n, level - 1, v);
			}
	}

	public String getTagValue(String tag)
	{
		Element e = first(tag);
		return e == null ? null : (String) toHash(e).get("TAG_VALUE");
	}

	/** The childTag elements directly below the first parentTag. */
	public Vector getTags(String parentTag, String childTag)
	{
		Vector v = new Vector();
		Element e = first(parentTag);
		if (e != null)
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
				if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).getTagName().equals(childTag))
					v.add(toHash((Element) n));
		return v;
	}

	/** The first tag itself, followed by all the elements below it. */
	public Vector getSubTree(String tag)
	{
		Vector v = new Vector();
		Element e = first(tag);
		if (e != null)
		{
			v.add(toHash(e));
			NodeList all = e.getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++)
				v.add(toHash((Element) all.item(i)));
		}
		return v;
	}
}
