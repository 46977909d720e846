package com.gartatia.selenium.framework.page;

import com.gartatia.selenium.framework.exception.ObjectNotFoundException;
import com.gartatia.selenium.framework.utils.DateStamp;
import com.gartatia.selenium.framework.utils.Logger;
import com.thoughtworks.selenium.SeleniumException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * Adds presence checks, logging and file capture on top of Browser. Most methods log problems
 * instead of throwing them.
 */
public class WebObj extends Browser {

	public WebObj(String serverHost,
			int serverPort,
			String browserStartCommand,
			String browserURL) {

		super(serverHost,serverPort,browserStartCommand,browserURL);
	}

	public WebObj(String serverHost,
			int serverPort,
			String browserStartCommand,
			String baseURL,
			String globalConfigPath) {

		super(serverHost,serverPort,browserStartCommand,baseURL,globalConfigPath);
	}

	public WebObj(String serverHost,
			int serverPort,
			String browserStartCommand,
			String baseURL,
			String globalConfigPath, ClassLoader classLoader) {

		super(serverHost,serverPort,browserStartCommand,baseURL,globalConfigPath,classLoader);
	}

	/**
	 * Wrapper method to Selenium Click(...) and wait for page if needed
	 * @param sTarget - to be clicked
	 * @param waitAfterClick - true if wait needed otherwise false
	 */
	public void click(String sTarget, boolean waitAfterClick){
		// A missing element is only logged. The click is still attempted, so any Selenium
		// exception from it propagates.
		if(!isElementPresent(sTarget))
			Logger.error("Element "+ sTarget +" not found");
		super.click(sTarget);
		if(waitAfterClick)
			waitForPageToLoad(globalProps.timeOut);
	}

	/**
	 * Wrapper method to Selenium CLickAt (String s, 10,10) 
	 * @param sTarget - to be clicked
	 * @param sCoordinates - ignored, the element is always clicked at 10,10
	 */
	@Override
	public void clickAt(String sTarget, String sCoordinates){
		if(!isElementPresent(sTarget))
			Logger.error("Element "+ sTarget +" not found");
		super.clickAt(sTarget, "10,10");


		Logger.info("\tClicked on "+ sTarget);
	}

	/**
	 * Wrapper method to Selenium waitForPageToLoad (TimeInMilliSec) method
	 * Waits until the document readyState is complete
	 * @param sTimeOut - time in millseconds
	 */
	@Override
	public void waitForPageToLoad(String sTimeOut){
		try{

			Logger.debug("\t"+"waiting for page. (Timeout: "+sTimeOut+")");

			// The one-second pause and readyState wait run twice, so a page that reports complete
			// and then starts loading again is waited for a second time.
			pause("1000");
			waitForCondition("selenium.browserbot.getCurrentWindow().document.readyState == \"complete\"", sTimeOut);
			pause("1000");
			waitForCondition("selenium.browserbot.getCurrentWindow().document.readyState == \"complete\"", sTimeOut);

		}
		catch(SeleniumException e){

			// getTitle() fails when no window is loaded, which skips the retry. Any failure in the
			// retry is swallowed and the test carries on either way.
			try{
				
				//getTitle() throws exception if window not loaded
				getTitle();
				
				Logger.warning("\t1st chance: problem in waiting for the page. Calling waitForPageToLoad once again...");
				super.waitForPageToLoad(sTimeOut);
			}
			catch(Exception exc){}
			Logger.warning("\tProblem in waiting for the page. Continueing the test..");
		}
	}

	/**
	 * Waits for the element to be present
	 * @param sTarget to wait the element to be present
	 * @param bIsElemenetPresent - is dummy param to match with action methods declaration
	 */
	public void waitForObject(String sTarget, boolean bIsElemenetPresent){

		// The boolean is ignored; it only gives this method the same shape as the other action
		// methods.
		waitForObject(sTarget, globalProps.timeOut);
	}

	/**
	 * Waits for the element to be present
	 * @param sTarget to wait the element to be present
	 */
	public void waitForObject(String sTarget){

		waitForObject(sTarget, globalProps.timeOut);
	}

	/**
	 * Waits for the element to be present
	 * @param sTarget to wait the element to be present
	 * @param sTimeout - timeout value
	 */
	public void waitForObject(String sTarget, String sTimeout){
		// If sTimeout is not numeric, the global timeout is used instead. If that is not numeric
		// either, the exception propagates.
		int iTimeout = 0;
		try{
			iTimeout = Integer.parseInt(sTimeout);
		}
		catch(Exception e){
			iTimeout = Integer.parseInt(globalProps.timeOut);
		}
		//Pausing by 2 sec between checks to not put load on server
		for(int i = 0; i < iTimeout/2000; i++){
			if (isElementPresent(sTarget)){
				return;
			}
			pause("2000");
		}
		// Not finding the element is logged as info, not as an error.
		Logger.info("\tNot able to find '" + sTarget + "' in '" + sTimeout +"' period.");
	}

	/**
	 * Wrapper method to Selenium getValue() and compare with expected value
	 * @param sTarget - attribute whose value to get
	 * @param sValueToVerify -value to verify
	 * @throws ObjectNotFoundException 
	 */
	public void verifyValue(String sTarget, String sValueToVerify) throws ObjectNotFoundException{
		String sActualValue = getValue(sTarget);
		// Exact, case-sensitive comparison.
		if (sActualValue.equals(sValueToVerify))
		{ 
			Logger.info("\tExpected Value: "+sValueToVerify+" in CSV file is matching with the actual value: "+sActualValue); 
		}
		else 
		{
			Logger.error("\tExpected Value: "+"\""+sValueToVerify+"\""+" in CSV is file is not matching with actual value: "+sActualValue); 
		}
	}

	/**
	 * Wrapper method to Selenium getText() and compare with expected value
	 * @param sTarget - attribute whose value to get
	 * @param sValueToVerify -value to verify
	 * @throws ObjectNotFoundException 
	 */
	public   void  verifyText(String sTarget,  String sValueToVerify) throws ObjectNotFoundException{
		String sActualText = getText(sTarget);
		if (sActualText.equals(sValueToVerify))
		{ 
			Logger.info("\tExpected Text: "+sValueToVerify+" in CSV file is matching with the actual Text "+sActualText); 
		}
		else 
		{
			Logger.error("\tExpected Text: "+"\""+sValueToVerify+"\""+" in CSV is file is not matching with the actual text: "+sActualText); 
		}
	}

	/**
	 * Wrapper method to Selenium typeKeys() 
	 * @param Target - Element to type the text
	 * @param ValuToSet - Value to set into the Element
	 */
	@Override
	public void typeKeys(String Target, String ValuToSet){

		// The target is focused first so the key events go to it.
		super.focus(Target);
		super.typeKeys(Target, ValuToSet);
		Logger.info("\tExecuted type keys " + ValuToSet + " on "+ Target) ;

	}

	/**
	 * Wrapper method to Selenium check() method
	 * @param Target - Element to check into of 'Check Box' and 'Radio button'
	 */
	@Override
	public void check(String Target){
		//check the element only if it is not already checked
		// For check boxes and radio buttons getValue reports "on" or "off". Any other value leaves
		// the element untouched and logs an error.
		String sStatus = getValue(Target);
		if (sStatus.equalsIgnoreCase("off")){
			super.check(Target);
			Logger.info("\tChecked " + Target);
		}
		else if (sStatus.equalsIgnoreCase("on")){
			Logger.debug(Target + " is already checked.");
		}
		else{
			Logger.error(Target + " current status (checked / unchecked) is unknown.");
		}
	}
	/**
	 * Wrapper method to Selenium uncheck() 
	 * @param Target - Element to uncheck into of 'Check Box' and 'Radio button'
	 */
	@Override
	public void uncheck(String Target){
		//uncheck the element only if it is checked
		// Same status rule as check(): only "on" leads to an uncheck.
		String sStatus = super.getValue(Target);
		if (sStatus.equalsIgnoreCase("off")){
			Logger.debug(Target + " is already unchecked.");
		}
		else if (sStatus.equalsIgnoreCase("on")){
			super.uncheck(Target);
			Logger.info("\tUnchecked " + Target);
		}
		else{
			Logger.error(Target + "current status (checked / unchecked) is unknown.");
		}
	}

	/**
	 * Wrapper method to Selenium is visible() method can be used to verify the target is not visible or not
	 * @param Target - Element to be checked for visibility
	 */
	public boolean isNotVisible(String Target){

		if (! isVisible(Target)){
			return true;
		}
		else{
			return false;
		}
	}


	/**
	 * Loads the image in the browser using image url from the given attribute of <img>
	 * @param sValue -attribute locator of the image source
	 */
	public void loadImageURL(String sValue){

		String  sImageurl=getAttribute(sValue);
		Logger.debug("\tSource of the image: "+sImageurl);


		// The image URL is opened as given and replaces the current page. Only the log line from
		// open prefixes the base URL.
		open(sImageurl);
	}



	/**
	 * Captures the screen and saves it in the <code>yyyy/MM/dd/Screenshots</code> under the current directory
	 * @param sImageName the name to be given for the image file being saved. e.g. <code>Google_Search_results</code>
	 */
	public String captureScreen(String sImageName){
		try {
			// Make output folder
			File outputFolder = new File(System.getProperty("user.dir") + "/" + DateStamp.getFormattedDate("yyyy/MM/dd") + "/Screenshots");
			if (!outputFolder.exists()) {
				boolean status = outputFolder.mkdirs();
				if(!status) return null;
			}
			return captureScreen(sImageName, outputFolder.getAbsolutePath());
		}

		catch(Exception e){
			Logger.warning(e.getMessage());
			return null;
		}
	}

	/**
	 * Captures the screen and saves it in the specified folder
	 * @param sImageName the name to be given for the image file being saved. e.g. <code>Google_Search_results</code>
	 * @param sTargetFolder the folder to save the image in
	 */
	public String captureScreen(String sImageName, String sTargetFolder){
		try {
			// Make output folder
			File outputFolder = new File(sTargetFolder);
			if (!outputFolder.exists()) {
				boolean status = outputFolder.mkdirs();
				if(!status) return null;
			}

			//The image name with time stamp
			sImageName = sImageName+"_"+DateStamp.getFormattedDate("SSSmmHHddMMyyyy") + ".png";
			String imagePath = outputFolder + "/" + sImageName;
			// The screenshot arrives as a Base64 string and is decoded into the PNG bytes written
			// below.
			String base64Screenshot = super.captureEntirePageScreenshotToString("");
			byte[] decodedScreenshot = Base64.decodeBase64(base64Screenshot.getBytes());
			try (FileOutputStream fos = new FileOutputStream( new File(imagePath) )) {
				fos.write(decodedScreenshot);
			}
			Logger.info("\t<a href=\"file:///" + imagePath + "\">Screenshot</a>");
			return imagePath;
		}
		catch(FileNotFoundException FileNotFound){
			Logger.warning("\tException during the output Folder creation");
			return null;
		}
		catch(Exception e){
			// Every other failure, including decoding or write errors, is logged under this
			// message and returns null.
			Logger.warning("\tLooks like browser is not supported for taking screenshots");
			Logger.warning("\tException in 'CaptureScreen' method, Check WebObj for more info"+e.getMessage());
			return null;
		}
	}

	/**
	 * Captures the Page source and saves it in the <code>yyyy/MM/dd/Htmlsource</code> under the current directory
	 * @param sImageName the name to given test check for 'Captured html file'. e.g. <code>facebookHTMLSource</code>
	 */
	public String captureHtmlPageSource(String sImageName){
		try {
			// Make output folder
			File outputFolder = new File(System.getProperty("user.dir") + "/" + DateStamp.getFormattedDate("yyyy/MM/dd") + "/Htmlsource");
			if (!outputFolder.exists()) {
				boolean status = outputFolder.mkdirs();
				if(!status) return null;
			}
			return captureHtmlPageSource(sImageName, outputFolder.getAbsolutePath());
		}

		catch(Exception e){
			Logger.warning(e.getMessage());
			return null;
		}
	}

	/**
	 * Captures the Page source and saves it in the specified folder
	 * @param sTestCaseName the name to given test check for 'Captured html file'. e.g. <code>facebookHTMLSource</code>
	 * @param sTargetFolder the folder to save the page source in
	 */
	public String captureHtmlPageSource(String sTestCaseName, String sTargetFolder){
		try {
			// Make output folder
			File outputFolder = new File(sTargetFolder);
			if (!outputFolder.exists()) {
				boolean status = outputFolder.mkdirs();
				if(!status) return null;
			}

			//The file name with time stamp
			sTestCaseName = sTestCaseName+"_"+DateStamp.getFormattedDate("SSSmmHHddMMyyyy") + ".html";
			String sHtmlSourcePath = outputFolder + "/" + sTestCaseName;
			String sSourceContent = super.getHtmlSource();

			// getBytes() uses the platform default charset, so the saved file's encoding depends
			// on the machine running the test.
			byte[] bSourceContent = sSourceContent.getBytes();
			try (FileOutputStream fos = new FileOutputStream( new File(sHtmlSourcePath) )) {
				fos.write(bSourceContent);
			}
			Logger.info("\t<a href=\"file:///" + sHtmlSourcePath + "\">HTMLSource</a>");
			return sHtmlSourcePath;
		}
		catch(FileNotFoundException FileNotFound){
			Logger.warning("\tException during the output Folder creation");
			return null;
		}
		catch(Exception e){
			Logger.warning("\tException in 'CaptureHtmlPageSource' method, Check WebObj for more info"+e.getMessage());
			return null;
		}
	}
}
