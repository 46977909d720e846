/*
 * Builds the run settings for a test run from a runconfig properties file, read either from a file
 * path or as a class-loader resource. Both constructors load the file into runProperties, record
 * its folder and then call loadConfig, which resolves each setting in turn: a system property wins
 * unless it is null or still the literal "${name}" placeholder, then the runconfig key, then a
 * default or a cleared validity flag. The folder must be set before loadConfig because the global,
 * env and common-ID paths are joined to it. loadConfig then loads the common-ID and env property
 * files and derives the base URL and results recipients from keys prefixed by env. Problems are
 * logged, not thrown, so callers must check isValidIni and isValidProp.
 */
package com.gartatia.selenium.framework.config;

import com.gartatia.selenium.framework.utils.GeneralUtils;
import com.gartatia.selenium.framework.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/*
 * RunConfigProps
 * 
 * This class will configure properties from the 'runconfig.properties' file and third party .properties files. 
 */

public class RunConfigProps {

	/**
	 * Default port, kept when neither the seleniumPort argument nor PortNumber is set or when the
	 * value is not a number.
	 */
	public int serverPort = 4444;
	public String envConfigPath = "";
	public String sGlobalConfigPath = "";
	public String sRunConfigFolderPath = "";
	public String env = "";
	public String brand  = "";
	public String browserStartCommand = "";
	public String baseURL = "";
	public String serverHost = "";
	public String sTestType = "";
	public String sComponentURL= "";
	/**
	 * Static, so every instance shares it and the last loadConfig call decides its value.
	 */
	public static String sResultsMail = "";
	public String sLogLevel = "DEBUG";
	public String commonIDsFilePath = "";
	
	/**
	 * Cleared when a required setting is missing (MachineName, BrowserType, Env, TestType, or the
	 * global or env config path); env properties and the base URL are loaded only while it stays
	 * true.
	 */
	public boolean isValidIni = true;
	/**
	 * Cleared only when no common-identifier path can be found, which skips loading
	 * commonIdProperties.
	 */
	public boolean isValidProp = true;
	
	public Properties runProperties = new Properties();
	public Properties envProperties = new Properties();
	
	public Properties globProperites = new Properties();
	
	/**
	 * Filled by loadConfig from the resolved commonIDsFilePath.
	 */
	public Properties commonIdProperties = new Properties();
	
	/**
	 * Constructor that reads the run properties through the given class loader.
	 */
	public RunConfigProps(String sRunConfigFileName, ClassLoader classLoader) {	

		// If the resource is missing, getResourceAsStream returns null and load throws; the error
		// is logged and loadConfig still runs with empty runProperties, so required settings come
		// out missing.
		try {
			
			// Gets INI properties from within the jar file..
			InputStream inputStream = classLoader.getResourceAsStream(sRunConfigFileName);
			runProperties.load(inputStream);
			inputStream.close();
		} catch (Exception e) {	
			Logger.error(e.getMessage());
		}

		// Set after the read attempt so it holds even when loading failed; loadConfig relies on
		// it.
		this.sRunConfigFolderPath = GeneralUtils.getFolderName(sRunConfigFileName);
	
		// true selects class-loader reads for the common-ID and env files.
		loadConfig(runProperties, classLoader, true);
	}
	
	/**
	 * Constructor that reads the run properties from the given file path.
	 */
	public RunConfigProps(String sRunConfigFilePath) {
			
		Logger.debug("RUNCONFIG FILE: " + sRunConfigFilePath);
		
		try {
			// Unlike the jar constructor, a failure here skips loadConfig entirely, leaving every
			// field at its initial value.
			InputStream inputStream = new FileInputStream(sRunConfigFilePath);
			runProperties.load(inputStream);
			
			this.sRunConfigFolderPath = GeneralUtils.getFolderName(sRunConfigFilePath);
			
			// null class loader is fine here because the false flag makes loadConfig read files
			// directly.
			loadConfig (runProperties, null, false);
			
			inputStream.close();			
			
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}
	
	// Sets the run configuration from the Properties object which contains
	// information from the 'runconfig.properties' file.
	public void loadConfig(Properties runProperties, ClassLoader classLoader, boolean bReadFromJar) {
		
		Logger.debug("/*** Reading from RunConfig file ***/");

		// Resolved first so the chosen level applies to all later log messages of this call.
		sLogLevel = System.getProperty("LogLevel");
		
		// The log level is taken from 'runconfig.properties' when no argument is passed.
		if ((sLogLevel == null) || sLogLevel.equals("${LogLevel}")) {
			sLogLevel = runProperties.getProperty("LogLevel");
		}
		// An empty or missing level falls back to DEBUG without affecting validity.
		if ((sLogLevel == null) || (sLogLevel.length() == 0)) {
			Logger.warning("Log level taken initialized to default as DEBUG.");
			Logger.setLogLevel("DEBUG");
		}
		else {
			Logger.setLogLevel(sLogLevel);
			Logger.debug("Log level taken from runconfig.properties as: " + sLogLevel);
		}
		
		/* GET the ini path from GlobalConfig executed through jar */
		String globalConfig = System.getProperty("globalConfig");
		
		// Unlike GlobalConfigPath and EnvConfigPath, no file is opened for this path here; it is
		// only resolved for callers.
		if ( (globalConfig == null) || globalConfig.equals("${globalConfig}") ) { 
			
			sGlobalConfigPath = runProperties.getProperty("GlobalConfigPath");
			if ( (sGlobalConfigPath != null) && (sGlobalConfigPath.length() != 0) ) {
				// Paths are joined by plain concatenation with no separator added. For example,
				// folder "cfg" and GlobalConfigPath "/g.properties" give "cfg/g.properties".
				sGlobalConfigPath = sRunConfigFolderPath + sGlobalConfigPath;
				Logger.debug("GlobalConfig Path taken from runconfig.properties as: " + sGlobalConfigPath);
				
			}else {
				
				// Checks the file system even in jar mode, so a default that exists only inside
				// the jar is not found this way.
				if ( (new File(sRunConfigFolderPath + "/globalconfig.properties")).exists() ) {
					sGlobalConfigPath = sRunConfigFolderPath + "/globalconfig.properties";
				}else
				{
					Logger.warning("GlobalConfig path is not found and default GlobalConfig is not located.");
					isValidIni = false;
				}
			}
		} else {
			/*
			 * Sets 'globalConfig' as 'globalConfig' arguments are passed
			 */			
			sGlobalConfigPath = System.getProperty("basedir") + "/" + globalConfig;
			// Argument paths are resolved against the "basedir" system property with a "/"
			// separator.
			Logger.debug("GlobalConfig Path taken from argument as: " + sGlobalConfigPath);

		}

		/*
		 * To set HOST name
		 */		
		serverHost = System.getProperty("seleniumHost");
  
		// Host has no default; missing it clears isValidIni.
		if ((serverHost == null)
				|| (serverHost.equals("${seleniumHost}"))) {
			serverHost = runProperties.getProperty("MachineName");
		
			if ((serverHost == null) || (serverHost.length() == 0)) {
				Logger.error("MachineName must be initialized in runconfig.properties or passed as argument.");
				isValidIni = false;
			} else {
				Logger.debug("MachineName taken from runconfig.properties as: " + serverHost);
			}
		} else {
			Logger.debug("MachineName taken from argument as: " + serverHost);
		}
	
		/*
		 * To set PORT name By default :: 4444
		 */	
		try {
			// Both branches parse with Integer.parseInt, so a value such as "44a4" from either
			// source lands in the catch and the port becomes 4444.
			String seleniumPort = System.getProperty("seleniumPort");
			if ((seleniumPort == null) || (seleniumPort.equals("${seleniumPort}"))) {
				
				seleniumPort = runProperties.getProperty("PortNumber");
				if ((seleniumPort == null) || (seleniumPort.length() == 0)) {
					Logger.warning("Port number is initialized to 4444 (default).");
					serverPort = 4444;
				} else {
					serverPort = Integer.parseInt(seleniumPort);
					Logger.debug("Port number taken from runconfig.properties as: " + serverPort);
				}
			} else {
				serverPort = Integer.parseInt(seleniumPort);
				Logger.debug("Port number taken from argument as: " + serverPort);
			}

		} catch (NumberFormatException e) {
			Logger.warning("Please provide port as number  ");
			Logger.warning("Port number is initialized to 4444 (default).");
			serverPort = 4444;
		}
		
		/*
		 * To set browser name
		 */		
		browserStartCommand = System.getProperty("browserType");
		// Browser has no default; missing it clears isValidIni.
		if ((browserStartCommand == null) || (browserStartCommand.equals("${browserType}"))) {
			browserStartCommand = runProperties.getProperty("BrowserType");
			if (browserStartCommand == null || browserStartCommand.length() == 0) {
				Logger.error("BrowserType must be initialized in runconfig.properties or passed as argument.");
				isValidIni = false;
			} else {
				Logger.debug("BrowserType taken from runconfig.properties as: " + browserStartCommand);
			}
		} else {
			Logger.debug("BrowserType taken from argument as: " + browserStartCommand);
		}
		

		/*	* To set ENV	*/		
		env = System.getProperty("environment");
		if ((env == null)
				|| (env.equals("${environment}"))) {
			
			env = runProperties.getProperty("Env"); // Executed Environment
			// Logged only at debug level, yet a missing Env still clears isValidIni.
			if ((env == null) || (env.length() == 0)) {
				Logger.debug("Environment(Env) must be initialized in runconfig.properties or passed as argument");
				isValidIni = false;
			} else {
				Logger.debug("Environment (Env) taken from runconfig.properties as: " + env);
			}
		} else {
			Logger.debug("Environment (Env) taken from argument as: " + env);
		}
		

		/*
		 * To set BRAND By default :: empty
		 */		
		brand= System.getProperty("BRAND");
		// Brand is optional: a missing value becomes "" and validity is untouched.
		if ((brand == null)
				|| (brand.equals("${BRAND}"))) {
			  brand = runProperties.getProperty("BRAND");
			if ((brand == null) || (brand.length() == 0)) {
				Logger.debug("BRAND is not initialized in runconfig.properties or passed as argument");
				brand="";
			} else {
				Logger.debug("Brand taken from runconfig.properties as: " + brand);
			}
		} else {
			Logger.debug("Brand taken from argument as: " + brand);
		}
						
		/* To set TEST TYPE */		
		
		sTestType = System.getProperty("testType");
		// TestType may come from an argument, even though the error text mentions only
		// runconfig.properties.
		if ( (sTestType == null) || (sTestType.equals("${testType}")) ) {			
			sTestType = runProperties.getProperty("TestType");			
			if ( (sTestType == null) || (sTestType.length() == 0) ) {
				Logger.error("TestType must be initialized in runconfig.properties.");
				isValidIni = false;
			}else {			
				Logger.debug("TestType initialized from runconfig.properties: " + sTestType);
			}
		} else {
			Logger.debug("TestType taken from argument as: " + sTestType);
		}
		
		/* To set COMPONEMENT URL By default :: /ComponentTesting */		
		sComponentURL = System.getProperty("componentURL");
		// Missing ComponentURL falls back to "/ComponentTesting" rather than failing.
		if ((sComponentURL == null) || (sComponentURL.equals("${componentURL}")) ) {
			sComponentURL = runProperties.getProperty("ComponentURL");
			if ((sComponentURL == null) || (sComponentURL.length() == 0)) {
				sComponentURL = "/ComponentTesting";
				Logger.warning("Default ComponentURL is taken as " + sComponentURL);
			} else {
				Logger.debug("Component URL taken from runconfig.properties as: "
						+ sComponentURL);
			}
		} else {
			Logger.debug("ComponentURL taken from argument as: " + sComponentURL);
		}
		
		
		/* GET the ini path from EnvConfig executed through jar */
		String envConfig = System.getProperty("envConfig");		
		// Same three-way resolution as the global config path: argument joined to basedir,
		// runconfig key joined to the folder, or a default envconfig.properties beside the
		// runconfig file.
		if ( (envConfig == null) || envConfig.equals("${envConfig}") ) { // There is no envConfig Arguments Sent.
			
			envConfigPath = runProperties.getProperty("EnvConfigPath");			
			if( (envConfigPath != null) && (envConfigPath.length() != 0) ) {
				
				envConfigPath= sRunConfigFolderPath + envConfigPath;
				Logger.debug("EnvConfig Path taken from runconfig.properties as: " + envConfigPath);
			}
			else {
				
				if ( (new File(sRunConfigFolderPath + "/envconfig.properties")).exists() ) {
					envConfigPath= sRunConfigFolderPath + "/envconfig.properties";
				}else
				{
					Logger.warning("EnvConfig Path is not found and default EnvConfig is not located.");
					isValidIni = false;
				}
			}
		}else {			
			/*
			 * Sets 'envConfigPath' as 'envConfig' arguments are passed
			 */			
			envConfigPath = System.getProperty("basedir") + "/" + envConfig;
			Logger.debug("EnvConfig Path taken from argument as: " + envConfigPath);
		}
		

		/* GET the common identifiers path */
		String COMMON_ID_FILE_PATH_PROPERTY = "CommonIdentifiersFilePath";
		String sCommonIdentifier = System.getProperty(COMMON_ID_FILE_PATH_PROPERTY);		
		
		// The placeholder check builds "${CommonIdentifiersFilePath}" from the constant, so it
		// matches the same unresolved-argument form as the other settings.
		if ((sCommonIdentifier == null) || sCommonIdentifier.equals("${" + COMMON_ID_FILE_PATH_PROPERTY + "}")) { 
			commonIDsFilePath  = runProperties.getProperty(COMMON_ID_FILE_PATH_PROPERTY);
			
			if ((commonIDsFilePath != null) && (commonIDsFilePath.length() != 0) ) {
				
				 commonIDsFilePath  = sRunConfigFolderPath +  commonIDsFilePath;
				
				Logger.debug("CommonIdentifier Path taken from runconfig.properties as: " + commonIDsFilePath );
			}else { 
								
				// A missing common-ID file clears isValidProp, not isValidIni, so it does not
				// block env loading.
				if ( (new File(sRunConfigFolderPath + "/commonIDs.properties")).exists() ) {
					
					Logger.debug("Assigning the default value to CommonIdentifier Path : commonIDs.properties");
					
					commonIDsFilePath = sRunConfigFolderPath + "/commonIDs.properties";
				}
				else {
					Logger.warning("Common Id Path is not found and default commonIDs.properties is not located.");
					isValidProp = false;
				}				
			 }
		}else{
			/*
			 * Sets 'commonIDsFilePath' as common identifier arguments are passed
			 */			
			commonIDsFilePath = System.getProperty("basedir") + "/" + sCommonIdentifier;
			Logger.debug("CommonIdentifier Path taken from argument as: " + commonIDsFilePath );
			
		}	
		
		// Common IDs load whenever isValidProp holds, independent of isValidIni.
		if (!isValidProp) {

			Logger.warning("Invalid CommonIdentifier Path : ");

		} else if (bReadFromJar) {
			// Loads the common identifier properties.
			try {
				// In jar mode the resolved path is used as a resource name, so it must match the
				// resource layout inside the jar.
				Logger.debug("Common Identifier Path (with in Jar file):" + commonIDsFilePath);
				
				// Gets COMMONIDS properties from within the jar file..				
				InputStream is = classLoader.getResourceAsStream(commonIDsFilePath);				
				commonIdProperties.load(is);
				is.close();
			} catch (Exception e) {
				Logger.error(e.getMessage());
			}
		} else {
			// Loads the common identifier properties.
			try {			
				Logger.debug("Common Identifier Path :" + commonIDsFilePath);
				
				InputStream is = new FileInputStream(commonIDsFilePath);				
				commonIdProperties.load(is);
				is.close();
			} catch (Exception e) {
				Logger.error(e.getMessage());
			}
		}
		
		

		// Env properties load only when all required settings resolved; otherwise envProperties
		// stays empty.
		if (isValidIni) {
			
			// Loads the envConfig properties.
			if (bReadFromJar) {
				try {
					Logger.debug("ENV Config Path (with in jar file): " + envConfigPath);
					
					// Gets INI properties from within the jar file..				
					InputStream is = classLoader.getResourceAsStream(envConfigPath);				
					envProperties.load(is);
					is.close();
				} catch (Exception e) {
					Logger.error(e.getMessage());
				}
			} else {
				try {			
					Logger.info("ENV Config Path : " + envConfigPath);
					
					InputStream is = new FileInputStream(envConfigPath);				
					envProperties.load(is);
					is.close();
				} catch (Exception e) {
					Logger.error(e.getMessage());
				}
			}
			
			// Retrieves the 'base URL' from the properties file.
			baseURL = envProperties.getProperty(env + ".BaseURL");
			// An empty base URL is logged but leaves isValidIni unchanged, so callers cannot tell
			// from the flags alone.
			if (baseURL == null || baseURL.isEmpty()) {
				Logger.error("Base URL is empty. Please make sure the '" + env + ".BaseURL' property exists in envConfig.properties");
			}
			Logger.debug("Base URL initialized as: " + baseURL);
			
		} // end If condition for runConfigProp parameters villdation
		
		// Runs even when isValidIni is false; envProperties is then empty and sResultsMail becomes
		// null, and a null env gives the key "null.ScriptResultsTo".
		sResultsMail = envProperties.getProperty(env + ".ScriptResultsTo"); // Recipients of the script results mail.
		
		Logger.debug("/*** End of reading RunConfig file ***/");
	}
}
