package com.gartatia.selenium.framework;

import static org.testng.Assert.assertEquals;

import com.gartatia.selenium.TestHost;

import org.testng.annotations.AfterClass;
import org.testng.annotations.Test;

/** Runconfig and CSV read from files on disk, one step run against the test pages. */
public class KeywordRunTest {

	private final SeleniumDriver driver = new SeleniumDriver();

	@Test
	public void runsStepFromFilesOnDisk() {
		driver.startDriver("src/test/resources/cfg/runconfig.properties", "src/test/resources/cfg/home.csv");
		driver.runStep("home");
		assertEquals(driver.dynamicDataHashMap.get("typedName"), "Alice");
		assertEquals(driver.webobj.getLocation(), TestHost.SITE + "/form.html");
	}

	@AfterClass(alwaysRun = true)
	public void stop() {
		if (driver.webobj != null) {
			driver.webobj.stop();
		}
	}
}
