package com.gartatia.selenium.framework.email;

import com.gartatia.selenium.framework.config.RunConfigProps;
import com.gartatia.selenium.framework.results.Results;
import com.gartatia.selenium.framework.utils.Logger;
import com.gartatia.selenium.framework.utils.Mail;

import java.util.List;

import org.testng.ITestResult;

public class ResultsEmail {

	/**
	 *@param runProps The application-specific framework configurations (a subset of the framework properties)
	 * @param sEmailIds 						Email IDs of the recipients to receive the notification email 
	 * @param sEmailSubject 					Template for the email subject
	 * @param sEmailBody 						Template for the email body
	 */
	public static void emailNotification(RunConfigProps runProps, String sEmailIds,String sEmailSubject,String sEmailBody){
		try{
			Logger.debug("Sending Mail");
			String sSubject="";
			String sMailBody="";
			// Null, empty or "optional" (any case) recipients turn notifications off, and no
			// subject or body is built then.
			if(sEmailIds!=null && !sEmailIds.isEmpty() && !sEmailIds.equalsIgnoreCase("optional")){
				// Addresses are split on commas without trimming, so a space after a comma stays
				// part of the next address.
				String[]sList=sEmailIds.split(",");
				// A null subject or body throws here; the catch below only logs it, so no mail
				// goes out.
				if(sEmailSubject.equals("") || sEmailSubject.equalsIgnoreCase("optional")){
					sSubject= Results.getResultsSnapshot(runProps.env);
				}else{
					sSubject = sEmailSubject;
				}
				// Mail is sent only when at least one test passed, failed or skipped; with no
				// counted results nothing is sent or logged.
				if((Results.iFail + Results.iPass +Results.iSkip)!=0){
					if(sEmailBody.equals("")|| sEmailBody.equalsIgnoreCase("optional")){
						sMailBody =  Results.getDetailedResults( runProps.browserStartCommand, runProps.env);
					}else{
						sMailBody = sEmailBody;
					}
					Mail.sendMail(sList,"automation.runner@mailer.example", sSubject, sMailBody);
				}
			}else{
				Logger.debug("Email notifications turned off");
			}
		}
		catch(Exception e){
			// Every failure, including one from Mail.sendMail, ends here as a debug log; the
			// caller never sees it.
			Logger.debug(e.getMessage());
			Logger.debug("Exeception while sending the mail");
		}
	}

	/**
	 *@param runProps The application-specific framework configurations (a subset of the framework properties)
	 * @param tr The results of the test-method that has failed, such that an email can be sent with information about the method failure
	 * @param sEmailIds 						Email IDs of the recipients to receive the notification email 
	 * @param sEmailSubject 					Template for the email subject
	 * @param sEmailBody 						Template for the email body
	 * @param sFileNames 						Attachment: screenshot names 
	 */
	public static void emailNotificationOnMethods(RunConfigProps runProps, ITestResult tr, String sEmailIds,String sEmailSubject,String sEmailBody, String[] sFileNames){
		try{
			Logger.debug("Sending method failure notification");
			if(sEmailIds!=null && !sEmailIds.isEmpty() && !sEmailIds.equalsIgnoreCase("optional")){
				String[]sList=sEmailIds.split(",");
				if(sEmailSubject.equals("") || sEmailSubject.equalsIgnoreCase("optional")){
					// Default subject, e.g. env "QA" gives "QA:: FAIL
					// ::com.x.LoginTest.testLogin".
					sEmailSubject = runProps.env+":: FAIL ::"+tr.getTestClass().getName()+"."+tr.getName();
				}
				if(sEmailBody.equals("")|| sEmailBody.equalsIgnoreCase("optional")){
					// The body is the method's captured log lines, each followed by "<br/>"; an
					// empty log gives an empty body.
					sEmailBody = "";
					List<String> sLoggerList=Logger.getOutput(tr);
					for(int i=0;i<sLoggerList.size();i++)
						sEmailBody+=sLoggerList.get(i)+"<br/>";
				}
				Mail.sendMail(sList,"automation.runner@mailer.example", sEmailSubject, sEmailBody,sFileNames);
			}
			else 
				Logger.debug("Email notifications turned off");

		}
		catch(Exception e){
			Logger.debug(e.getMessage());
			Logger.debug("Exeception while sending the mail");
		}
	}
}
