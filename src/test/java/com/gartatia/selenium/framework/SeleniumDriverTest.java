/*
 * Starts one SeleniumDriver from classpath config and cfg/steps.csv, then runs steps that
 * navigate, include other steps, store values and call back into this class. Results are read from
 * the driver's dynamicDataHashMap and the browser location. Every test shares that driver, so
 * stored keys and the current page carry over from one test to the next. A second driver that uses
 * the standard CSV parser is started and stopped inside its own test.
 */
package com.gartatia.selenium.framework;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.gartatia.selenium.TestHost;
import com.gartatia.selenium.framework.utils.io.Csv;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Configs and CSV from the classpath, step composition, data directives and the driver's site actions. */
public class SeleniumDriverTest {

	/**
	 * Location that each include step is expected to end on.
	 */
	private static final String FORM = TestHost.SITE + "/form.html";
	private final SeleniumDriver driver = new SeleniumDriver();

	@BeforeClass
	public void start() {
		driver.startDriver("cfg/runconfig.properties", "cfg/steps.csv");
	}

	/** Called by the CSV's executeCustomMethods row. */
	public void recordCall(SeleniumDriver seleniumDriver, String sValue) {
		// The CSV row's argument arrives as sValue, and the numbered test expects it to be hello;
		// storing it under custom shows the call ran.
		seleniumDriver.dynamicDataHashMap.put("custom", sValue);
	}

	@Test
	public void classpathConfigAndIncludedCsv() {
		driver.runStep("inc");
		assertEquals(driver.webobj.getLocation(), FORM);
	}

	@Test
	public void classpathConfigWithStandardParser() {
		SeleniumDriver standard = new SeleniumDriverUsingStandardCSVParser();
		standard.startDriver("cfg/runconfig.properties", "cfg/steps.csv");
		try {
			standard.runStep("inc");
			assertEquals(standard.webobj.getLocation(), FORM);
		} finally {
			// This driver has its own browser, so it is stopped in finally even when the assertion
			// fails.
			standard.webobj.stop();
		}
	}

	@Test
	public void numberedAndListedStepsAndCustomMethods() {
		driver.runStep("step", 2);
		driver.runStep(new String[] {"pair", "custom"});
		// pairValue is expected to be two only after both the numbered call and the array call
		// have run.
		assertEquals(driver.dynamicDataHashMap.get("pairValue"), "two");
		assertEquals(driver.dynamicDataHashMap.get("custom"), "hello");
	}

	@Test
	public void dataDirectives() {
		driver.runStep("brand");
		assertEquals(driver.dynamicDataHashMap.get("brandValue"), "Hi b1");
		assertEquals(driver.dynamicDataHashMap.get("copied"), "Hi b1");
		driver.runStep("url");
		assertEquals(driver.dynamicDataHashMap.get("rid"), "42");
		// badcid and baddyn are rows whose directives cannot be resolved; the driver is expected
		// to report each one as an AssertionError rather than return.
		expectThrows(AssertionError.class, () -> driver.runStep("badcid"));
		expectThrows(AssertionError.class, () -> driver.runStep("baddyn"));
	}

	@Test
	public void nonStringResultsAreStored() {
		driver.runStep("stored");
		// Results that are not strings are stored as text: a boolean as true, and a list joined
		// with commas, as in red,blue.
		assertEquals(driver.dynamicDataHashMap.get("present"), "true");
		assertEquals(driver.dynamicDataHashMap.get("options"), "red,blue");
	}

	@Test
	public void missingClasspathCsvFailsAndClearsTheFlag() {
		ClassLoader classLoader = getClass().getClassLoader();
		// Both readers must throw on a missing resource and leave the static isValidCSV false, so
		// later code checking the flag sees the failure.
		expectThrows(AssertionError.class, () -> Csv.readCSV(classLoader, "cfg/none.csv"));
		assertFalse(Csv.isValidCSV);
		expectThrows(AssertionError.class, () -> Csv.parseCSV(classLoader, "cfg/none.csv"));
		assertFalse(Csv.isValidCSV);
	}

	@Test
	public void loginAndLoadComponentOrWebapp() {
		// The user name is passed as a GetStaticData directive; the page later shows it resolved
		// to Alice.
		driver.login("GetStaticData(userName)", "pw");
		driver.loadComponentOrWebapp("/index.html", null, null, null, null);
		assertTrue(driver.webobj.getHtmlSource().contains("regid:\"Alice\""));
		// ComponentTest makes the call build a component URL from the component, template, grid
		// and extra query. The type is set back before the assertion so that later tests on the
		// shared driver run as WebAppTest again.
		driver.runProps.sTestType = "ComponentTest";
		driver.loadComponentOrWebapp(null, "news", "t1", "grid_2", "x=1");
		driver.runProps.sTestType = "WebAppTest";
		assertEquals(driver.webobj.getLocation(), TestHost.SITE + "/ComponentTesting/content?component=news&template=t1&grid_size=grid_2&x=1");
	}

	@AfterClass(alwaysRun = true)
	public void stop() {
		driver.webobj.stop();
	}
}
