package com.gartatia.selenium.framework.utils.io;

import com.gartatia.selenium.framework.utils.Logger;

import java.io.File;
import java.io.FileInputStream;

import org.ini4j.Ini;

public class IniFile {
	public String configFile;
	public IniFile(String sConfigFile){
		configFile=sConfigFile;
	}
	/**
	 * Creates a file if not existed, if it exists it updates the specified key
	 * value pair in the existing section provided.
	 * 
	 * @param SectionName section to update; "Common" when null
	 * @param Key key to set
	 * @param Value value to store for the key
	 */
	public void put(String SectionName, String Key, String Value) {
		// A null section maps to "Common", the same default getValue uses.
		if (SectionName == null) {
			SectionName = "Common";
			Logger.warning("SectionName is not provided, taking Common as default section name.");
		}
		File f = new File(configFile);
		if (!f.exists()) {
			try {
				// The file is created first so that new Ini(f) has something to load.
				f.createNewFile();
				Logger.info("config file is created.");
			} catch (Exception e) {
				e.getMessage();
			}
		}

		try {
			// Each put reloads the file and writes it back whole, so other sections and keys are
			// kept.
			Ini ini = new Ini(f);
			ini.put(SectionName, Key, Value);
			ini.store(f);
			Logger.info("INI file is successfully updated.");

		} catch (Exception e) {
			e.getMessage();
			Logger.error(e.getMessage());
		}
	}


	/**
	 * Retrieves the value from the file where key and its section are provided
	 * 
	 * @return the stored value, or null if the key is not present
	 */
	public String getValue(String SectionName, String Key) {
		Ini ini = new Ini();
		if(configFile==null){
			Logger.error("configFile value is NULL");
		}
		if (SectionName == null) {
			SectionName = "Common";
			Logger.warning("Section name is taken as Common");
		}
		// If loading fails, the Ini stays empty and null is returned, the same as for a
		// missing key.
		try (FileInputStream in = new FileInputStream(configFile)) {
			ini.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ini.get(SectionName, Key);
	}
}
