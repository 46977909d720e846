/*
 * Runs a keyword-style browser test from CSV rows. startDriver finds a run config and a CSV,
 * either both as classpath resources or both as files on disk. It starts one WebObj browser
 * session and loads the CSV rows, plus the rows of any files named by "CSVInclude" rows, into
 * csvData. runStep and dynamicRunStep pick the rows of a step key and pass each to doUIAction.
 * doUIAction resolves placeholders in the target and value columns through IOManager.parseData,
 * then dispatches on the method column to a built-in action, a check, a traffic analysis or, by
 * reflection, a WebObj method. Values read from the page go into dynamicDataHashMap for later
 * rows, so startDriver (or initialize followed by loadCSV) must run before any step.
 */
package com.gartatia.selenium.framework;

import com.gartatia.selenium.framework.config.CSVColumns;
import com.gartatia.selenium.framework.config.RunConfigProps;
import com.gartatia.selenium.framework.exception.ObjectNotFoundException;
import com.gartatia.selenium.framework.http.traffic.HTTPTrafficAnalyser;
import com.gartatia.selenium.framework.http.traffic.ywa.YWATrafficAnalyzer;
import com.gartatia.selenium.framework.page.WebObj;
import com.gartatia.selenium.framework.utils.DateStamp;
import com.gartatia.selenium.framework.utils.GeneralUtils;
import com.gartatia.selenium.framework.utils.Logger;
import com.gartatia.selenium.framework.utils.Mail;
import com.gartatia.selenium.framework.utils.io.Csv;
import com.gartatia.selenium.framework.utils.io.IOManager;
import com.thoughtworks.selenium.SeleniumException;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.MessagingException;

import org.testng.Assert;

public class SeleniumDriver{
	/**
	 * Browser session; initialize builds and starts one only while this is null, so a session set
	 * here beforehand is kept and reused.
	 */
	public WebObj webobj;
	public RunConfigProps runProps;
	public IOManager iomanager;

	/**
	 * Static, so it is shared by every driver instance: initialize reads it when the browser
	 * starts, and the traffic steps in doUIAction read it when they run, so
	 * setCaptureNetworkTrafficMode has to be called before startDriver for the browser to start
	 * with capture on.
	 */
	private static boolean bCaptureNetworkTraffic = false;

	/**
	 * Last JSON traffic dump taken by a getCapturedNetworkTrafficLogs row;
	 * clearCaptureNetworkTrafficLogs sets it to empty, and the traffic verify rows log an error
	 * while it is null or empty.
	 */
	private String sNetworkTrafficOutput = null;

	/**
	 * Runtime key/value store passed to every parseData call; parseURL and reflective WebObj calls
	 * with a non-void result write into it, so later rows can use values read earlier. initialize
	 * replaces it with an empty map on each call.
	 */
	public HashMap<String, String> dynamicDataHashMap = null;

	/**
	 * Rows of the main CSV followed by the rows of every included file, in that order; every
	 * step-key lookup searches this list.
	 */
	public List<List<String>> csvData;

	/**
	 * Rows of the main CSV whose step key is "CSVInclude"; the value column of each names another
	 * CSV file to append.
	 */
	List<List<String>> IncludeStepKeys = new LinkedList<List<String>>();

	public List<List<String>> includeCSVFileData;

	/**
	 * Both files must be found in the same place: the classpath branch is taken only when both
	 * paths resolve as resources, and the disk branch only when both exist as files; otherwise
	 * neither runProps nor csvData is set.
	 */
	public void startDriver(String runConfigPath, String sCsvPath)
	{
		Logger.debug(runConfigPath);
		Logger.debug(sCsvPath);
		File runConfigFile = new File(runConfigPath);
		File dataFile = new File(sCsvPath);
		Logger.info("Locating config and data files for script execution.");
		if (getClass().getClassLoader().getResource(runConfigPath) != null && getClass().getClassLoader().getResource(sCsvPath) != null)
		{
			Logger.info("Data and Config files are read from inside JAR");
			// runProps has to be assigned before initialize, which reads the server, browser and
			// config settings from it.
			runProps = new RunConfigProps(runConfigPath, this.getClass().getClassLoader());
			initialize(runConfigPath, this.getClass().getClassLoader());
			loadCSV(sCsvPath, this.getClass().getClassLoader());
		}
		else if (runConfigFile.exists() && dataFile.exists())
		{
			Logger.info("Data and Config files are read from outside JAR.");
			runProps = new RunConfigProps(runConfigPath);
			initialize(runConfigPath, null);
			Logger.debug("Selenium Driver object created with runConfigPath");
			loadCSV(sCsvPath);
		}
		else
		{
			Logger.error("Data and Config files are not located inside or outside JARs.");

		}
	}

	public void startDriver(String runConfigPath, String sCsvPath, ClassLoader classLoader)
	{
		startDriver(runConfigPath, sCsvPath);
	}

	/**
	 * Creates the IOManager and an empty dynamicDataHashMap on every call, but starts the browser
	 * only when webobj is null. Start order: construct WebObj, start it (with the
	 * "captureNetworkTraffic=true" option when the static flag is on), maximize the window, apply
	 * the global timeout, then open "/" against the base URL.
	 */
	public void initialize(String runConfigPath, ClassLoader classLoader)
	{
		iomanager = new IOManager();
		dynamicDataHashMap = new HashMap<String, String>();


		if(!runProps.isValidIni)
		{
			Logger.error("RunConfig Values are not initialized, stopping the test.\n\tInvalid RunConfigPath : " + runConfigPath);
		}

		if(webobj==null)
		{
			// Display properties in Log
			Logger.info("===============STARTING THE SELENIUM SESSION WITH BELOW OPTIONS===============");
			Logger.info("");
			Logger.info("");

			Logger.info("Server Host-----------:: "	+ runProps.serverHost);
			Logger.info("Server Port-----------:: " + Integer.toString(runProps.serverPort));
			Logger.info("Browser Start Command-:: " + runProps.browserStartCommand);
			Logger.info("Base URL--------------:: " + runProps.baseURL);
			Logger.info("Run Config Path-------:: " + runConfigPath);
			Logger.info("Global Config Path----:: " + runProps.sGlobalConfigPath);

			Logger.info("");
			Logger.info("");

			// A null loader means the config came from disk; otherwise the same loader used for
			// the config and CSV is handed on to WebObj.
			if(classLoader == null)
			{
				webobj = new WebObj(runProps.serverHost, runProps.serverPort,
						runProps.browserStartCommand, runProps.baseURL, runProps.sGlobalConfigPath);
			}
			else
			{
				webobj = new WebObj(runProps.serverHost, runProps.serverPort,
						runProps.browserStartCommand, runProps.baseURL, runProps.sGlobalConfigPath, classLoader);
			}

			Logger.info("---------------STARTING THE BROWSER FOR TEST---------------");
			if(bCaptureNetworkTraffic)
			{
				Logger.info("captureNetworkTraffic mode is on");
				// The capture option is given only here, at browser start; the traffic rows in
				// doUIAction check the static flag again when they run.
				webobj.start("captureNetworkTraffic=true");
			}
			else
			{
				Logger.info("captureNetworkTraffic mode is off");
				webobj.start();
			}
			webobj.windowMaximize();
			webobj.setTimeout(webobj.globalProps.timeOut);
			webobj.open("/");
		}
	}// end of initialize


	/**
	 * Replaces csvData with the file's rows, then appends included rows. A missing file makes
	 * TestNG's Assert.fail throw an AssertionError, so nothing is read in that case.
	 */
	public void loadCSV(String sCsvFile)
	{
		Logger.debug("CSV File Path: " + sCsvFile);

		File csvFile = new File(sCsvFile);

		if (!csvFile.exists())
		{
			Logger.error("Invalid CSV Path: " + csvFile.getAbsolutePath());
			Assert.fail("Invalid CSV Path: " + csvFile.getAbsolutePath());
		}
		this.csvData = Csv.readCSV(sCsvFile);

		//Below Code: to read include steps keys from CSV
		readStepKeysfromIncludedCsvFiles();
	}

	/**
	 * Reads the CSV as a resource through the loader; the included files are then also read
	 * through that loader, so they must be classpath resources as well.
	 */
	public void loadCSV(String sCsvFile, ClassLoader classLoader)
	{
		if(classLoader == null)
		{
			Logger.error("Invalid classLoader");
		}

		this.csvData = Csv.readCSV(classLoader, sCsvFile);

		//Below Code: to read include steps keys from CSV
		readStepKeysfromIncludedCsvFiles(classLoader);
	}

	public void readStepKeysfromIncludedCsvFiles()
	{
		// The include rows are taken once, from csvData before anything is appended, so only
		// includes named in the main CSV are followed; an included file's own "CSVInclude" rows
		// are appended but not read. Example: two include rows naming files of 5 rows each add 10
		// rows after the main rows.
		IncludeStepKeys  = Csv.readStepKeyData(this.csvData, "CSVInclude");

		for (int IncludeFileCount = 0; IncludeFileCount < IncludeStepKeys.size(); IncludeFileCount++)
		{
			// The value column of the include row is used as a file path, resolved like any
			// java.io path.
			includeCSVFileData = Csv.readCSV(IncludeStepKeys.get(IncludeFileCount).get(CSVColumns.VALUETOSET_COL) );
			this.csvData.addAll(includeCSVFileData);
		}
	}

	public void readStepKeysfromIncludedCsvFiles(ClassLoader classLoader)
	{
		IncludeStepKeys  = Csv.readStepKeyData(this.csvData, "CSVInclude");

		for (int IncludeFileCount = 0; IncludeFileCount < IncludeStepKeys.size(); IncludeFileCount++)
		{
			// Same as the disk version, but each included path is looked up as a classpath
			// resource.
			includeCSVFileData = Csv.readCSV(classLoader, IncludeStepKeys.get(IncludeFileCount).get(CSVColumns.VALUETOSET_COL) );
			this.csvData.addAll(includeCSVFileData);
		}
	}


	/**
	 * Runs, in list order, every row that Csv.readStepKeyData returns for the key, each through
	 * doUIAction. The debug lines open and close an HTML list so the report nests the step's
	 * actions. A key with no rows logs an error and runs no action.
	 */
	public void runStep(String StepKey)
	{
		Logger.debug("Start of Step: " + StepKey + "<ul style=\"margin-top:-20px;margin-bottom:-1px;\">");

		List<List<String>> StepKeyList = Csv.readStepKeyData(this.csvData, StepKey);

		if(StepKeyList.size() == 0)
		{
			Logger.error("\tNo step keys are matching in CSV file for the step key defined in java file, Please make sure that CSV step key is matching with the step mentioned in java file " + StepKey);
		}
		for (int i=0;i<StepKeyList.size();i++)
		{
			doUIAction(StepKeyList.get(i));
		}
		Logger.debug("</ul> Done Step: " + StepKey);
		StepKeyList.clear();
	}

	/**
	 * Runs numbered keys from 1 to iCount; for example ("login", 3) runs login1, login2 and
	 * login3. An iCount below 1 runs nothing.
	 */
	public void runStep(String sStepKey, int iCount)
	{
		runStep(sStepKey,1, iCount);
	}

	/**
	 * Both ends are inclusive: ("step", 2, 4) runs step2, step3 and step4. iStart greater than
	 * iEnd runs nothing.
	 */
	public void runStep(String sStepKey, int iStart, int iEnd)
	{
		for(int i = iStart; i<=iEnd; i++)
		{
			runStep(sStepKey+i);
		}
	}

	/**
	 * Runs each key of the array in order; runConditionalStep passes the keys chosen from a
	 * conditional column through here.
	 */
	public void runStep(String[] sStepKey)
	{
		if(sStepKey == null)
		{
			Logger.error("\tInvalid step key array.");
		}
		for (int i = 0;i<sStepKey.length;i++)
		{
			runStep(sStepKey[i]);
		}
	}

	public void dynamicRunStep(String sTarget, String sValueToSet)
	{
		Logger.debug("Dynamically Starting the Step: " + sTarget + "<ul style=\"margin-top:-20px;margin-bottom:-1px;\">");

		// Works on a clone of the matching rows, so the substitutions below change only this run
		// and leave the rows in csvData as they were.
		List<List<String>> dynamicStepList = GeneralUtils.cloneListOfList(Csv.readStepKeyData(this.csvData,sTarget));

		if(dynamicStepList.size()==0)
		{
			Logger.error("\tNo step key is matching in CSV file for the given step key (" + sTarget + ")");
		}

		// With no parameter text, the rows run exactly as written in the CSV.
		if(sValueToSet == null || sValueToSet.isEmpty())
		{
			Logger.info("No parameters were passed to dynamicRunStep method and continuing the test ");
		}
		else
		{
			HashMap<String, String> dynamicHashForParameters = new HashMap<String, String>();
			// Pick up all key-value pairs from sValueToSet
			Pattern p = Pattern.compile("\\[([^=\\[\\]]*)=([^\\]\\[]*)\\]" );
			// Each "[name=value]" group becomes one map entry. The name may not hold '=', '[' or
			// ']', the value may not hold '[' or ']', and text outside brackets is skipped. A
			// repeated name keeps its last value. An empty name such as "[=x]" jumps to the catch,
			// which logs the syntax; pairs found before it are kept and still substituted.
			Matcher m = p.matcher(sValueToSet);
			try
			{
				while(m.find())
				{
					String sKey = m.group(1);
					String sValue = m.group(2);
					if(!sKey.isEmpty())
					{
						dynamicHashForParameters.put(sKey, sValue);
					}
					else {
						throw new Exception();
					}
				}
			}
			catch (Exception e)
			{
				Logger.error("Syntax error in passing parameters (" + sValueToSet + ") to dynamicRunStep method. \n<BR />Syntax to pass parameters  :  [identifier1=value1][identifier2=value2][identifier3=value3]");
			}

			// A row is changed only when its value column, taken as a name, matches a parameter
			// with a non-empty value. Example: parameters "[user=bob]" and a row whose value
			// column is "user" run with "bob"; "[user=]" leaves "user" in place.
			for (int i = 0;i<dynamicStepList.size();i++)
			{
				if(dynamicStepList.get(i).size()>CSVColumns.VALUETOSET_COL)
				{
					String sKey = dynamicStepList.get(i).get(CSVColumns.VALUETOSET_COL);
					if(! sKey.isEmpty())
					{
						if(dynamicHashForParameters.containsKey(sKey))
						{
							String sValue = dynamicHashForParameters.get(sKey);
							if(sValue != null && !sValue.isEmpty())
							{
								dynamicStepList.get(i).set(CSVColumns.VALUETOSET_COL, sValue);
							}
						}
					}
				}
			}
		}
		// The substituted value still goes through parseData in doUIAction, so a parameter value
		// may itself hold placeholders.
		for (int i=0;i<dynamicStepList.size();i++)
		{
			doUIAction(dynamicStepList.get(i));
		}
		Logger.debug("</ul> Done Step: " + sTarget );
		dynamicStepList.clear();
	}

	/**
	 * The text before the last '.' is the fully qualified class name and the text after it is the
	 * method text: "com.x.Helpers.doLogin" gives class com.x.Helpers and method text "doLogin".
	 * The class needs a public no-argument constructor, and each matched method is called with
	 * this driver and sParameters. Text with no '.' makes substring throw, which the catch logs.
	 */
	public void callUserMethods(String sClassNameAndMethod, String sParameters)
	{
		try
		{
			String sClassName = sClassNameAndMethod.substring(0,sClassNameAndMethod.lastIndexOf("."));
			String sMethodName = sClassNameAndMethod.substring(sClassNameAndMethod.lastIndexOf(".")+1);
			Class userClass = Class.forName(sClassName);
			Object obj = userClass.newInstance();
			// Get list of Methods in the given Java file
			Method[] methodsArray = userClass.getMethods();
			Method method = null;
			for(int i=0;i<methodsArray.length; i++)
			{
				// This is a substring match, so every public method whose name contains the text
				// is invoked, each with (this driver, sParameters). The first failure stops the
				// loop and is only logged.
				if(methodsArray[i].getName().contains(sMethodName))
				{
					method = methodsArray[i];
					method.invoke(obj, this, sParameters);
				}
			}
		}
		catch (Exception e)
		{
			Logger.error("Exception in calling user methods" + e.getMessage());
		}
	}

	/**
	 * Reads the method, target, value and conditional columns by their CSVColumns index; a missing
	 * column counts as empty text. Only target and value go through parseData; the method name and
	 * conditional column are used as written. Names are matched exactly first, then a group of
	 * names case-insensitively, and any other name falls to the reflective WebObj lookup. Any
	 * Exception from an action is caught at the end and logged with a FAIL status.
	 */
	void doUIAction(List<String> RowData)
	{

		Logger.debug("************************* ");
		Logger.debug("RowData: " + RowData);
		// Method Name
		String sMethod = RowData.size() <= CSVColumns.METHOD_COL ? "" : RowData.get(CSVColumns.METHOD_COL);
		if(sMethod == null || sMethod.length() == 0)
		{
			Logger.error("Method name is not defined. Failing the test.");
		}

		// Target
		String sTarget = RowData.size() <= CSVColumns.TARGET_COL ? "" : RowData.get(CSVColumns.TARGET_COL);
		if(sTarget!=null && !sTarget.equals(""))
		{
			sTarget = iomanager.parseData(sTarget, runProps.env, dynamicDataHashMap, runProps);
		}

		String sValueToSet = RowData.size() <= CSVColumns.VALUETOSET_COL ? "" : RowData.get(CSVColumns.VALUETOSET_COL);
		if(sValueToSet!= null && !sValueToSet.equals(""))
		{
			sValueToSet = iomanager.parseData(sValueToSet, runProps.env, dynamicDataHashMap, runProps);
		}


		Logger.info("\tAction\t: " + sMethod);
		Logger.info("\tTarget\t: " + sTarget);
		Logger.info("\tValue\t: " + sValueToSet);

		try
		{

			// "click" passes false and then waits for the page with the global timeout;
			// "clickAndWait" passes true and adds no wait of its own here.
			if (sMethod.equals("click"))
			{
				webobj.click(sTarget, false);
				webobj.waitForPageToLoad(webobj.globalProps.timeOut); // waitForPageToLoad timeout which is defined in the global config
			}
			else if(sMethod.equals("clickAndWait"))
			{
				webobj.click(sTarget, true);
			}
			else if(sMethod.equals("clickAt"))
			{
				webobj.clickAt(sTarget, sValueToSet);
			}
			else if (sMethod.equals("select") || sMethod.equals("selectListIndex"))
			{
				webobj.select(sTarget,sValueToSet);
			}
			else if (sMethod.equals("selectFrame"))
			{
				Logger.warning("\tCalling selectFrame method. Using this method may not give appropriate results while running in IE.");
				webobj.selectFrame(sTarget);
			}
			else if(sMethod.equals("deleteCookies"))
			{
				// A non-empty target is taken as the cookie domain and the value as the cookie
				// name; an empty target deletes all visible cookies instead.
				if(!sTarget.isEmpty())
				{
					webobj.deleteCookie(sTarget, sValueToSet);
					Logger.info("Deleted the cookie with domain " + sTarget + " and name " + sValueToSet);
				}
				else
				{
					webobj.deleteAllVisibleCookies();
					Logger.info("\tAll Visible cookies are deleted");
				}
			}
			else if (sMethod.equals("loadURL"))
			{
				webobj.open(sTarget);
			}
			else if (sMethod.equals("sendMailToMchelp"))
			{
				Logger.debug("\tCalling 'sendMailToMchelp' method to send an email after gold registration in Production");
				sendMailToMchelp();
			}
			else if (sMethod.equals("pause"))
			{
				// The pause length is passed on as text from the value column.
				webobj.pause(sValueToSet);
			}
			else if (sMethod.equals("typeKeys"))
			{
				webobj.typeKeys(sTarget,sValueToSet);
			}
			else if (sMethod.equals("doBrowserAction"))
			{
				webobj.doBrowserAction(sTarget);
			}
			else if(sMethod.equals("verifyTextInSource"))
			{
				Logger.debug("\tCalling findStringInSource method with 'true' as second argument.");
				webobj.findStringInSource(sTarget, true);
			}
			else if(sMethod.equals("verifyTextNotInSource"))
			{
				Logger.debug("\tCalling findStringInSource method with 'false' as second argument.");
				webobj.findStringInSource(sTarget, false);
			}
			else if(sMethod.equals("verifyURL"))
			{
				Logger.debug("\tCalling verifyURL method");
				webobj.verifyURL(sTarget);
			}
			else if (sMethod.equals("parseURL"))
			{
				Logger.debug("\tCalling 'parseURL'method");
				parseURL(sTarget);
			}
			else if (sMethod.equals("check"))
			{
				webobj.check(sTarget);
			}
			else if(sMethod.equals("uncheck"))
			{
				webobj.uncheck(sTarget);
			}
			else if (sMethod.equals("isVisible"))
			{
				if (!webobj.isVisible(sTarget))
				{
					Logger.error("\tThe element \""+sTarget+"\" is not visible");
				}
			}
			else if (sMethod.equals("isNotVisible"))
			{
				if (!webobj.isNotVisible(sTarget))
				{
					Logger.error("\tThe element" + sTarget + "is visible");
				}
			}
			else if (sMethod.equals("dynamicRunStep"))
			{
				dynamicRunStep(sTarget, sValueToSet);
			}
			else if(sMethod.equals("verifyTextPresent") || sMethod.equals("verifyTextNotPresent") || sMethod.equals("verifyObjectPresent") || sMethod.equals("verifyObjectNotPresent") ||
					sMethod.equals("assertText") || sMethod.equals("assertTextNotPresent") || sMethod.equals("assertObject"))
			{
				try
				{
					Logger.debug("\tCalling verifyElementPresent method");
					// The conditional column is read raw; when it starts with "{",
					// verifyElementPresent runs step keys from it instead of logging a failed
					// check.
					String sCondition = RowData.size()<= CSVColumns.CONDITIONAL_COL ? "" : RowData.get(CSVColumns.CONDITIONAL_COL);
					verifyElementPresent(sTarget, sCondition, sMethod);
				}
				catch(IndexOutOfBoundsException e)
				{
					Logger.error("Failure in verifyElementPresent. Reason : " + e.getMessage());
				}
			}
			else if (sMethod.equals("verifyValue")) // for validating the selected value of the dropdown
			{
				webobj.verifyValue(sTarget, sValueToSet);
			}
			else if (sMethod.equals("isChecked"))
			{
				try
				{
					// The checkbox state picks which branch of the conditional column runs; this
					// column is required, as runConditionalStep expects text starting with "{".
					String sConditionalStep = RowData.size()<= CSVColumns.CONDITIONAL_COL ? "" : RowData.get(CSVColumns.CONDITIONAL_COL);
					runConditionalStep(sConditionalStep, webobj.isChecked(sTarget));
				}
				catch(IndexOutOfBoundsException e)
				{
					Logger.error("Failure in isChecked. Reason : " + e.getMessage());
				}

			}
			else if (sMethod.equals("verifyText"))
			{
				webobj.verifyText(sTarget, sValueToSet);
			}
			else if (sMethod.equals("verifyAttributeEquals"))
			{
				// Exact comparison of the value column with the attribute read for the target; a
				// mismatch throws SeleniumException, which the catch below logs as FAIL.
				if(!sValueToSet.equals(webobj.getAttribute(sTarget))){
					throw new SeleniumException("Expected attribute value " + sValueToSet + ", but found " + webobj.getAttribute(sTarget));
				}
			}
			else if (sMethod.equals("verifyAttributeContains"))
			{
				// Passes when the attribute text contains the value column anywhere, for example
				// "btn" in "btn primary".
				if(!webobj.getAttribute(sTarget).contains(sValueToSet)){
					throw new SeleniumException("Expected attribute value to contain " + sValueToSet + ", actual value " + webobj.getAttribute(sTarget));
				}
			}
			else if (sMethod.equals("verifyJsEval"))
			{
				// The script in the target column is evaluated and its text result must equal the
				// value column exactly.
				if(!webobj.getEval(sTarget).equals(sValueToSet)){
					throw new SeleniumException("Expected JS script to return " + sValueToSet + ", actual value " + webobj.getEval(sTarget));
				}
			}
			else if (sMethod.equals("verifyWindowTitleOpen"))
			{
				// Passes when any open window's title contains the target text; the first match
				// ends the loop.
				String[] windowTitles = webobj.getAllWindowTitles();
				boolean windowFound = false;
				for(String window: windowTitles){
					if(window.contains(sTarget)){
						windowFound = true;
						break;
					}
				}
				if(!windowFound){
					throw new SeleniumException("Expected window with title containing [" + sTarget + "], but not found");
				}
			}
			else if (sMethod.equals("verifyWindowLocationOpen"))
			{
				// Same substring test as the title check, applied to each window's "location"
				// attribute.
				String[] windowLocations = webobj.getAttributeFromAllWindows("location");
				boolean windowFound = false;
				for(String window: windowLocations){
					if(window.contains(sTarget)){
						windowFound = true;
						break;
					}
				}
				if(!windowFound){
					throw new SeleniumException("Expected window with location containing [" + sTarget + "], but not found");
				}
			}
			else if(sMethod.equalsIgnoreCase("loadImageURL"))
			{
				// From here on, method names are compared case-insensitively, so "LOADIMAGEURL"
				// also matches.
				webobj.loadImageURL(sTarget);
			}
			else if(sMethod.equalsIgnoreCase("verifyPatternCount"))
			{
				webobj.verifyPatternCount(sTarget, sValueToSet);
			}
			else if (sMethod.equalsIgnoreCase("executeCustomMethods"))
			{
				callUserMethods(sTarget,sValueToSet);
			}
			else if (sMethod.equalsIgnoreCase("verifyYWAParamValues"))
			{
				// The traffic checks need the static flag on and a dump stored by an earlier
				// getCapturedNetworkTrafficLogs row. With the flag off, the row only logs a
				// warning and is then reported as SUCCESS.
				if(bCaptureNetworkTraffic)
				{
					if(sNetworkTrafficOutput!=null && !sNetworkTrafficOutput.isEmpty())
					{
						YWATrafficAnalyzer ywa = new YWATrafficAnalyzer(sNetworkTrafficOutput);
						if(!ywa.verifyYWAParamValues(sValueToSet))
						{
							throw new SeleniumException("	YWA param value mismatch");
						}
					}
					else
					{
						Logger.error("	Unable to read HTTP traffic. \n			Please be sure to call 'captureNetworkTraffic' method before calling this method. \n			If you are using proxy, please check your proxy settings once. \n		See http://wiki.example/display/Dept/Reporting+Testing+Automation+Using+Selenium+Framework for more details.");
					}
				}
				else
				{
					Logger.warning("		captureNetworkTraffic mode is off, ignoring this step.");
				}
			}
			else if(sMethod.equalsIgnoreCase("verifyNetworkTraffic"))
			{
				if(sTarget.isEmpty() || sValueToSet.isEmpty())
				{
					// A plain Exception thrown here is reported through the "Unknown Exception"
					// catch.
					throw new Exception("Invalid data in CSV (Either URL or response code values are empty. Please correct it and run again.");
				}
				if(bCaptureNetworkTraffic)
				{
					if(sNetworkTrafficOutput!=null && !sNetworkTrafficOutput.isEmpty())
					{
						HTTPTrafficAnalyser hta = new HTTPTrafficAnalyser(sNetworkTrafficOutput);
						// The analyser gets the stored JSON dump; the target is the URL to match
						// and the value the expected response code.
						if(!hta.verifyMatchingUrl(sTarget, sValueToSet))
						{
							throw new SeleniumException("	HTTP Request mismatch");
						}
					}
					else
					{
						Logger.error("	Unable to read HTTP traffic. \n			Please be sure to call 'captureNetworkTraffic' method before calling this method. \n			If you are using proxy, please check your proxy settings once. \n		See http://wiki.example/display/Dept/Reporting+Testing+Automation+Using+Selenium+Framework for more details.");
					}
				}
				else
				{
					Logger.warning("		captureNetworkTraffic mode is off, ignoring this step.");
				}

			}
			else if(sMethod.equalsIgnoreCase("verifyHTTPParamValues"))
			{
				if(sTarget.isEmpty() || sValueToSet.isEmpty())
				{
					throw new Exception("Invalid data in CSV (Either URL or param name values are empty. Please correct it and run again.");
				}
				if(bCaptureNetworkTraffic)
				{
					if(sNetworkTrafficOutput!=null && !sNetworkTrafficOutput.isEmpty())
					{
						HTTPTrafficAnalyser hta = new HTTPTrafficAnalyser(sNetworkTrafficOutput);
						// The target is the request URL and the value holds the parameter names or
						// values to check in that request.
						if(!hta.verifyHTTPRequestParamValues(sTarget, sValueToSet))
						{
							throw new SeleniumException("	HTTP param values mismatch");
						}
					}
					else
					{
						Logger.error("	Unable to read HTTP traffic. \n			Please be sure to call 'captureNetworkTraffic' method before calling this method. \n			If you are using proxy, please check your proxy settings once. \n		See http://wiki.example/display/Dept/Reporting+Testing+Automation+Using+Selenium+Framework for more details.");
					}
				}
				else
				{
					Logger.warning("		captureNetworkTraffic mode is off, ignoring this step.");
				}
			}
			else if(sMethod.equalsIgnoreCase("getCapturedNetworkTrafficLogs"))
			{
				if(bCaptureNetworkTraffic)
				{
					// Stores the JSON dump that the later verify rows analyse, so in the CSV the
					// page actions come first, then this row, then the verify rows.
					sNetworkTrafficOutput = webobj.captureNetworkTraffic("json");
				}
				else
				{
					Logger.warning("		captureNetworkTraffic mode is off, ignoring this step.");
				}
			}
			else if(sMethod.equalsIgnoreCase("clearCaptureNetworkTrafficLogs"))
			{
				if(bCaptureNetworkTraffic)
				{
					// The dump is fetched and dropped, and the stored text is set to empty, so
					// verify rows log an error until a new dump is stored.
					webobj.captureNetworkTraffic("json");
					sNetworkTrafficOutput = "";
				}
				else
				{
					Logger.warning("		captureNetworkTraffic mode is off, ignoring this step.");
				}
			}
			else
			{
				//get the list of methods in webobj-defaultSelenium
				Method [] aListOfMethods = webobj.getClass().getMethods();
				// Matches the name case-insensitively, and when several overloads share it, the
				// last one in getMethods order sets the parameter count. The getMethod calls below
				// use the CSV text as written, so its case must match the real method name;
				// otherwise NoSuchMethodException is caught and logged as FAIL.
				Method method = null;
				int iNoOfParameters=0;
				// Loop to check the given method matches any method in aListOfMethods
				for(int i=0;i<aListOfMethods.length; i++)
				{
					if(aListOfMethods[i].getName().equalsIgnoreCase(sMethod))
					{
						Type[] methodParameters = aListOfMethods[i].getGenericParameterTypes();
						iNoOfParameters = methodParameters.length;
						method = aListOfMethods[i];
					}
				}

				if(method == null)
				{
					Logger.error("	Given method '" + sMethod + "' doesn't exist in WebObj (DefaultSelenium) class");
				}

				Class returnType = method.getReturnType();

				Object returnObj = null;
				// Call the method dynamically based on number of parameters
				switch(iNoOfParameters)
				{
				// All parameters are taken as String. One-parameter methods get the target, or the
				// value when the target is empty. Example: getText with target "id=total" and
				// value "sum" calls getText("id=total"), and the result is stored under "sum".
				case 0:
					method = webobj.getClass().getMethod(sMethod, new Class []{});
					returnObj = method.invoke(webobj, new Object[]{});
					break;
				case 1:
					String sParam = sTarget != null && !sTarget.equals("")?sTarget:sValueToSet;
					method = webobj.getClass().getMethod(sMethod, String.class);
					returnObj = method.invoke(webobj, sParam);
					break;
				case 2:
					method = webobj.getClass().getMethod(sMethod, String.class, String.class);
					returnObj = method.invoke(webobj, sTarget, sValueToSet);
					break;
				// Methods with three or more parameters are not called, so returnObj stays null.
				default:
					Logger.error("	The method (" + sMethod + ") defined in CSV is not defined in default selenium");
					break;
				}

				// A non-void result is stored under column 3 as its key, as text: an array's items
				// are joined with ','. In the two-argument case the same text is also passed as the
				// argument. With no key, the result is dropped.
				if(!returnType.toString().equals("void"))
				{
					if(sValueToSet != null && sValueToSet.length()>0)
					{
						String sReturnValue = returnObj instanceof String[] ? String.join(",", (String[])returnObj) : Objects.toString(returnObj, null);
						Logger.info("	Storing " + sReturnValue + " in to hash with key '" + sValueToSet + "'");
						dynamicDataHashMap.put(sValueToSet,sReturnValue);
					}
					else
					{
						Logger.warning("	Not validating the return value.");
					}
				}

				// Every reflective call ends with a page-load wait using the global timeout, even
				// when the call does not navigate.
				webobj.waitForPageToLoad(webobj.globalProps.timeOut);
			}

			Logger.info("	Action ("+sMethod+") Status: " + "SUCCESS");
		}
		catch (ObjectNotFoundException one)
		{
			Logger.info("	Action ("+sMethod+") Status: " + "FAIL");
			Logger.error("\"" + sTarget + "\" not found. Exception: " + one.getMessage());
		}
		catch (SeleniumException se)
		{
			Logger.info("	Action ("+sMethod+") Status: " + "FAIL");
			Logger.error("	Selenium Exception found. Exception: " + se.getMessage());
		}
		catch(Exception e)
		{
			Logger.info("	Action ("+sMethod+") Status: " + "FAIL");
			Logger.error("	Unknown Exception found. Exception: " + e.getMessage());
		}
	}// end of doUIAction


	/**
	 * isElementFound means the check passed, not that something was found: for the "NotPresent"
	 * types it is true when the text or object is absent. Text checks use isTextPresent and object
	 * checks use isElementPresent. A conditional column starting with "{" runs the step keys that
	 * IOManager picks for the outcome instead of logging a failed check; otherwise a failed check
	 * logs an error.
	 */
	public void verifyElementPresent(String CheckPoint, String sConditionalCheckPoint, String CheckPointType) throws ObjectNotFoundException
	{
		boolean isElementFound = false;

		if(CheckPoint != null && sConditionalCheckPoint!= null && CheckPointType!= null)
		{
			if (CheckPointType.equals("verifyTextPresent") || CheckPointType.equals("assertText"))
			{
				if (webobj.isTextPresent(CheckPoint) == true)
				{
					Logger.info("\t<b>CheckPoint:</b>'"+CheckPoint+"' text found on the webpage");
					isElementFound = true;
				}
				else
				{
					Logger.info("\t<b>CheckPoint:</b>'"+CheckPoint+"' text not found on the webpage");
					isElementFound = false;
				}
			}
			if (CheckPointType.equals("assertTextNotPresent") || CheckPointType.equals("verifyTextNotPresent"))
			{
				if (webobj.isTextPresent(CheckPoint) == false)
				{
					Logger.info("\t<b>CheckPoint:</b>'"+CheckPoint+"' text not found on the webpage");
					isElementFound = true;
				}
				else
				{
					Logger.info("\t<b>CheckPoint:</b>'"+CheckPoint+"' text found on the webpage");
					isElementFound = false;
				}
			}
			if (CheckPointType.equals("verifyObjectPresent") || CheckPointType.equals("assertObject"))
			{
				if (webobj.isElementPresent(CheckPoint) == true)
				{
					Logger.info("\t<b>CheckPoint:</b>'"+CheckPoint+"' Object found in the webpage.");
					isElementFound = true;
				}
				else
				{
					Logger.info("\t<b>CheckPoint:</b>'"+CheckPoint+"' Object not found.");
					isElementFound = false;
				}
			}
			if (CheckPointType.equals("verifyObjectNotPresent"))
			{
				if (webobj.isElementPresent(CheckPoint) == false)
				{

					Logger.info("\t<b>CheckPoint:</b>'"+CheckPoint+"' object not found on the webpage.");
					isElementFound = true;
				}
				else
				{
					Logger.info("\t<b>CheckPoint:</b>'"+CheckPoint+"' object found.");
					isElementFound = false;
				}
			}
		}
		else
		{
			Logger.error("\tInvalid data(null) is passed to \"verifyElementPresent\" function.");
		}

		// getStepKeysFromConditionalCheckPoint gets the check outcome and returns the keys for
		// that branch; a null result falls into the empty catch, so no step runs.
		if(sConditionalCheckPoint.startsWith("{"))
		{
			Logger.debug( "\tExecuting conditional step keys.");
			Logger.debug("		Conditional Data Present in CSV : " + sConditionalCheckPoint);
			String[] stepKeys = iomanager.getStepKeysFromConditionalCheckPoint(sConditionalCheckPoint, isElementFound);
			try{
				for(int j=0;j < stepKeys.length;j++)
				{
					Logger.debug("		Executing '"+stepKeys[j]+"' step key from conditional statement.");
					runStep(stepKeys[j]);
				}
			}
			catch (NullPointerException NPE)
			{
			}
		}
		else if ((CheckPointType.equals("assertObject") && !isElementFound) || (CheckPointType.equals("assertText") && !isElementFound))
		{
			Logger.error("	\"" + CheckPoint + "\" not found");
		}
		else if(!isElementFound)
		{
			Logger.debug( "	Check point is not assert type");
			Logger.error("	\"" + CheckPoint + "\" not found");
		}
	}// end of verifyElementPresent


	/**
	 * The boolean chooses the branch of the "{...}" text that IOManager parses, and the chosen
	 * keys run in order through runStep(String[]).
	 */
	public void runConditionalStep(String sConditionalStep, boolean bCondition)
	{
		if (sConditionalStep.equals("")|| !sConditionalStep.startsWith("{"))
		{
			Logger.error("Invalid format in CSV");
		}
		Logger.debug("	Executing conditional step keys.");
		Logger.debug("		Conditional Data Present in CSV : " + sConditionalStep);
		String[] stepKeys = iomanager.getStepKeysFromConditionalCheckPoint(sConditionalStep, bCondition);

		if(stepKeys==null)
			Logger.error("		No steps are found in conditaion step (" + sConditionalStep + ") for condition ("+ bCondition+")");

		Logger.debug("		Executing conditional steps...");
		runStep(stepKeys);
	}

	public void parseURL(String sValue)
	{
		// Format is "delimiter(key)": the text before '(' splits the current browser location, and
		// the text between '(' and ')' becomes the map key. Example: "id=(regId)" with location
		// "/p?id=42" splits into "/p?" and "42" and stores regId=42. With the delimiter absent,
		// regId is stored as "". With the delimiter present twice, only the text between its first
		// two occurrences is kept.
		String[] lsValue = sValue.split("\\(");
		if(lsValue.length>1)
		{
			String[] lsKey = lsValue[1].split("\\)");
			String sBrowserURL = webobj.getLocation();
			String[] sRequiredValue = getTokens(sBrowserURL , lsValue[0]);
			if(sRequiredValue.length>1)
			{
				Logger.debug(sRequiredValue[1]);
				dynamicDataHashMap.put(lsKey[0], sRequiredValue[1]);
			}
			else
			{
				dynamicDataHashMap.put(lsKey[0], "");
			}
		}
		else
		{
			Logger.error("	Invalid format of 'parseURL' command");
		}
	}


	//getRegId
	public String getRegID()
	{
		// Returns the last '/'-separated segment of the current location: "/reg/12345" gives
		// "12345". String.split drops trailing empty pieces, so "/reg/12345/" also gives "12345".
		String sURL = webobj.getLocation();
		String[] tokens = sURL.split("\\/");
		String sRegID = tokens[tokens.length-1];
		Logger.debug("Registration id :" + sRegID);
		return(sRegID);
	}



	//sendEmailToMcHelp if Test Environment is Production
	public void sendMailToMchelp() throws MessagingException
	{
		// The subject and body are built before the environment check, so getRegID reads the
		// browser location in every environment. Only when env equals "Production", ignoring case,
		// is the comma-separated list under "<env>.MailToMcHelp" mailed. If that send throws, the
		// same body goes with an alert subject to the list under "<env>.ScriptResultsTo". In any
		// other environment, only a log line is written.
		String sEnv = runProps.env;
		Logger.info("Tests started on "+sEnv+" Environment");
		String sNotifications = "";
		boolean bMailSent = false;
		String sSubject = "Amex Card Usage on prod for testing on "+DateStamp.getDate();
		String sBody = "<br/>Environment: Production<br/><br/>CC Number: *******1007<br/><br/>Date: " +DateStamp.getDate()+ "<br/>" + "<br/>" + "Registration ID :" +getRegID();
		String[] sList;

		if(sEnv.equalsIgnoreCase("Production"))
		{
			try
			{
				sNotifications = runProps.envProperties.getProperty(sEnv +".MailToMcHelp");
				Logger.info("MCHELP:" + sNotifications);
				sList = sNotifications.split(",");
				Mail.sendMail(sList,"qa-sender@mail.example",sSubject,sBody);
				bMailSent = true;
				Logger.info("	Mail sent to mchelp after Production Gold Registration");
			}
			catch(Exception e)
			{
				bMailSent = false;
				Logger.info("Exception in McHelp mail sending");
				Logger.warning(e.getMessage());
			}
		}
		if(!bMailSent && sEnv.equalsIgnoreCase("Production"))
		{
			sSubject = "Automation Alert: Fail to send mail to McHelp"+"Send the mail manually with Below Details";
			sNotifications = runProps.envProperties.getProperty(sEnv + ".ScriptResultsTo");
			sList = sNotifications.split(",");
			Mail.sendMail(sList,"qa-sender@mail.example",sSubject,sBody);
		}
		else
		{
			Logger.info("	Mail will not be sent to the mchelp as the gold registration" + "is not performed in Production");
		}
	}


	/**
	 * The delimiter is used as a regular expression, so characters such as '?' or '.' in a
	 * parseURL delimiter act as regex syntax.
	 */
	String[]  getTokens(String sValue, String delimiter)
	{

		return sValue.split(delimiter);
	}

	//login to profile as default login
	public void login(String UID, String PWD)
	{
		// Clears the visible cookies, opens the login page against the base URL, resolves
		// placeholders in both credentials, types them, clicks the "sendAutoLoginCookie" input and
		// then the login input.
		webobj.deleteAllVisibleCookies();

		webobj.open("/profile/login.html");
		// Parse the data if required
		UID = iomanager.parseData(UID, runProps.env, dynamicDataHashMap, runProps);
		PWD = iomanager.parseData(PWD, runProps.env, dynamicDataHashMap, runProps);

		// Entering UserID to login
		webobj.type("css=input[name=registrationId]", UID);

		// Entering Password to login
		webobj.type("css=input[name=password]", PWD);

		webobj.click("css=input[name=sendAutoLoginCookie]");

		// clicking on login button
		webobj.click("css=input[name=login]");
	}

	// Load Component or WebApp by checking the Test type in RunConfig.ini
	public void loadComponentOrWebapp(String WebAppURL,String ComponentName, String Template, String GridSize, String OptionalParam)
	{
		// For "ComponentTest", builds the URL from sComponentURL; for example ("x", "Nav", "t1",
		// "3", "a=b") opens "<componentURL>/content?component=Nav&template=t1&grid_size=3&a=b".
		// Only OptionalParam goes through parseData, and no part is URL-encoded. For "WebAppTest",
		// opens the parsed WebAppURL and waits for the page, which the component branch does not
		// do.
		if(runProps.sTestType.equalsIgnoreCase("ComponentTest"))
		{
			String optParam = iomanager.parseData(OptionalParam, runProps.env, dynamicDataHashMap, runProps);
			String componentURL = runProps.sComponentURL + "/content?" + "component=" + ComponentName + "&template=" + Template + "&grid_size=" + GridSize + "&" + optParam;
			webobj.open(componentURL);
		}
		else if(runProps.sTestType.equalsIgnoreCase("WebAppTest"))
		{
			webobj.open(iomanager.parseData(WebAppURL, runProps.env, dynamicDataHashMap, runProps));
			webobj.waitForPageToLoad(webobj.globalProps.timeOut); // waitForPageToLoad timeout which is defined in the global config
		}
		else
		{
			Logger.error("	Provide valid test type(WepAppTest or ComponentTest) in RunConf.ini");
		}
	}


	/**
	 * Sets the static flag for every driver instance; it must be set before initialize for the
	 * browser to start with capture on.
	 */
	public static void setCaptureNetworkTrafficMode(boolean bStatus) {
		bCaptureNetworkTraffic = bStatus;
	}

}//end of SeleniumDriver Class
