/*
 * Checks how RunConfigProps finds the files that go with a runconfig: first the default names in
 * the runconfig's own folder, then paths given as system properties and resolved under basedir. It
 * also checks that startDriver fills in a 30000 timeout when none is configured and can still run
 * a step.
 */
package com.gartatia.selenium.framework.config;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.gartatia.selenium.TestHost;
import com.gartatia.selenium.framework.SeleniumDriver;

import java.io.File;

import org.testng.annotations.Test;

/** Run configuration: default file names beside the runconfig, argument paths, default timeout. */
public class ConfigTest {

	private static final String RUNCONFIG = "src/test/resources/defaults/runconfig.properties";

	@Test
	public void defaultFilesBesideRunconfigAndArgumentPathsResolve() {
		// No system properties are set yet, so the global, env and common-ID files are read from
		// the defaults folder beside the runconfig.
		RunConfigProps props = new RunConfigProps(RUNCONFIG);
		assertTrue(props.isValidIni);
		assertEquals(props.baseURL, TestHost.SITE);
		assertEquals(props.commonIdProperties.getProperty("heading"), "css=h1");

		System.setProperty("basedir", "src/test/resources");
		System.setProperty("globalConfig", "cfg/globalconfig.properties");
		System.setProperty("envConfig", "cfg/envconfig.properties");
		System.setProperty("CommonIdentifiersFilePath", "cfg/commonIDs.properties");
		// These properties are JVM-wide, so finally clears them even when an assertion fails;
		// otherwise later RunConfigProps reads would pick up the cfg files.
		try {
			props = new RunConfigProps(RUNCONFIG);
			// The relative cfg path joined under basedir must name an existing file.
			assertTrue(new File(props.sGlobalConfigPath).isFile(), props.sGlobalConfigPath);
			assertEquals(props.envProperties.getProperty("test.userName"), "Alice");
			assertEquals(props.commonIdProperties.getProperty("nameField"), "id=name");
		} finally {
			System.clearProperty("basedir");
			System.clearProperty("globalConfig");
			System.clearProperty("envConfig");
			System.clearProperty("CommonIdentifiersFilePath");
		}
	}

	@Test
	public void startDriverWithoutTimeOutTakesDefault() {
		SeleniumDriver driver = new SeleniumDriver();
		try {
			driver.startDriver(RUNCONFIG, "src/test/resources/defaults/steps.csv");
			// The default timeout is kept as the text 30000, not as a number.
			assertEquals(driver.webobj.globalProps.timeOut, "30000");
			driver.runStep("home");
		} finally {
			if (driver.webobj != null) {
				driver.webobj.stop();
			}
		}
	}
}
