/*
 * Writes an INI file through IniFile and reads it back, covering both a named section and a null
 * section.
 */
package com.gartatia.selenium.framework.utils.io;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.io.File;

import org.testng.annotations.Test;

/** Put then getValue on a new INI file. */
public class IniFileTest {

	@Test
	public void putThenGetValueInNamedAndCommonSections() throws Exception {
		File file = File.createTempFile("settings", ".ini");
		// Deleted so that IniFile starts without the file; reading it through a fresh instance
		// shows that put wrote to disk.
		file.delete();
		file.deleteOnExit();
		IniFile ini = new IniFile(file.getPath());
		ini.put("Server", "host", "localhost");
		ini.put(null, "user", "qa");
		assertEquals(new IniFile(file.getPath()).getValue("Server", "host"), "localhost");
		assertEquals(ini.getValue("Common", "user"), "qa");
		// A null section is expected to read the same values as Common, where the put with a null
		// section stored user.
		assertEquals(ini.getValue(null, "user"), "qa");
		// Keys do not cross sections, so user is not found under Server.
		assertNull(ini.getValue("Server", "user"));
	}
}
