package com.gartatia.selenium.framework.page;

import com.gartatia.selenium.framework.config.GlobalConfigProps;
import com.gartatia.selenium.framework.exception.ObjectNotFoundException;
import com.gartatia.selenium.framework.utils.Logger;
import com.thoughtworks.selenium.DefaultSelenium;
import com.thoughtworks.selenium.SeleniumException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Selenium RC client whose checks log their outcome through Logger rather than throwing, so a
 * failed check does not stop the test.
 */
public class Browser extends DefaultSelenium {
	
	public GlobalConfigProps globalProps;
	public String sBaseURL="";

	/**
	 * sBaseURL stays empty with this constructor, so verifyURL compares against the expected URL
	 * alone.
	 */
	public Browser(String serverHost,
			int serverPort,
			String browserStartCommand,
			String browserURL) {

		super(serverHost, serverPort, browserStartCommand, browserURL);
		globalProps = new GlobalConfigProps();
	}

	public Browser(String serverHost,
			int serverPort,
			String browserStartCommand,
			String browserURL,
			String globalConfigPath) {

		super(serverHost, serverPort, browserStartCommand, browserURL);
		this.sBaseURL = browserURL;
		globalProps = new GlobalConfigProps(globalConfigPath);
	}

	public Browser(String serverHost,
			int serverPort,
			String browserStartCommand,
			String browserURL,
			String globalConfigPath, ClassLoader classLoader) {

		super(serverHost, serverPort, browserStartCommand, browserURL);
		this.sBaseURL = browserURL;
		globalProps = new GlobalConfigProps(globalConfigPath, classLoader);
	}

	@Override
	/**
	 * sets the browser driver to open the given URL and waits for the page to load
	 */
	public void open(String Target){

		try {

			// The open command is sent straight to the command processor with a second argument of
			// "true".
			commandProcessor.doCommand("open", new String[] {Target, "true"});
			waitForPageToLoad(globalProps.timeOut);
			Logger.info("\tNavigated to the url "+sBaseURL+Target+"");
		}
		catch(SeleniumException se){
			Logger.warning("\t\tThere is problem in opening "+sBaseURL+Target+". Ignoring the error and continuing the test...");	
			Logger.warning("\t\tReason for failure : "+se);	
			waitForPageToLoad(globalProps.timeOut);
		}
		catch(Exception e){	
			Logger.warning("\t\tThere is problem in opening "+sBaseURL+Target+". Ignoring the error and continuing the test...");	
			Logger.warning("\t\tReason: "+e);	
		}

	}

	/**
	 * Pauses the script for given time in milliseconds
	 * @param TimeInMilliSec - time in milli seconds to pause
	 */
	public void pause(String TimeInMilliSec){
		try {
			// Non-numeric input throws NumberFormatException and a negative value makes sleep
			// throw. Both are caught and logged, and no pause happens.
			int timeout = Integer.parseInt(TimeInMilliSec);
			Thread.sleep(timeout);
		}
		catch(Exception e){
			Logger.warning("\tException occurred in pause: Reason: "+e);
		}

	}

	/**
	 * Checks whether the String passed is found in the HTML source file for the page currently loaded or not.
	 * If the checkForExists='true', then it passes if the given string is found and fails otherwise.
	 * If the checkForExists='false', then it passes if the the given string is not found and fails otheriwise
	 * @param CheckPoint String to search for in the HTML source
	 */	

	public void findStringInSource(String CheckPoint,boolean checkForExists) throws ObjectNotFoundException {

		String sSourceData=getHtmlSource();
		int iPosition=sSourceData.indexOf(CheckPoint);
		if(checkForExists)
		{
			if(iPosition != -1){
				Logger.info("\tFound \""+CheckPoint+"\" in the html soure");
			}
			else {
				Logger.error("\t\""+CheckPoint+"\" not found in the html soure");
			}
		}
		else{

			if(iPosition == -1){
				Logger.info("\tChecking for the non existence of the element \""+CheckPoint+"\" in the source file and it is not present");
			}
			else {
				Logger.error("\tChecking for the non existence of the element \""+CheckPoint+"\" in the source file,but it is present");
			}
		}
	}
	
	/**
	* @return true if the text is found exactly the same no.of times given as second parameter else false
	* sPattern : Text pattern (e.g. Company\\s*:\\s*Example)
    * sCount   : No. of times pattern repeats. (e.g. if pattern repeats 10 times on the page, then sCount = 10)
	*/
	public boolean verifyPatternCount(String sPattern, String sCount)
	{
		String sSrc= getHtmlSource() ;
		// sPattern is a regular expression, so special characters must be escaped. find() counts
		// non-overlapping matches, e.g. "aa" in "aaaa" counts 2.
		Pattern p =Pattern.compile(sPattern);
		Matcher m=p.matcher(sSrc);
		// A non-numeric sCount throws NumberFormatException, which is not caught here.
		int count = Integer.parseInt(sCount.trim());
		int iCounter = 0;
		while(m.find())
		{
			iCounter++;
		}
		if(iCounter == count)
		{
			Logger.info("Given text count is (" + sCount + ") times matched.");
			return true;
		}
		else
		{
			Logger.error("Text count(" + sCount +") mismatch.");
			Logger.error("\tExpected count: " + sCount+ "");
			Logger.error("\tExisting count: " + iCounter + "");
			return false;
		}		
	}

	

	/**
	 * Implements Browser related actions such as go back, refresh, start new Browser, stop, close and maximize
	 * @param ActionToTake - Method to be called of the browser
	 */

	public void doBrowserAction(String ActionToTake){

		// Names are matched ignoring case. "OPEN" starts a new session through start() rather than
		// opening a URL.
		if (ActionToTake.equalsIgnoreCase("BACK")){

			goBack();
			Logger.info("\tClicked on Browser back button");
		}

		else if (ActionToTake.equalsIgnoreCase("REFRESH")){

			refresh();
			Logger.info("\tRefreshed the browser");

		}
		else if (ActionToTake.equalsIgnoreCase("STOP")){

			stop();	
			Logger.info("\tClicked on Browser stop button");
		}

		else if (ActionToTake.equalsIgnoreCase("OPEN")){

			start();
			Logger.info("\tStarted the new browser");
		}

		else if (ActionToTake.equalsIgnoreCase("CLOSE")){

			close();	
			Logger.info("\tClosed the browser");
		}
		else if (ActionToTake.equalsIgnoreCase("WindowMaximize")){

			windowMaximize();	
			Logger.info("\tMaximized the browser window");
		}
		else {
			Logger.error("\tMethods provided in CSV file is not matchching to the any of browser methods");
		}
	}

	/**
	 * Wrapper method to Selenium getLocation () comparing it with the base URL plus the expected URL
	 * @param sExpectedURL - the URL that needs to be verified
	 */
	public void verifyURL(String sExpectedURL){

		// The base URL is prefixed and the comparison is exact apart from case, e.g. base B with
		// "/login" expects B + "/login".
		sExpectedURL=sBaseURL+sExpectedURL;
		String sActualURL=getLocation();
		if(sActualURL.equalsIgnoreCase(sExpectedURL))
		{
			Logger.info("\tExpected URL: "+"\""+sExpectedURL+"\""+" in CSV file is matching with the actual URL: "+"\""+sActualURL+"\"");
		}
		else {
			Logger.error("\tExpected URL: "+"\""+sExpectedURL+"\""+" in CSV file is not matching with the actual URL: "+"\""+sActualURL+"\"");
		}

	}
	
	/**
	 * Wrapper method to Selenium getLocation () checking that it contains the expected URL
	 * @param sExpectedURL - the URL that needs to be verified
	 */
	public void verifyPartialURL(String sExpectedURL){

		String sActualURL=getLocation();
		// Unlike verifyURL, no base URL is prefixed and the substring match is case-sensitive.
		if(sActualURL.contains(sExpectedURL))
		{
			Logger.info("\tExpected URL: "+"\""+sExpectedURL+"\""+" in CSV file is matching with the actual URL: "+"\""+sActualURL+"\"");
		}
		else {
			Logger.error("\tExpected URL: "+"\""+sExpectedURL+"\""+" in CSV file is not matching with the actual URL: "+"\""+sActualURL+"\"");
		}

	}

}
