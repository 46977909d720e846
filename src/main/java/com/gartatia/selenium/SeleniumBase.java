/*
 * Holds one static Selenium session and its configuration for every test class. startBrowser, run
 * as a TestNG @BeforeClass, reads environment, host, browser type and timeout from JVM system
 * properties. Values left blank are filled from "<environment>-environment.properties" on the
 * classpath or from built-in defaults. It then starts a WebObj session, opens the root, clears
 * cookies and maximizes the window; stopBrowser ends the session after the class. Because the
 * fields are static, each startBrowser call replaces the session for all users.
 */
package com.gartatia.selenium;

import com.gartatia.selenium.framework.page.WebObj;
import com.gartatia.selenium.framework.utils.Logger;
import com.thoughtworks.selenium.Selenium;
import com.thoughtworks.selenium.SeleniumException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;

public abstract class SeleniumBase {

  protected Log logger = LogFactory.getLog(getClass());

  /**
   * Static, so Photos, Story and every subclass drive this same session.
   */
  protected static Selenium browser;

  static protected Properties properties = new Properties();
  /**
   * timeout stays a string because the Selenium wait calls take milliseconds as text.
   */
  static protected String environment, seleniumHost, seleniumPort, browserType, BASE_URL,timeout;

  protected int port;
  
  
  public static Selenium getBrowser() {
    return browser;
  }

  public String getTimeOut() {
    return timeout;
  }
  
  @BeforeClass(alwaysRun=false, groups="*.Comp")
  public void startBrowser()  {
    try{
      environment = System.getProperty("environment");
      seleniumHost = System.getProperty("seleniumHost");
      browserType = System.getProperty("browserType");
      timeout = System.getProperty("timeout");
      //timeout can be overwritten as JVM property , if not taking a default value
      if(StringUtils.isBlank(timeout)){
        Logger.warning("Taking default timeout value as 60000 ms");
        timeout = "60000";
      }
      //environment can be overwritten as JVM property using -Dproperty
      if (StringUtils.isBlank(environment)) {
        Logger.warning("environment is empty, setting default!");
        Logger.warning("default could be set to any environment in the properties file!");
        environment = "default";
      }
      
      // For environment "qa" this loads "qa-environment.properties". If the resource is missing,
      // getResourceAsStream returns null and load throws NullPointerException.
      InputStream inputStream = getClass().getClassLoader().getResourceAsStream(environment + "-environment.properties");
      properties.load(inputStream);
      inputStream.close();
      // Selenium host can be picked up from the properties by default
      if(StringUtils.isBlank(seleniumHost)){
        seleniumHost = properties.getProperty("seleniumHost");
        Logger.warning("selenium host information is empty, reading it from properties file as :"+seleniumHost);
      }
      // Selenium port can be picked up from the properties by default
      if (StringUtils.isBlank(seleniumPort)) {
          seleniumPort = properties.getProperty("seleniumPort");
          // A missing or non-numeric port makes parseInt throw NumberFormatException, which
          // neither catch handles.
          port = Integer.parseInt(seleniumPort);
      } else {
          port = Integer.parseInt(seleniumPort);
      }
      // browser type can be picked up from properties by default
      if (StringUtils.isBlank(browserType)) {
          Logger.warning("browserType is empty in mvn command prompt. Reading from properties file.");
          browserType = properties.getProperty("browserType");
      }
      
      // baseUrl comes only from the properties file, with no system-property override.
      BASE_URL = properties.getProperty("baseUrl");
      
      Logger.info("************NEW SELENIUM SESSION***********");
      Logger.info("ENVIRONMENT:: " + environment);
      Logger.info("SELENIUM HOST:: "+ seleniumHost);
      Logger.info("SELENIUM PORT:: "+port);
      Logger.info("BROWSER TYPE:: "+browserType);
      Logger.info("BASE URL:: "+BASE_URL);
      Logger.info("TIMEOUT:: "+timeout);
      
      browser = new WebObj(seleniumHost, port, browserType, BASE_URL);

      browser.start();
      // A page must be open before deleting cookies, since only cookies visible to the current
      // page are removed.
      browser.open("/");  
      browser.deleteAllVisibleCookies();
      browser.windowMaximize();
    }catch (IOException e){
      Logger.error("IO exception occured.");
      e.getStackTrace();
    }  
    catch(SeleniumException e){
      Logger.error("SeleniumException occured.");
      throw new GartatiaException(e, browser);
    }
  }

  /**
   * Unlike startBrowser, this also runs for the "scriptbuild" group.
   */
  @AfterClass(alwaysRun=false, groups={"*.Comp", "scriptbuild"})
  public void stopBrowser(){
    try{
      browser.stop();
      Logger.info("Successfully stopped the browser.");
    }catch(SeleniumException e){
      throw new GartatiaException(e, browser);
    }
  }
}
