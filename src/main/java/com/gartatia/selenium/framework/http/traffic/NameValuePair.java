package com.gartatia.selenium.framework.http.traffic;

/**
 *This is the basic named param-value pair for our purposes
 *
 */
public class NameValuePair {
	/**
	 * Gson fills these from the JSON header entries by field name.
	 */
	public String name;
	public String value;
}
