/*
 * Adds login, logout and login-check flows on top of BrowserBase. logIn reads its credentials from
 * the environment properties that SeleniumBase.startBrowser loads. verifyLogin looks at the page
 * source and calls logIn only when no user appears to be logged in. REGID and PASSWORD are static,
 * so all instances share the last credentials used.
 */
package com.gartatia.selenium;

import com.gartatia.selenium.framework.utils.Logger;

import org.testng.Assert;
import org.testng.annotations.BeforeClass;

public class ClassmatesBase extends BrowserBase {

  protected static String REGID, PASSWORD;
  
  @BeforeClass(alwaysRun=false, groups="*.Comp")
  public void logIn() throws Exception {
    Logger.info("Logging in to site.");
    REGID = properties.getProperty("BasicPrimaryRegID");
    PASSWORD = properties.getProperty("BasicPrimaryPassword");
    browser.open("/auth/login");
    browser.type("registrationId", REGID);
    browser.type("password",PASSWORD);
    browser.click("fullLoginBtn");
    browser.waitForPageToLoad(timeout);
    Logger.info("Succesful login with UserId: "+REGID);
  }
  
  public void logOut() throws Exception{
    Logger.info("Deleting cookies");
    // Logging out consists of clearing the cookies visible to the current page and reloading the
    // root.
    browser.deleteAllVisibleCookies();
    browser.open("/");
    browser.waitForPageToLoad(timeout);
    Logger.info("Logout success");
  }
  
  /**
   * Uses a different page and button from logIn and does not wait for a page load before the
   * check. A failed check throws AssertionError.
   */
  public void userLogin(String regId, String pwd) throws Exception{
    browser.open("/profile/login.html");
    browser.type("registrationId", regId);
    browser.type("password",pwd);
    browser.click("login_button1");
    Assert.assertTrue(browser.isElementPresent("link=home"),"User login failed!");
    Logger.info("Successful login with UserId: "+regId);
  }
  
  /**
   * 
   * Checks if user is already logged in or not, if not then logs in with default USERNAME
   *  
   * @throws Exception
   */
  public void verifyLogin() throws Exception{
    String sHTMLSource = browser.getHtmlSource();
    // Either marker shows the page banner carrying a null or empty regid, which is treated as no
    // session.
    CharSequence csBannerIdNull = "regid:\"null\"";
    CharSequence csBannerIdEmpty = "regid:\"\"";
    if (!sHTMLSource.contains(csBannerIdNull) && !sHTMLSource.contains(csBannerIdEmpty)) {
      Logger.info("User is already logged in.");
    } else {
      Logger.debug("Looks like no user is logged in.");
      browser.open("/profile/login.html");
      browser.waitForPageToLoad(timeout);
      // Logs in only when both form fields are found; otherwise the method returns without logging
      // in.
      if (browser.isElementPresent("registrationId") && 
          browser.isElementPresent("password")) {
        Logger.info("No user is logged in, logging in with defaults.");
        logIn();    
      }
    }
  }
}
