package com.gartatia.selenium.framework.utils;

import java.io.File;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Notes:
 * The class provides simple utility to,
 * 1. Mail utilities to send a email messages, with and without attachment.
 * 
 * @see javax.mail.internet.MimeBodyPart;
 * @see javax.mail.internet.MimeMessage;
 * @see javax.mail.internet.MimeMultipart;
 */
public class Mail {

	/**
	 * Sends a mail message to the specified recipients. The message body is
	 * sent as HTML.
	 * 
	 * @param aTo One or many email addresses. Each are sent to the
	 *        configured SMTP server and ensure that you provide the email
	 *        domain, e.g. 'gmail.com' or 'hotmail.com'.
	 * @param sFrom String From whom the email is sent to.
	 * @param sSubject String Subject of the message.
	 * @param sMessage String Message of the body.
	 * @return void
	 */
	public static void sendMail(String[] aTo, String sFrom, String sSubject, String sMessage) {
		// A null file array makes the overload below skip the attachment step, so the body goes
		// out as a single HTML part.
		String[] sParam = null;
		Mail.sendMail(aTo, sFrom, sSubject, sMessage, sParam);
	} // sendMail(String[], String, String, String)

	/**
	 * Sends a mail message to the specified recipients. The message body is
	 * sent as HTML.
	 * 
	 * @param aTo One or many email addresses. Each are sent to the
	 *        configured SMTP server and ensure that you provide the email
	 *        domain, e.g. 'gmail.com' or 'hotmail.com'.
	 * @param sFrom String From whom the email is sent to.
	 * @param sSubject String Subject of the message.
	 * @param sMessage String Message of the body.
	 * @param sFilename String Name of the file that needs to be sent with the
	 *        message. Provide the entire path of the file. A file that does
	 *        not exist is ignored.
	 * @return void
	 */
	public static void sendMail(String[] aTo, String sFrom, String sSubject, String sMessage, String sFilename) {
		// A null path still gives a one-element array, so the attachment step runs for it.
		String[] sFileArr = {sFilename};
		sendMail(aTo, sFrom, sSubject, sMessage, sFileArr);
	} // sendMail(String[], String, String, String, String)

	/**
	 * Sends a mail message to the specified recipients. The message body is
	 * sent as HTML.
	 * 
	 * @param aTo One or many email addresses. Each are sent to the
	 *        configured SMTP server and ensure that you provide the email
	 *        domain, e.g. 'gmail.com' or 'hotmail.com'.
	 * @param sFrom String From whom the email is sent to.
	 * @param sSubject String Subject of the message.
	 * @param sMessage String Message of the body.
	 * @param sFilename String[] Name of the file(s) that needs to be sent with
	 *        the message. Provide the entire path of the file(s). Files that
	 *        do not exist are ignored.
	 * @return void
	 */
	public static void sendMail(String[] aTo, String sFrom, String sSubject, String sMessage, String[] sFilename) {
		boolean debug = false;
		try {
			// Create some properties and get the default Session
			Properties props = new Properties();
			// The SMTP relay is read from the mail.smtp.host and mail.smtp.port system properties,
			// 172.20.80.116 and port 25 when they are unset.
			props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "172.20.80.116"));
			props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
			// getDefaultInstance returns one JVM-wide Session. The properties given here take
			// effect only on the first call in the process.
			Session session = Session.getDefaultInstance(props, null);
			session.setDebug(debug);
			// Create a message
			Message msg = new MimeMessage(session);
			// Set the from address
			InternetAddress addressFrom = new InternetAddress(sFrom);
			msg.setFrom(addressFrom);
			// Set the To address
			InternetAddress[] addressTo = new InternetAddress[aTo.length];
			// A malformed address throws here and lands in the outer catch, so the message is sent
			// to no one.
			for (int i = 0; i < aTo.length; i++) {
				Logger.debug("Sending email to: " + aTo[i]);
				addressTo[i] = new InternetAddress(aTo[i]);
			}
			msg.setRecipients(Message.RecipientType.TO, addressTo);
			Logger.debug("Sending email from: " + sFrom);
			// Set the subject and text
			msg.setSubject(sSubject);
			// Single-part HTML body. It is replaced by a multipart below when files are given.
			msg.setContent(sMessage, "text/html");
			// If a file is there as attachment, sending that too.
			if (sFilename != null && sFilename.length != 0) {
				// Returns the same message. If attaching fails, the HTML content set above is kept
				// and the mail still goes out.
				msg = setFileAsAttachment(msg, sMessage, sFilename);
			} // if
			// Send the message
			Transport.send(msg);
			Logger.info("\tSuccessfully sent the message.");
		} // try
		catch (Exception e) {
			// Address, attachment and SMTP failures all end here. The caller gets no exception and
			// no status.
			Logger.warning("\tUnable to send the mail.\n" + "Reason: " + e.getMessage());
		} // catch

	} // sendMail(String[], String, String, String, String[])

	// *******************************************************************************************************************************************************
	/**
	 * Sets the file(s) as an attachment(s) to the given message.
	 * 
	 * @param msg Message Message object to which file attachment needs to be
	 *        added.
	 * @param sMessage String Message of the body, added as an HTML part.
	 * @param sFilename String[] Name of the file(s) that needs to be sent with
	 *        the message. Provide the entire path of the file(s). Files that
	 *        do not exist are ignored.
	 * @return Message Returns the Message object to which attachment added to
	 *         it.
	 */
	public static Message setFileAsAttachment(Message msg, String sMessage, String[] sFilename) {
		try {
			// If a file is there as attachment, sending that too.
			if (sFilename != null && sFilename.length != 0) {
				try {
					// Parts are added in order: every existing file first, then the HTML body
					// last.
					MimeMultipart multipart = new MimeMultipart();
					for (int i = 0; i < sFilename.length; i++) {
						File fAttachment = sFilename[i] == null ? null : new File(sFilename[i]);
						// Null and missing paths are skipped with a warning. If none exist, the
						// multipart holds only the body part.
						if (fAttachment != null && fAttachment.exists()) {
							MimeBodyPart msgAttachment = new MimeBodyPart();
							msgAttachment.attachFile(fAttachment);
							multipart.addBodyPart(msgAttachment);
							Logger.info("\tSending email with file in the attachment: " + sFilename[i]);
						} // if
						else {
							Logger.warning("\tInvalid attachment path: " + sFilename[i] + ". "
									+ "Ignoring attachment.");
						} // else
					}// for
					// The body must be added again as a part, because setContent(multipart)
					// replaces the HTML content set by the caller.
					MimeBodyPart msgText = new MimeBodyPart();
					msgText.setContent(sMessage, "text/html");
					multipart.addBodyPart(msgText);
					// Only reached after every part is built, so a failure above leaves msg with
					// its earlier content.
					msg.setContent(multipart);
				} // try
				catch (Exception e) {
					// Errors while attaching, such as an unreadable file, are logged and msg is
					// returned as it came in.
					Logger.warning("\tUnable to add one or more " + " file "
							+ " as attachment.\nReason: " + e.getMessage());
				} // catch
			} // if
		} // try
		catch (Exception e) {
			Logger.warning("\tUnable to attach file.\n" + "Reason: " + e.getMessage());
		} // catch
		return msg;
	} // setFileAsAttachment(Message, String, String[])

} // Class: Mail
