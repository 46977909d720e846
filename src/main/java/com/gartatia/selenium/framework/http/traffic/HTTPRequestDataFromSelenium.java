package com.gartatia.selenium.framework.http.traffic;

import java.util.List;

/**
 * This class implements the bean object of the HTTP request data that we will receive from the Selenium server. The content of this class is based on the 
 *  format of the data we receive from the server.
 *
 */
public class HTTPRequestDataFromSelenium {
	/**
	 * Gson fills these fields by matching JSON keys to field names, so renaming a field loses its
	 * value.
	 */
	public int statusCode;
	public  String method;
	public  String url; 
	public int bytes;
	public String start;
	public String end;
	public int timeInMillis;
	public List<NameValuePair> requestHeaders;
	public List<NameValuePair> responseHeaders;
}
