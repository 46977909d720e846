package com.gartatia.selenium.framework.http.traffic;

import com.gartatia.selenium.framework.utils.GeneralUtils;
import com.gartatia.selenium.framework.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class reads the array of HTTP requests received from Selenium server for a given URL, and provides method to analyse the HTTP data of various requests matching the criteria.
 */
public class HTTPTrafficAnalyser {

	// HTTP Requests data in Java object format, received from the Selenium Server.
	private Collection<HTTPRequestDataFromSelenium> seleniumRequests = null;

	/**
	 * Null, empty or unparsable input leaves seleniumRequests null, and every method below then
	 * throws NullPointerException.
	 */
	public HTTPTrafficAnalyser(String sTrafficOutput) {
		if (sTrafficOutput == null || sTrafficOutput.isEmpty()) {
			// Silently return
			return;
		}

		try {
			Gson gson = new Gson();
			Type collectionOfHTTPRequestsType = new TypeToken<Collection<HTTPRequestDataFromSelenium>>(){}.getType();
			seleniumRequests =   gson.fromJson(sTrafficOutput , collectionOfHTTPRequestsType);
		}  catch (Exception e) {
			e.printStackTrace();
			Logger.error("\t\tUnknown exception while parsing HTTP traffic information. Exception: " + e.getMessage());
		} 
	}


	/**
	 * This method returns the number of HTTP requests.
	 */
	public int get_num_requests(){
		return seleniumRequests.size();
	}

	/**
	 * This method returns the byte size of all requests retrieved during network traffic capture
	 * @return numBytes : Gets the bytes transferred
	 */
	public int get_content_size()
	{
		// Sums int byte counts, so a total above Integer.MAX_VALUE wraps negative.
		int totalContentSize = 0;
		Iterator<HTTPRequestDataFromSelenium> iterator = seleniumRequests.iterator();
		while(iterator.hasNext()){
			HTTPRequestDataFromSelenium hr = iterator.next();
			totalContentSize += hr.bytes;
		}
		return totalContentSize;
	}

	/**
	 *This method can be used to get the frequency of http response codes.     
	 * @return a hashmap containing HTTP_Status_code(int)=>number of occurrences (int) 
	 */

	public HashMap<Integer, Integer> get_http_status_codes()
	{

		HashMap<Integer, Integer> statusCodes = new HashMap<Integer, Integer>();
		Iterator<HTTPRequestDataFromSelenium> iterator = seleniumRequests.iterator();
		while(iterator.hasNext()){
			HTTPRequestDataFromSelenium hr = iterator.next();
			// Counts per status code, e.g. three 200s and one 404 give {200=3, 404=1}.
			if(statusCodes.containsKey(hr.statusCode)){
				statusCodes.put(hr.statusCode,statusCodes.get(hr.statusCode)+1);
			}else{
				statusCodes.put(hr.statusCode, 1);
			}
		}


		return statusCodes;
	}

	/**
	 *       *This method gets a list of the file extensions found during the capture, how many are in the list and the total content size in kilobytes.                                                                                        
	 * @return a hashmap containing: {File Extension} =>{[0]=> Num_occurences, [1]=> size_in_kb} 
	 */

	public HashMap<String, Object[]> get_file_extension_stats()
	{
		URL url = null;
		String file_extension;
		double size;
		HashMap<String, Object[]> extensions = new HashMap<String, Object[]>();
		Iterator<HTTPRequestDataFromSelenium> iterator = seleniumRequests.iterator();
		while(iterator.hasNext()){
			HTTPRequestDataFromSelenium hr = iterator.next();
			try {
				url = new URL(hr.url);
				// Divides by 1000, so "kb" here means thousands of bytes: 2048 bytes gives 2.048.
				size = (double) hr.bytes / 1000;
				file_extension = "";
				String doc = url.getPath();
				if (doc.contains(".")) {
					// Everything after the first dot of the path is taken, and the query string is
					// not part of it: "/js/app.min.js" gives "min.js", "/v1.2/page" gives
					// "2/page".
					file_extension = doc.substring(doc.indexOf(".") + 1).trim();
				}
				if (file_extension.compareTo("") == 0)
					file_extension = "unknown";
				if (extensions.containsKey(file_extension)) {
					Object[] stats = extensions.get(file_extension);
					// These casts hold because new entries store an Integer count and a Double
					// size.
					stats[0] = (Integer)stats[0] + 1;
					stats[1] = (Double)stats[1] + size;
					extensions.put(file_extension, stats);
				} else {
					Object[] stats = new Object[2];
					stats[0] = 1; //num_occurences
					stats[1] = size; //size in kb
					extensions.put(file_extension, stats);
				}
				
			} catch (MalformedURLException e) {
				// A request with a malformed URL is left out of the stats; only a stack trace is
				// printed.
				e.printStackTrace();
			} 
		}

		return extensions;
	}

	/**
	 * This method returns a HTTPRequest object of the requests matching the url.
	 * @param sUrl : String. Relative or Absolute URL to be searched in the list of URLs. If it begins with "~", it is matched as a substring.
	 * @return the HTTPRequest responses matching the url, an empty list if no match found
	 */
	public List<HTTPRequestDataFromSelenium> getMatchingURLRequestObjects(String sUrl){
		boolean matchAsSubString = false;
		// A null sUrl throws here. Without "~" the match is exact against the full recorded URL,
		// query string included.
		sUrl = sUrl.trim();
		if(sUrl.startsWith("~")){
			matchAsSubString = true;
			sUrl= sUrl.substring(1);
		}
		List<HTTPRequestDataFromSelenium> matchingRequests = new ArrayList<HTTPRequestDataFromSelenium>();
		Iterator<HTTPRequestDataFromSelenium> iterator = seleniumRequests.iterator();
		while(iterator.hasNext()){
			HTTPRequestDataFromSelenium hr = iterator.next();
			if(!matchAsSubString){
				if(hr.url.equals(sUrl)){
					matchingRequests.add(hr);
				}
			}else{
				if(hr.url.contains(sUrl)){
					matchingRequests.add(hr);
				}
			}
		}
		return matchingRequests;
	}
	/**
	 * This method returns the URLs of all captured HTTP requests.
	 * @return list of request URLs
	 */
	public List<String> getURLs(){
		// URLs come back in the collection's iteration order, duplicates kept.
		List<String> urls = new ArrayList<String>();
		Iterator<HTTPRequestDataFromSelenium> iterator = seleniumRequests.iterator();
		while(iterator.hasNext()){
			HTTPRequestDataFromSelenium hr = iterator.next();
			urls.add(hr.url);
		}
		return urls;
	}




	/**
	 * This method matches a url and a response code to verify
	 * @param sUrl : URL to be matched
	 * @param sResponseCode : Expected Response code
	 * @return true if the response code matches the expected value, false otherwise
	 */
	public boolean verifyMatchingUrl(String sUrl, String sResponseCode)
	{
		boolean bReturn = true;
		List<HTTPRequestDataFromSelenium> matchingRequests = getMatchingURLRequestObjects(sUrl);
		if(matchingRequests == null || matchingRequests.size() <= 0 ){
			Logger.info("\t\tFAIL: No matching URL found for ("+sUrl +")");
			return false;
		}
		// Every matching request must carry the code; a mismatch makes the result false, but the
		// loop goes on so that each request is logged.
		for(HTTPRequestDataFromSelenium hr : matchingRequests){
			Logger.info("\t\tVerifying URL : "+sUrl);
			// Compares the decimal text of the code, so "200 " or "0200" never match.
			if(!Integer.toString(hr.statusCode).equals(sResponseCode)){
				Logger.info("\t\t\tFAIL: Invalid Response code : "+hr.statusCode);
				bReturn = false;
			}else{
				Logger.info("\t\t\tPASS: Valid response code found.");
			}
		}

		return bReturn;
	}

	/**
	 * This method verifies the HTTP GET request's param values by comparing the expected and actual values. The actual values 
	 * will be fetched from the HTTP Request URL using the HTTP GET Param name.
	 * @param sUrl The URL used to find the matching HTTP request
	 * @param sNameValuesToVerify The list of HTTP GET parameter names and the values that needs to be verified (use comma separated values, e.g. ik1=value, ik2~=(value-pattern-regex) )
	 */
	public boolean verifyHTTPRequestParamValues(String sUrl,String sNameValuesToVerify)
	{
		List<HTTPRequestDataFromSelenium> matchingRequests  = getMatchingURLRequestObjects(sUrl);
		if(matchingRequests == null || matchingRequests.size() <= 0 ){
			Logger.warning("\t\tNo matching HTTP requests found for URL ("+sUrl +")");
			return false;
		}else if(matchingRequests.size() > 1){
			// Only the first match in capture order is checked; the others are ignored.
			Logger.warning("\t\tMore than one matching URLs found. Checking the param values in first match...");
			Logger.warning("\t\t\tCorrect the URL to match only one HTTP Request.");
		}

		return verifyHTTPRequestParamValues(matchingRequests.get(0), sNameValuesToVerify);

	}

	/**
	 * This method verifies the HTTP GET request's param values by comparing the expected and actual values. The actual values 
	 * will be fetched from the HTTP Request URL using the HTTP GET Param name.
	 * @param hr
	 * @param sNameValuesToVerify The list of HTTP GET parameter names and the values that needs to be verified (use comma separated values, e.g. ik1=value, ik2~=(value-pattern-regex) )
	 */
	public boolean verifyHTTPRequestParamValues(HTTPRequestDataFromSelenium hr, String sNameValuesToVerify)
	{
		boolean bReturn = true;
		
		// Split the name value pair with "="
		List<String> matchingPatternsList = GeneralUtils.getMatchigPatterns(sNameValuesToVerify, "(\\w[^~\\[\\]]*=\\w[^\\[\\]]*)" , 1);
		// See if the expected value is present in the URL
		for(int i = 0 ; i < matchingPatternsList.size() ; i ++){
			Logger.debug("\t\tVerifying value : "+ matchingPatternsList.get(i));
			// Only the first two pieces are used: "a=b=c" checks parameter a against "b". "name="
			// splits to one piece and counts as a failure.
			String sNameValue[] = matchingPatternsList.get(i).split("=");
			if(sNameValue == null || (sNameValue.length < 2)){
				bReturn = false;
			}else{
				// The call comes before "&& bReturn" so that every pair is still checked and
				// logged after an earlier failure.
				bReturn = (verifyParamValue(hr.url, sNameValue[0], sNameValue[1]) && bReturn);
			}
		}
		
		// Split the name value pair with "~="
		matchingPatternsList = GeneralUtils.getMatchigPatterns(sNameValuesToVerify, "(\\w[^~\\[\\]]*~=\\w[^\\[\\]]*)" , 1);
		// See if the value pattern is present in the URL
		for(int i = 0 ; i < matchingPatternsList.size() ; i ++){
			Logger.debug("\t\tVerifying value pattern : "+ matchingPatternsList.get(i));
			// Same rules as the "=" entries above, but the second piece is treated as a pattern.
			String sNameValue[] = matchingPatternsList.get(i).split("~=");
			if(sNameValue == null || (sNameValue.length < 2)){
				bReturn = false;
			}else{
				bReturn = (verifyParamValuePattern(hr.url, sNameValue[0], sNameValue[1]) && bReturn);
			}
		}
				
		if(!bReturn) {
			// The full URL is logged once, only when any check failed, to show where the actual
			// values came from.
			Logger.info("\t\tHTTP Request URL: "+hr.url);
		}
		return bReturn;
	}

	/**
	 * This method takes the param name and the expected value and verifies the actual against the expected. It returns the result of the comparison.
	 * @param sUrl : The URL containing the param.
	 * @param sParamName : HTTP GET Param Name.
	 * @param sExpectedValue : Expected param value that needs to be compared.
	 * @return true if the actual value equals the expected value, false otherwise
	 */
	public boolean verifyParamValue(String sUrl,String sParamName,String sExpectedValue)
	{
		String sExistingValue = GeneralUtils.getParamValueFromURL(sUrl, sParamName);
				
		// Check if the parameter value is having special characters like "+". If present then decode the param value.
		try {
			// Decoding turns "+" into a space and expands %xx escapes. If decoding throws (null
			// value, bad escape), the raw value is kept.
			sExistingValue = URLDecoder.decode(sExistingValue, "UTF-8");
		} catch (Exception e) {
			// Do nothing
		}
		// Exact, case-sensitive comparison against the decoded value.
		if(!sExpectedValue.equals(sExistingValue)){
			Logger.warning("\t\tHTTP param value mismatch for "+sParamName+"\n\t\t\tExpected : "+sExpectedValue+"\n\t\t\tExisting : "+sExistingValue);
			return false;
		}else{
			Logger.info("\t\tHTTP param value is matching with :"+sExistingValue);
			return true;
		}
	}
	
	/**
	 * This function verifies if the parameter in the url has a value that matches a pattern
	 * @param sUrl The URL
	 * @param sParamName string The parameter name
	 * @param sExpectedPattern string The partial value that we expect to see in the param values
	 * @return true if the expected pattern is found inside the actual value
	 */
	public boolean verifyParamValuePattern(String sUrl,String sParamName,String sExpectedPattern)
	{
		String sExistingValue = GeneralUtils.getParamValueFromURL(sUrl, sParamName);
		
		// Check if the parameter value is having special characters like "+". If present then decode the param value.
		try {
			// Same decoding as verifyParamValue, so patterns are matched against the decoded
			// value.
			sExistingValue = URLDecoder.decode(sExistingValue, "UTF-8");
		} catch (Exception e) {
			// Do nothing
		}
		if (GeneralUtils.isPatternExists(sExistingValue, sExpectedPattern)){
			Logger.debug("\t\tPattern matched.");
			return true;
		}else{
			Logger.debug("\t\tPattern is not matched. "+"\n\t\t\tActual value: "+sExistingValue+".\n\t\t\tExpected Pattern : "+sExpectedPattern);
			return false;
		}
	}
	 
}
