/*
 * Hooks a test base class into the TestNG lifecycle so that results are recorded, failure evidence
 * is captured and reports are mailed. A suite-wide hook sets the network capture mode. After each
 * method the outcome goes to Results, and a failure also gets a screenshot and page source. After
 * each class a class-level mail may be sent and the browser stopped, and after the first test
 * block the summary mail and log files are written. Each step that needs the browser reads the
 * public driver field, which test code must assign, and is skipped with a warning while it is
 * null.
 */
package com.gartatia.selenium.framework.recovery;

import com.gartatia.selenium.framework.SeleniumDriver;
import com.gartatia.selenium.framework.config.RunConfigProps;
import com.gartatia.selenium.framework.email.ResultsEmail;
import com.gartatia.selenium.framework.results.Results;
import com.gartatia.selenium.framework.utils.Logger;

import org.testng.ITestResult;
import org.testng.TestNG;
import org.testng.annotations.AfterClass;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.AfterTest;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.Optional;
import org.testng.annotations.Parameters;

public class TestNgIntegration extends TestNG
{

	/**
	 * Assigned by test code; the hooks read mail settings through its runProps and skip all
	 * browser and mail work while it is null.
	 */
	public  SeleniumDriver driver;
	
	public  RunConfigProps runProps;
	/**
	 * Static, so it is shared by every instance in the JVM; once the first afterTest call sets it,
	 * later afterTest calls do nothing.
	 */
	static boolean invoked=false;
	
	@Parameters("capture-network-traffic")
	@BeforeSuite(alwaysRun=true)
	public void beforeSuite(@Optional("optional") String sCaptureNetworkTraffic)
	{	
		// Any other value, including the default "optional" used when the parameter is unset,
		// leaves the capture mode as it was.
		if(sCaptureNetworkTraffic.equalsIgnoreCase("true"))
		SeleniumDriver.setCaptureNetworkTrafficMode(true);
		else if (sCaptureNetworkTraffic.equalsIgnoreCase("false"))
		SeleniumDriver.setCaptureNetworkTrafficMode(false);
		
	}
	
	
	@Parameters({"mail-recipients","mail-subject","mail-body","mail-level"})
	@AfterMethod(alwaysRun=true)
	public void afterMethod(@Optional("optional") String sEmailIds,@Optional("optional") String sEmailSubject,
			@Optional("optional") String sEmailBody,@Optional("optional") String sEmailLevel,ITestResult tr )
	{
		
		// Any status other than SUCCESS or SKIP is treated as a failure, so its evidence is
		// captured.
		if (tr.getStatus()==ITestResult.SUCCESS )
		{
			Results.onTestSuccess(tr);
		}
		else if (tr.getStatus()==ITestResult.SKIP)
		{
			Results.onTestSkipped(tr);
		}		
			
		else
		{
			Results.onTestFailure(tr);
			String sTestCaseName=tr.getTestClass().getName()+"."+tr.getName();
			// Slot 0 holds the screenshot file name and slot 1 the page-source file name; both
			// stay null when driver is null, and the array goes to the mail as it is.
			String [] sFileNamesArray=new String[2];
			if (driver !=null)			//if driver object exists
			{
				/*
				 *  Capture the screen shot and save in the screenshot folder
				 * 
				 */
				sFileNamesArray[0]=driver.webobj.captureScreen(sTestCaseName);
				
				/*
				 * Creates  .html files from the page sources at the time failure and save them in the html folder. 
				 */
				sFileNamesArray[1]=driver.webobj.captureHtmlPageSource(sTestCaseName);
			}
			else
			{
				Logger.warning("With new implementations in the framework it is need "
						+ "to comment the following Line in test code /n <br/> public SeleniumDriver driver=null <br/> \n then you are able to capture the screen shots and page source");
			}
			/*
			 * If mail notification scenario is method, send mail notification immediately on failure
			 */
			
			if(driver!=null && sEmailLevel.equalsIgnoreCase("method"))
			{
				// A mail per failure is sent only with mail-level "method"; with other levels,
				// failures reach mail through the class or test hooks.
				ResultsEmail.emailNotificationOnMethods(driver.runProps,tr,sEmailIds,sEmailSubject,sEmailBody,sFileNamesArray);
			}
		}
		
	}
	@Parameters({"mail-recipients","mail-subject","mail-body","mail-level","closeSeleniumSession"})
	@AfterClass(alwaysRun=true)
	public void afterClass(@Optional("optional") String sEmailIds,@Optional("optional") String sEmailSubject,
			@Optional("optional") String sEmailBody,@Optional("optional") String sEmailLevel, @Optional("yes") String sCloseSession )
	{
		if(driver!=null)
	{
		
		if(sEmailLevel.equalsIgnoreCase("class"))
		{
		
			ResultsEmail.emailNotification(driver.runProps,sEmailIds,sEmailSubject,sEmailBody);
		}
		// The default "yes" stops the browser after every class; any other value keeps the session
		// open for the next class.
		if(sCloseSession.equalsIgnoreCase("yes"))
		{
		driver.webobj.stop();				//close the selenium browser session
		Logger.info("Borwser session closed");
		}
	}
		else
		{
			Logger.warning("With new implementations in the framework it is need "
					+ "to comment the following Line in test code /n <br/> public SeleniumDriver driver=null <br/> \n then you are able to capture the screen shots and page source");
		}

}
	@Parameters({"mail-recipients","mail-subject","mail-body","mail-level","dump-log"})
	@AfterTest(alwaysRun=true)
	public void afterTest(@Optional("optional") String sEmailIds,@Optional("optional") String sEmailSubject,
			@Optional("optional") String sEmailBody,@Optional("optional") String sEmailLevel,
			@Optional("yes") String sDumpLog)
	{
		if(!invoked)
		{
			if(driver!=null)
				{
					// Skipped for level "class" because afterClass has already mailed; level
					// "method" still gets this summary mail.
					if(!sEmailLevel.equalsIgnoreCase("class"))
					{	
						ResultsEmail.emailNotification(driver.runProps,sEmailIds,sEmailSubject,sEmailBody);
					}
					
					if(sDumpLog.equalsIgnoreCase("yes"))
					{
						Logger.generateLogs();
					}
					
				}
		else
		{
			//If the driver object is not intialised, then it is impossible to Email the results
			Logger.warning("With new implementations in the framework it is need "
					+ "to comment the following Line in test code /n <br/> public SeleniumDriver driver=null <br/> \n then you are able to capture the screen shots and page source");
		}
	invoked=true;
	}
		
}}
