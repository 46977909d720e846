package com.gartatia.selenium.framework.http.traffic.ywa;

import com.gartatia.selenium.framework.http.traffic.HTTPRequestDataFromSelenium;
import com.gartatia.selenium.framework.http.traffic.HTTPTrafficAnalyser;
import com.gartatia.selenium.framework.utils.Logger;

import java.util.List;

/**
 * Parses the captured traffic once and keeps the single request whose URL matches sYWAUrl.
 */
public class YWATrafficAnalyzer extends HTTPTrafficAnalyser
{
	private static String sYWAUrl = "~analytics.yahoo.com";
	HTTPRequestDataFromSelenium ywaRequest = null;
	
	
	/**
	* Initialize the YWA traffic and URL values
	* @param sTrafficOutput - The traffic data output by selenium
	*/	
	public YWATrafficAnalyzer(String sTrafficOutput)
	{
		super(sTrafficOutput);
		// Only a single match is kept. With zero or several matches, ywaRequest stays null and the
		// problem is only logged.
		List<HTTPRequestDataFromSelenium> matchingRequests = getMatchingURLRequestObjects(sYWAUrl);
		
		switch(matchingRequests.size())
		{
		case 0:
			Logger.error("\t\tNo request to YWA found.");
			break;
		case 1: //Exactly one
			ywaRequest = matchingRequests.get(0);
			break;
		// Several matches are listed but none is chosen, since requests from earlier page loads
		// may still be in the capture.
		default:
			Logger.info("\t\tYWA Urls:");
			for(int i=0;i< matchingRequests.size(); i++)
				Logger.info("\t\t\t" + matchingRequests.get(i).url);
			Logger.error("\t\tMore than 1 (" + matchingRequests.size() +") request to YWA are found. "
					+ "\n\t\t\tPlease make sure to call clearCaptureNetworkTrafficLogs method before the current page load to clear previous logs.");
			break;
		}
		
	}
	
	/**
	* Verifies the supplied YWA (name, value) parameters present in the HTTP traffic YWA request
	* @param sNameValuesToVerify - the (name, value) parameters to verify
	* @return true if all (parameter, value) pairs are present, else false.
	*/
	public boolean verifyYWAParamValues(String sNameValuesToVerify)
	{
		// ywaRequest is null unless exactly one request matched when this object was built.
		return verifyHTTPRequestParamValues(ywaRequest, sNameValuesToVerify);
	}
	
}
