/*
 * Loads a GEL mapping template, an XML document, from a file, from a string, or from the byte
 * buffer of a /config/gel/template object found by name, and keeps its settings in fields read by
 * the getters. All three loaders end in getTemplateInfo. It reads the top-level tags and the
 * attributes of the first record element, then walks the user_mapping_info and event_mapping_info
 * subtrees into two Vectors of Hashtables. The Map field points at whichever Vector is being
 * filled, so the recursive getMappingTree can append to it. A PortalContext is created on first
 * use unless one is set beforehand.
 */
package com.portal.Infranet;

import com.portal.pcm.ByteBuffer;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldGelTemplate;
import com.portal.pcm.fields.FldGelTemplateInfo;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldTemplate;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Version Info:
 *  "$Revision:   1.0.1.2  $"
 *  "$Date:   24 Jun 2004 16:24:38  $"
 */


public class IELMapperTemplate
{
	/**
	 * Version control related variables.
	 */
	public static final String LASTMODIFIEDDATE 	= "$Date:   24 Jun 2004 16:24:38  $";
	public static final String LASTMODIFIEDVERSION  = "$Revision:   1.0.1.2  $";
	public static final String LASTMODIFIEDBY		= "$Author:   pvcs  $";

	/**
	 * EventMap and UserMap each hold one Hashtable per mapped field element, in document order.
	 * Loading a second template into the same instance appends to these Vectors rather than
	 * replacing their contents.
	 */
	private Vector EventMap = new Vector();
	private Vector UserMap = new Vector();
	/**
	 * Map is only an alias for UserMap or EventMap while getMappingTree runs.
	 */
	private Vector Map = null;
	private String templateName;
	private int startLine;
	private String recordDelimiters;
	private String discardPrefix;
	/**
	 * Both flags default to true. Only a tag value equal to "false", in any case, turns them off;
	 * a missing or different value keeps them true.
	 */
	private boolean trimWhiteSpace = true;
	private String fieldDelimiters;
	private boolean consecDelims = true;
	private String event_class;
	private String service_class;
	private String event_opcode_name;
	private int event_opcode_num;
	private String user_info_opcode_name;
	private String FileType;
	private String FileFormat;

	private PortalContext portalContext = null;

	/*-------------------------------------------------------------------------*/
	/*    IELMapperTemplate														*/
	/*-------------------------------------------------------------------------*/
	/*    Input:  String - Template Name										*/
	/*    Output: void															*/
	/*-------------------------------------------------------------------------*/
	/*    This class is the constructor.                                       */
	/*-------------------------------------------------------------------------*/

	public IELMapperTemplate(String templateName)
	{
	}

	/**
	 * Nothing is loaded until one of the getTemplateInfo methods runs. Before that the getters
	 * return null, 0 or empty Vectors.
	 */
	public IELMapperTemplate() {}

	/*-------------------------------------------------------------------------*/
	/*    getTemplateInfoFromDB													*/
	/*-------------------------------------------------------------------------*/
	/*    Input:  String - Template Name										*/
	/*    Output: void															*/
	/*-------------------------------------------------------------------------*/
	/*    Loads the named template from the database.                          */
	/*-------------------------------------------------------------------------*/

	public void getTemplateInfoFromDB(String name) throws Exception {

		/* 
		 * reads the template from the database
		 * 
		 * parses the input to conver it to the template object
		 *
		 */

		PortalContext pCtx = getPortalContext();

		// connect is called on whichever context getPortalContext returns, whether it was created
		// here or passed in through setPortalContext.
		pCtx.connect();

		/*-------------------------------------------------------------------------*/
		/* 1.0) Perform Search on the Mapper Configuration Template Object         */
		/*-------------------------------------------------------------------------*/
		
		
		FList inFlist=new FList();
		inFlist.set(FldPoid.getInst(), new Poid(pCtx.getCurrentDB(), -1, "/search"));
		inFlist.set(FldFlags.getInst(), 256); // Flags = 256;
		inFlist.set(FldTemplate.getInst(), 
			"select X from /config/gel/template where F1 = V1 ");
	
		FList argFlist=new FList();
		// The single search argument matches the object's NAME against the requested template
		// name.
		argFlist.set(FldName.getInst(), name);
		inFlist.setElement(FldArgs.getInst(), 1, argFlist);
	
		inFlist.setElement(FldResults.getInst(), 5, null);
	
		FList outFlist = pCtx.opcode(7, 0, inFlist);
	
		/*-------------------------------------------------------------------------*/
		/* 2.0) Return The Template                                                */
		/*-------------------------------------------------------------------------*/
	
		if (!outFlist.hasField(FldResults.getInst()))
		    throw new Exception("Template " + name + " Does not Exist");


        // Only the first matching template object is used.
        FList resFlist = outFlist.getElement(FldResults.getInst(), 0);

		// The XML sits as bytes in GEL_TEMPLATE inside the GEL_TEMPLATE_INFO substruct. The String
		// built from them uses the platform default charset.
		FList resFlistSubStruct = resFlist.get(FldGelTemplateInfo.getInst());
		ByteBuffer templateBuf = 
			(ByteBuffer)(Object)resFlistSubStruct.get(FldGelTemplate.getInst());
		// template should be in xml format
		String templateXmlStr = new String (templateBuf.getBytes());

		getTemplateInfoFromXmlStr(templateXmlStr);

	} // getTemplateInfoFromDB

	public void getTemplateInfoFromFile(String fileName) throws Exception {
        /* 
		 * reads the template from file
		 * 
		 * parses the xml to create the template object
		 *
		 */
		
                DOMParser parser = createParser();
		
                // The string is taken as a system identifier, so it may be a file path or a URI.
                parser.parse(fileName);
 
		// All of the XML is in the document

		Document doc = parser.getDocument();
		
		getTemplateInfo(doc);

	} // getTemplateInfoFromFile

	public void getTemplateInfoFromXmlStr(String xmlData) throws Exception {
        /* 
		 * reads the template from a String containing the template
		 * 
		 * parses the xml to create the template object
		 *
		 */

        DOMParser parser = createParser();

        // The string is wrapped in a reader so the parser reads the text directly instead of
        // treating it as a location.
        parser.parse(new InputSource(new StringReader(xmlData.toString())));

		// All of the XML is in the document

		Document doc = parser.getDocument();
				
		getTemplateInfo(doc);

	} // getTemplateInfoFromXmlStr

	private DOMParser createParser() throws Exception {
		// With these three features off, the parser neither loads an external DTD nor expands
		// external entities, so only the given text is read.
		DOMParser parser = new DOMParser();
		// Keep external entities and DTDs from being resolved
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return parser;
	} // createParser

	
	private void getTemplateInfo(Document doc) throws Exception {

		Element root = doc.getDocumentElement();
		// general info
		templateName = getTagValue(root, "name");
		// getTagValue returns the text of the first start_line element anywhere under the root. If
		// the tag is missing, parseInt receives null and throws NumberFormatException.
		startLine = Integer.parseInt(getTagValue(root,"start_line"));
		FileType   = getTagValue(root,"file_type");
		FileFormat = getTagValue(root,"file_format");
		recordDelimiters   = getTagValue(root,"record_delimiter");
		discardPrefix  = getTagValue(root,"discard_prefix");
		String tmpstr = getTagValue(root,"trim_white_space");
		if ("false".equalsIgnoreCase(tmpstr)) trimWhiteSpace = false;
		fieldDelimiters = getTagValue(root,"field_delimiter");
		tmpstr = getTagValue(root,"consecutive_delimiters_is_one");
		if ("false".equalsIgnoreCase(tmpstr)) consecDelims = false;
		getTagValue(root,"literal_indicator");
		// opcode info
		NodeList rectags = root.getElementsByTagName("record");
		// Only the first record element supplies the opcode and class attributes. event_opcode_num
		// must hold an integer, or parseInt throws.
		Node recnode = rectags.item(0);
		NamedNodeMap attrs = recnode.getAttributes();
		event_class = getAttrValue(attrs,"event_class");
		service_class = getAttrValue(attrs,"service_class");
		event_opcode_name = getAttrValue(attrs,"event_opcode_name");
		event_opcode_num = Integer.parseInt(getAttrValue(attrs,"event_opcode_num"));
		user_info_opcode_name = getAttrValue(attrs,"user_info_opcode_name");
		// userMap info
		rectags = root.getElementsByTagName("user_mapping_info");
		recnode = rectags.item(0);
		// Map must be switched before each walk, because getMappingTree appends to whichever
		// Vector Map points at.
		Map = UserMap;
		getMappingTree(recnode, 0);
		// eventMap info
		rectags = root.getElementsByTagName("event_mapping_info");
		recnode = rectags.item(0);
		Map = EventMap;
		getMappingTree(recnode, 0);

	} // getTemplateInfo
	

	/**
	 * Keeps only element nodes, dropping text, comment and other node types, so the recursion
	 * visits elements only.
	 */
	private Vector getElementNodes(NodeList nodes)
	{
		Vector elemNodes = new Vector();
		for(int i = 0; i < nodes.getLength(); i++)
		{
			if(nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				elemNodes.addElement(nodes.item(i));
			}
		}
		return elemNodes;
	} // getElementNodes
	
	/**
	 * childnum is the depth below the walk's start node: the start node is 0, its element children
	 * 1, and so on. For example, a field directly under user_mapping_info is stored with childnum
	 * "1".
	 */
	private void getMappingTree(Node node, int childnum) throws Exception
	{
		// Now create an attrValue Object for this element
		String Field_Name = null;
		String FullClassName = null;
		Object liveC = null;
	
		NamedNodeMap attrs = node.getAttributes();

		if ((node.getNodeName().equals("field")) && 
		    (attrs.getLength() > 0))
		{
			Hashtable MapAttr = new Hashtable();
			// Each attribute is stored only when present, because a Hashtable cannot hold a null
			// value.
			if (getAttrValue(attrs,"position") != null)
			    MapAttr.put("position",getAttrValue(attrs,"position"));

			if (getAttrValue(attrs,"inf_data_type") != null)
			    MapAttr.put("inf_data_type",getAttrValue(attrs,"inf_data_type"));
			if (getAttrValue(attrs,"data_type") != null)
			    MapAttr.put("data_type",getAttrValue(attrs,"data_type"));

			if (getAttrValue(attrs,"inf_data_type_num") != null)
			    MapAttr.put("inf_data_type_num",getAttrValue(attrs,"inf_data_type_num"));
			if (getAttrValue(attrs,"inf_field_num") != null)
			    MapAttr.put("inf_field_num",getAttrValue(attrs,"inf_field_num"));

			if (getAttrValue(attrs,"override_value") != null)
			    MapAttr.put("override_value",getAttrValue(attrs,"override_value"));
			MapAttr.put("childnum",Integer.toString(childnum));

			// Only fields that name a field class get mapped
			if ((Field_Name = getAttrValue(attrs,"inf_field_name")) != null) {
				// Names starting with "Uscc" load from com.vallatra.flds, all others from
				// com.portal.pcm.fields. An unknown class makes Class.forName throw and stops the
				// load.
				if (Field_Name.startsWith("Uscc")) {
					// From custom field classes
					FullClassName = "com.vallatra.flds." + Field_Name;
				} else {
					// From Portal Java API FLDS
					FullClassName = "com.portal.pcm.fields." + Field_Name;
				}
				// Instantiates the named field class with its no-argument constructor. A field
				// element without inf_field_name is not stored, but its children are still walked.
				liveC = (Object) Class.forName(FullClassName).newInstance();
				MapAttr.put("object",liveC);
				MapAttr.put("Field_name",Field_Name);
				// Now add this Mapping information to our Vector
				Map.addElement(MapAttr);
			}
		}
		
		// Recursion continues below every element, mapped or not, so field elements nested at any
		// depth are collected.
		if(node.hasChildNodes())
		{
			Vector childNodes = getElementNodes(node.getChildNodes());
			int nextchildnum = childnum + 1;
			for(int i = 0; i < childNodes.size(); i++)
			{
				Node childNode = (Node)childNodes.elementAt(i);
				getMappingTree(childNode, nextchildnum);
			} 
		}
	}

	/**
	 * Returns null when the attribute is absent, which callers use to skip optional attributes.
	 */
	private String getAttrValue(NamedNodeMap attrList, String name) {
		String value = null;
		if (attrList.getNamedItem(name) != null) {
			value = (attrList.getNamedItem(name)).getNodeValue();
		}
		return value;
	}
	
	/**
	 * Only the first child node of the first matching element is read. An empty element, or a
	 * missing tag, gives null.
	 */
	private String getTagValue(Element root, String tag) {
		NodeList children = root.getElementsByTagName(tag);
		if (children.getLength() > 0) {
			Node childNode = (children.item(0)).getFirstChild();
			if (childNode != null) {
				return childNode.getNodeValue();
			}
		}
		return null;
	}


	public String getFindOpcode() {
		return user_info_opcode_name;
	}

	public String getLoadOpcode() {
		return event_opcode_name;
	}

	public int getLoadOpcodeNum() {
		return event_opcode_num;
	}

	/**
	 * Returns the live Vector, so changes made by a caller are seen by this template.
	 */
	public Vector getUsageToEventMapping() {
		return EventMap;
	}

	public Vector getFindMapping() {
		return UserMap;
	}


	public String getTemplateName() {
		return templateName;
	}

	public String getEventClass() {
		return event_class;
	}

	public String getServiceClass() {
		return service_class;
	}

	public String getFileType() {
		return FileType;
	}

	public String getFileFormat() {
		return FileFormat;
	}

	/**
	 * The context is created lazily on the first call and then reused, unless setPortalContext
	 * replaces it.
	 */
	public PortalContext getPortalContext() throws Exception {
		if (portalContext == null) portalContext = new PortalContext();
		return portalContext;
	}

	public void setPortalContext(PortalContext pCtx) {
		portalContext = pCtx;
	}
	
} // IELMapperTemplate
