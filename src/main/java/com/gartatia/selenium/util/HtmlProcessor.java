package com.gartatia.selenium.util;

import com.gartatia.selenium.framework.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class HtmlProcessor {
	private Document doc;
	private boolean found=false;

	/**
	 * If parsing fails, the exception is printed and logged as an error, which fails the caller.
	 */
	public HtmlProcessor(String url) {
		DOMParser parser = new DOMParser();
		try {
			parser.parse(url);
			doc = parser.getDocument();
			 Logger.info(String.valueOf(doc.getTextContent()));
		} catch (SAXException e) {
			e.printStackTrace();
			Logger.error("Unable to parse " + url + ": " + e.getMessage());
		} catch (IOException e) {
			 e.printStackTrace();
			 Logger.error("Unable to read " + url + ": " + e.getMessage());
		}
	}

	public List<String> getComponets() {
		List<String> rtn = new ArrayList<String>();
		getComps(doc, rtn);
		return rtn;
	}

	public List<String> getNavs() {
		List<String> rtn = new ArrayList<String>();
		processNode(doc, rtn);
		return rtn;
	}
	
	public boolean findComponent(String comp) {
		// findNode reports through this shared field, so it must be cleared before each search.
		found = false;
		return findNode(doc, comp);
	}

	/**
	 * Traverse each node and store components in a list.
	 * @param node
	 * @param list
	 */
	private void getComps(Node node, List<String> list) {
		Logger.info(node.getClass().getName());
		// Descends depth first, so ids come out in document order, with nested DIVs included and
		// duplicates kept.
		for(Node child = node.getFirstChild(); child != null; child = child.getNextSibling()){
			Logger.info("child " + child.getNodeName());
			// Only elements whose name is exactly "DIV" are inspected; the comparison is case
			// sensitive.
			if(child.getNodeName().equals("DIV")){
				NamedNodeMap nodeMap = child.getAttributes();
				boolean validClassFound = false;
				String idAttr =null;
				for(int i = 0; i < nodeMap.getLength();i++){
					Node tNode = nodeMap.item(i);
		        if((tNode.getNodeType() == Node.ATTRIBUTE_NODE) && tNode.getNodeName().equals("class")){
		              	// For example, "box c" and "menu h" match, but "c box" and a lone "h" do
		              	// not.
		              	if(tNode.getNodeValue().endsWith(" c") || tNode.getNodeValue().equals("c") || tNode.getNodeValue().endsWith(" h")){//if class attribute value ends with " c" or equals "c" or ends with " h"
		              		validClassFound = true;
						}
		            }else if ((tNode.getNodeType() == Node.ATTRIBUTE_NODE) && tNode.getNodeName().equals("id")){
		             idAttr = tNode.getNodeValue();	
		            }
		        }
				
				// A DIV with a matching class but no id attribute is skipped.
				if(validClassFound && idAttr!=null){
	            	list.add(idAttr);
	            	Logger.info("comp tNode= " + idAttr);
				}
			}
			//process child nodes
			getComps(child, list); 
    	}	
	}
	
	/**
	 * Traverse each node and store Navs in a list.
	 * @param node
	 * @param list
	 */
	private void processNode(Node node, List<String> list) {
        for(Node child = node.getFirstChild(); child != null; child = child.getNextSibling()){
        	if(child.getNodeName().equals("DIV")){
            NamedNodeMap nodeMap = child.getAttributes();
            for(int i = 0; i < nodeMap.getLength();i++){
               Node tNode = nodeMap.item(i);
               if((tNode.getNodeType() == Node.ATTRIBUTE_NODE) && tNode.getNodeName().equals("id")){
               		Logger.debug("nav tNode= " + tNode.getNodeValue());
            	   if(tNode.getNodeValue().startsWith("nav:")){//checking if id starts with "nav:" as Nav component
            		   String nodeText = tNode.getNodeValue();
           			   // The "nav:" prefix is kept in the stored id.
           			   list.add(nodeText);
            	   }
               }
            }	
        	}
        	 //process child nodes
    		processNode(child, list);
    	}
    }
	
	/**
	 * traverse to each node to find a component
	 * @param node
	 * @param comp
	 * @return true once a DIV with the given id has been found
	 */
	private boolean findNode(Node node, String comp) {
        for(Node child = node.getFirstChild(); child != null; child = child.getNextSibling()){
        	if(child.getNodeName().equals("DIV")){
            NamedNodeMap nodeMap = child.getAttributes();
            for(int i = 0; i < nodeMap.getLength();i++){
               Node tNode = nodeMap.item(i);
               if((tNode.getNodeType() == Node.ATTRIBUTE_NODE) && tNode.getNodeName().equals("id")){
               		Logger.debug("comp tNode= " + tNode.getNodeValue());
            	   if(tNode.getNodeValue().equals(comp)){//checking if id equals the requested component
            		  found = true;
            		  break;
            	   }
               }
            }	
        	}        	
        	// A nested call may have set found; breaking here keeps the remaining siblings from
        	// being searched.
        	if (found){
        		break;
        	}
        	 //process child nodes
        	
    		findNode(child, comp);
    	}
        // The result is the shared flag, because the recursive call's return value is ignored.
        return found; 
    }
}
