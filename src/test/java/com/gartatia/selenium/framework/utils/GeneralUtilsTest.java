/*
 * Checks that executeCommand waits until a command has finished. The script prints a line, sleeps
 * a second and only then creates a marker file, so the marker exists only if the call returned
 * after the script ended.
 */
package com.gartatia.selenium.framework.utils;

import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.testng.annotations.Test;

/** executeCommand runs a command to its end. */
public class GeneralUtilsTest {

	@Test
	public void commandRunsPastItsFirstOutput() throws Exception {
		File marker = new File(Files.createTempDirectory("command").toFile(), "done");
		File script = File.createTempFile("command", ".sh");
		Files.write(script.toPath(), ("echo started\nsleep 1\ntouch " + marker.getPath() + "\n").getBytes());
		GeneralUtils.executeCommand("sh " + script.getPath());
		assertTrue(marker.exists());
	}
}
