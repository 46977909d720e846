/*
 * Runs user test classes built on TestNgIntegration inside a nested TestNG run, then checks what
 * the integration leaves behind. That includes the static pass and fail counters, page sources and
 * reports saved under today's date folder, and result mail. The mail is caught by a GreenMail SMTP
 * server on the port that TestHost points mail.smtp.port at. Results and TestNgIntegration.invoked
 * are static, so reset clears them before each method, and it purges the mailbox so each test
 * counts only its own messages.
 */
package com.gartatia.selenium.framework.recovery;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.gartatia.selenium.framework.SeleniumDriver;
import com.gartatia.selenium.framework.results.Results;
import com.gartatia.selenium.framework.utils.DateStamp;
import com.gartatia.selenium.framework.utils.Logger;
import com.gartatia.selenium.framework.utils.Mail;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.testng.TestNG;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;
import org.testng.xml.XmlClass;
import org.testng.xml.XmlSuite;
import org.testng.xml.XmlTest;

/** A TestNG run of a TestNgIntegration class, its results, reports and result mail. */
public class TestNgIntegrationTest {

	/**
	 * File names and mail subjects start with this fully qualified class name, so it is used as
	 * their prefix.
	 */
	private static final String CLASS = ReportedUserTest.class.getName();
	private final GreenMail greenMail = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

	@BeforeClass
	public void startSmtp() {
		greenMail.start();
	}

	@BeforeMethod
	public void reset() throws Exception {
		// Static state would otherwise carry over from the previous nested run and throw off the
		// counts.
		TestNgIntegration.invoked = false;
		Results.iPass = Results.iFail = Results.iSkip = 0;
		Results.testCaseResultsList.clear();
		greenMail.purgeEmailFromAllMailboxes();
	}

	/**
	 * Builds a suite in code that holds one test and one class. The given map becomes the suite
	 * parameters, such as mail-recipients, that the integration reads. With default listeners off
	 * and verbosity 0, the nested run writes no TestNG reports of its own. The TestNG object is
	 * returned so callers can ask hasFailure.
	 */
	private TestNG runUserTest(Class<?> userTest, Map<String, String> parameters) {
		XmlSuite suite = new XmlSuite();
		suite.setParameters(parameters);
		XmlTest test = new XmlTest(suite);
		test.getClasses().add(new XmlClass(userTest.getName()));
		TestNG testng = new TestNG();
		testng.setUseDefaultListeners(false);
		testng.setVerbose(0);
		testng.setXmlSuites(Collections.singletonList(suite));
		testng.run();
		return testng;
	}

	/**
	 * Lists the files in a folder such as yyyy/MM/dd/Reports, relative to the working directory
	 * and named after today's date, whose names start with the prefix. Returns the one modified
	 * last, or null when no file matches.
	 */
	private static File newest(String sFolder, String sPrefix) {
		File[] files = new File(DateStamp.getFormattedDate("yyyy/MM/dd") + "/" + sFolder).listFiles((dir, name) -> name.startsWith(sPrefix));
		File newest = null;
		for (File file : files) {
			if (newest == null || file.lastModified() > newest.lastModified()) {
				newest = file;
			}
		}
		return newest;
	}

	@Test
	public void recordsResultsSavesPageSourceAndWritesReports() throws Exception {
		// Set one second early so a file written in the same second still counts where
		// lastModified is rounded to whole seconds.
		long lStart = System.currentTimeMillis() - 1000;
		runUserTest(ReportedUserTest.class, Collections.<String, String>emptyMap());
		assertEquals(Results.iPass, 1);
		assertEquals(Results.iFail, 1);
		// The failing method's page source is saved under a name that starts with CLASS.fails_ and
		// must come from this run.
		File source = newest("Htmlsource", CLASS + ".fails_");
		assertTrue(source.lastModified() >= lStart && new String(Files.readAllBytes(source.toPath())).contains("Welcome"));
		String sReport = new String(Files.readAllBytes(newest("Reports", "FormatedReport_").toPath()));
		assertTrue(sReport.contains("CLASS: " + CLASS) && sReport.contains("Action (verifyText) Status: SUCCESS"), sReport);
		assertTrue(newest("Reports", "RawOutput_").lastModified() >= lStart);
		// Without a mail-recipients parameter, the run must send no mail.
		assertEquals(greenMail.getReceivedMessages().length, 0);
	}

	@Test
	public void reportFolderThatCannotBeMadeFailsTheCaller() throws Exception {
		File blocker = File.createTempFile("reports", ".txt");
		String sUserDir = System.getProperty("user.dir");
		System.setProperty("user.dir", blocker.getPath());
		try {
			expectThrows(AssertionError.class, Logger::generateLogs);
		} finally {
			System.setProperty("user.dir", sUserDir);
			blocker.delete();
		}
	}

	@Test
	public void mailsSummaryAndFailingMethod() throws Exception {
		Map<String, String> parameters = new java.util.HashMap<String, String>();
		// Two recipients with the method mail level should produce a summary mail plus one mail
		// per failing method.
		parameters.put("mail-recipients", "lead@lead.example,qa@qa.example");
		parameters.put("mail-level", "method");
		runUserTest(ReportedUserTest.class, parameters);
		// One copy of each mail for each recipient: the summary and the failing method's mail.
		MimeMessage[] messages = greenMail.getReceivedMessages();
		String[] subjects = new String[messages.length];
		MimeMessage summary = null;
		MimeMessage failure = null;
		for (int i = 0; i < messages.length; i++) {
			subjects[i] = messages[i].getSubject();
			// Only the summary subject starts with FAIL ::, so any other message is the failing
			// method's mail.
			if (subjects[i].startsWith("FAIL :: ")) {
				summary = messages[i];
			} else {
				failure = messages[i];
			}
		}
		Arrays.sort(subjects);
		// ReportedUserTest yields 1 pass and 1 fail. After sorting, both summaries come first,
		// because F sorts before t.
		String sSummary = "FAIL :: test_:1 Pass, 1 Fail, 0 Exclude";
		String sFailure = "test:: FAIL ::" + CLASS + ".fails";
		assertEquals(subjects, new String[] {sSummary, sSummary, sFailure, sFailure});
		// Both recipients appear in a single To header.
		assertEquals(summary.getHeader("To", ","), "lead@lead.example, qa@qa.example");
		String sBody = (String) summary.getContent();
		assertTrue(sBody.contains("CLASS: " + CLASS) && sBody.contains("<tr><td>passes</td><td>PASS</td></tr>"), sBody);
		// The page source is attached though no screenshot could be taken.
		MimeMultipart parts = (MimeMultipart) failure.getContent();
		// Part 0 is the saved page source and part 1 is the step log, which starts at the broken
		// step.
		assertTrue(parts.getBodyPart(0).getFileName().startsWith(CLASS + ".fails_"));
		assertTrue(((String) parts.getBodyPart(1).getContent()).startsWith("[DEBUG]   Start of Step: broken"));
	}

	@Test
	public void sendMailToMchelpOnlyInProduction() throws Exception {
		SeleniumDriver driver = new SeleniumDriver();
		driver.startDriver("src/test/resources/cfg/runconfig.properties", "src/test/resources/cfg/home.csv");
		try {
			driver.sendMailToMchelp();
			assertEquals(greenMail.getReceivedMessages().length, 0);
			// Only with env set to Production is the help mail sent; its two To addresses give two
			// received copies.
			driver.runProps.env = "Production";
			driver.sendMailToMchelp();
			MimeMessage[] messages = greenMail.getReceivedMessages();
			assertEquals(messages.length, 2);
			assertEquals(messages[0].getHeader("To", ","), "mchelp@one.example, mchelp@two.example");
		} finally {
			driver.webobj.stop();
		}
	}

	@Test
	public void capturedTrafficIsVerified() {
		// The suite parameter switches capture mode on; the next line switches it off at once so
		// later drivers do not capture. On failure, the message shows the throwable of the first
		// recorded result.
		TestNG testng = runUserTest(TrafficUserTest.class, Collections.singletonMap("capture-network-traffic", "true"));
		SeleniumDriver.setCaptureNetworkTrafficMode(false);
		assertFalse(testng.hasFailure(), String.valueOf(Results.testCaseResultsList.get(0).getTestResult().getThrowable()));
		assertEquals(Results.iPass, 1);
	}

	@Test
	public void mailCarriesExistingAttachments() throws Exception {
		// missing.txt does not exist, so only home.csv is attached; the expected parts are that
		// file followed by the HTML body.
		Mail.sendMail(new String[] {"qa@qa.example"}, "runner@mail.example", "Files", "<b>see files</b>",
				new String[] {"src/test/resources/cfg/home.csv", "missing.txt"});
		MimeMultipart parts = (MimeMultipart) greenMail.getReceivedMessages()[0].getContent();
		assertEquals(parts.getCount(), 2);
		assertEquals(parts.getBodyPart(0).getFileName(), "home.csv");
		assertEquals(parts.getBodyPart(1).getContent(), "<b>see files</b>");
	}

	@AfterClass(alwaysRun = true)
	public void stopSmtp() {
		greenMail.stop();
	}
}
