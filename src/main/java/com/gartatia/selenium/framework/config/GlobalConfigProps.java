package com.gartatia.selenium.framework.config;

import com.gartatia.selenium.framework.utils.Logger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/* 
 * Set of Global configuration properties.  
 */
public class GlobalConfigProps {
	public String timeOut = "30000";
	public String LOG_LEVEL = "DEBUG";
	
	/*
	 * Sets global configuration data from the arguments or defaults.
	 */
	public GlobalConfigProps() {

		// Checks if time out argument is passed otherwise set default value.
		timeOut = System.getProperty("timeout");

		// A literal "${timeout}" means the placeholder was never filled in, so it counts as not
		// passed.
		if ((timeOut != null) && !(timeOut.equals("${timeout}"))) {
			// TimeOut is taken from arguments.
			Logger.debug("TimeOut is taken from argument as : "	+ timeOut);
		}
		else {
			timeOut = "30000"; // Sets default timeout value as
								// TimeOut is taken as default.
			Logger.debug("TimeOut is taken as default : " + timeOut);
		}
	}
	
	/*
	 * Sets global configuration data read from the given file.
	 * @param sGlobalConfigFilePath	Full path of globalconfig.properties
	 */
	public GlobalConfigProps(String sGlobalConfigFilePath) {
		// Any failure to open or read the file is only logged. If it happens before
		// loadProperties, timeOut keeps its field default "30000".
		Properties globalProperties = new Properties();
		try (InputStream is = new FileInputStream(sGlobalConfigFilePath)) {
			globalProperties.load(is);
			loadProperties(globalProperties);			
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/*
	 * Sets global configuration data read through the class loader.
	 * 
	 * @param sGlobalConfigFileName This will be whole path of globalconfig property file. 
	 */
	public GlobalConfigProps (String sGlobalConfigFileName, ClassLoader classLoader) {
		
		// A missing resource makes getResourceAsStream return null and load throw. The error is
		// only logged and timeOut stays "30000".
		Properties globalProperties = new Properties();
		// pick the file to read data from within the jar file
		try (InputStream is = classLoader.getResourceAsStream(sGlobalConfigFileName)) {
			globalProperties.load(is);
			loadProperties(globalProperties);			
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}
	
	/**
	 * The timeout system property wins over the file's TimeOut key. The file value is used only
	 * when no usable argument is given.
	 */
	public void loadProperties(Properties globalProperties) {
		// Checks if time out argument is passed.
		timeOut = System.getProperty("timeout");

		if ((timeOut != null) && !(timeOut.equals("${timeout}"))) {

			// Sets the timeout value through arguments.
			Logger.debug("Timeout taken from argument as: " + timeOut);

		}
		else {

			// Retrieves and sets the timeout value from 'globalconfig.properties'.
			timeOut = globalProperties.getProperty("TimeOut");

			if ((timeOut == null) || (timeOut.length() == 0)) {
				timeOut = "30000";
				Logger.warning("Timeout taken as default :: 30 sec.");
			} else {
				Logger.debug("Timeout taken from globalconfig.properties as: " + timeOut);
			}
		}// End Else
				
	}
}
