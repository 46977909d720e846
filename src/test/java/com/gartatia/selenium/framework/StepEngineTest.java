/*
 * Runs engine.csv through a driver that uses the standard CSV parser. The tests cover nested and
 * conditional steps, steps given data at run time, SetDynamicData directives and object waits. One
 * driver and browser serve every test and are stopped after the class.
 */
package com.gartatia.selenium.framework;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import org.testng.Reporter;
import com.gartatia.selenium.TestHost;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Nested and conditional steps, dynamicRunStep, SetDynamicData and waitForObject. */
public class StepEngineTest {

	private final SeleniumDriver driver = new SeleniumDriverUsingStandardCSVParser();

	@BeforeClass
	public void start() {
		// WebObj's waitForObject overloads are matched in getMethods() order, so the global timeout
		// is set to the CSV one.
		System.setProperty("timeout", "6000");
		driver.startDriver("src/test/resources/cfg/runconfig.properties", "src/test/resources/cfg/engine.csv");
		// Cleared straight after start, so the JVM-wide timeout affects only this driver's setup
		// and not later test classes.
		System.clearProperty("timeout");
	}

	@Test
	public void conditionalBranchesRunAndOuterStepGoesOn() {
		// Both the true and the false branch of the nested condition are expected to record the
		// Home title, and the outer step must still go on to the form page.
		driver.runStep("nest");
		assertEquals(driver.dynamicDataHashMap.get("trueTitle"), "Home");
		assertEquals(driver.dynamicDataHashMap.get("falseTitle"), "Home");
		assertEquals(driver.webobj.getLocation(), TestHost.SITE + "/form.html");
	}

	@Test
	public void dynamicRunStepWithStandardParser() {
		// The bracketed text supplies pwd for this run only; the step types it and stores it as
		// typedPwd.
		driver.dynamicRunStep("dyn", "[pwd=secret]");
		assertEquals(driver.dynamicDataHashMap.get("typedPwd"), "secret");
	}

	@Test
	public void setDynamicDataStoresEveryDirective() {
		driver.runStep("data");
		String sTyped = driver.dynamicDataHashMap.get("typedKey");
		// The generated value is prefix_ followed by six digits, for example prefix_048213, and
		// the same value must also be stored under key.
		assertTrue(sTyped.matches("prefix_\\d{6}"), sTyped);
		assertEquals(sTyped, driver.dynamicDataHashMap.get("key"));
		assertEquals(driver.dynamicDataHashMap.get("a"), "1");
		assertEquals(driver.dynamicDataHashMap.get("b"), "2");
	}

	@Test
	public void waitForObjectCountsMilliseconds() {
		long lStart = System.currentTimeMillis();
		driver.runStep("missing");
		// With the 6000 timeout counted in milliseconds, the wait ends well within 15000 ms;
		// counted in seconds, it would run far past that bound.
		assertTrue(System.currentTimeMillis() - lStart < 15000);
		// A missing object does not fail the step. The timeout is written to the Reporter output
		// instead, with the locator and the period.
		assertTrue(Reporter.getOutput().toString().contains("Not able to find 'id=missing' in '6000' period."));
		lStart = System.currentTimeMillis();
		driver.runStep("later");
		assertTrue(System.currentTimeMillis() - lStart < 15000);
	}

	@AfterClass(alwaysRun = true)
	public void stop() {
		driver.webobj.stop();
	}
}
