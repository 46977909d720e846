package com.gartatia.selenium.framework.recovery;

import com.gartatia.selenium.framework.SeleniumDriver;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** A user's test class with one passing and one failing method, run by TestNgIntegrationTest. */
public class ReportedUserTest extends TestNgIntegration {

	@BeforeClass
	public void start() {
		driver = new SeleniumDriver();
		driver.startDriver("src/test/resources/cfg/runconfig.properties", "src/test/resources/cfg/home.csv");
	}

	@Test
	public void passes() {
		driver.runStep("home");
	}

	@Test
	public void fails() {
		driver.runStep("broken");
	}
}
