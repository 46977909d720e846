/*
 * Opens pages of the site under test through the shared Selenium session and waits for page loads,
 * Ajax completion or visible text. Every method uses the static browser and timeout set up by
 * SeleniumBase.startBrowser, so that must run first. selectComponent turns a template name, grid
 * size and extra parameters into a ComponentTesting URL. It rethrows Selenium and assertion
 * failures wrapped in GartatiaException.
 */
package com.gartatia.selenium;

import com.gartatia.selenium.framework.utils.Logger;
import com.thoughtworks.selenium.SeleniumException;
import com.thoughtworks.selenium.Wait;

public class BrowserBase extends SeleniumBase {
  
/**
 * Evaluated inside the browser by waitForCondition; it becomes true once jQuery reports no Ajax
 * requests in flight.
 */
private static String js_condition = "selenium.browserbot.getCurrentWindow().jQuery.active == 0";
  
  public void setUrl (String url) {
    // BASE_URL and url are joined with no separator, so url must supply any slash needed between
    // them.
    Logger.info("Opening base url as : " + BASE_URL+ url);
    browser.open(BASE_URL + url);
    browser.waitForPageToLoad(timeout);
  }
  
  public void launchComponentTestingApp()throws Exception{
    Logger.debug("Loading the Component with parameters..");
  }
  
  /**
   * A null template becomes t2, and "template 1" or "template 2" in any case map to t1 or t2. Any
   * other value is sent unchanged.
   */
  public void selectComponent(String comp, String templ, String grid, String param) throws Exception{
    try {
      if(templ == null){
        templ = "t2";
      }
      else{
        if(templ.equalsIgnoreCase("template 1")){
          templ = "t1";
        }
        else if(templ.equalsIgnoreCase("template 2")){
          templ = "t2";
        }
      }
      if(grid == null){
        grid = "grid_1";
      }
      //grid pad can be negative if grid size is beyond 16
      int ActualGrid = Integer.parseInt(grid.substring(5, grid.length()));
      // grid must look like "grid_N": substring(5) keeps the digits after "grid_", so "grid_4"
      // gives 4 and a pad of 12. A shorter or non-numeric value throws an unchecked exception that
      // the catches below do not handle.
      int gridpad = 16-ActualGrid;
      String sURL2Load = "";
      if(param == null){
      sURL2Load ="/ComponentTesting/content?component="+comp+
        "&template="+templ+"&grid_size="+grid+"&grid_pad="+gridpad;
      }
      else{
        // param is appended directly after the pad value, so it must carry its own separator, e.g.
        // "&x=1".
        sURL2Load ="/ComponentTesting/content?component="+comp+
        "&template="+templ+"&grid_size="+grid+"&grid_pad="+gridpad+param;
      }
    Logger.debug("Loading Component as :: " + sURL2Load);
    browser.open(sURL2Load);
    browser.waitForPageToLoad(timeout);
    }catch(SeleniumException e) { 
      // Only SeleniumException and AssertionError are wrapped; any other exception propagates
      // unchanged.
      Logger.error("SeleniumException occured in selectComponent method of BrowserBase class.");
      throw new GartatiaException(e, browser);
    }catch(AssertionError e){
      Logger.error("AssertionError(exception) occured in selectComponent method of BrowserBase class");
      throw new GartatiaException(e, browser);
    }
  }
  
  /**
   * Uses the same defaults as the four-argument form called with nulls (t2, grid_1, pad 16-1=15).
   * Unlike that form, it does not wait for the page to load.
   */
  public void selectComponent(String component) throws Exception {
    try {
      String sURL2Load ="/ComponentTesting/content?component="+component+                  
                        "&template=t2&grid_size=grid_1&grid_pad=15";
      Logger.info("Loading Component as :: " + sURL2Load);
      browser.open(sURL2Load);
    }catch(SeleniumException e) { 
      Logger.error("SeleniumException occured in selectComponent method of BrowserBase class.");
      throw new GartatiaException(e, browser);
    }catch(AssertionError e){
      Logger.error("AssertionError(exception) occured in selectComponent method of BrowserBase class");
      throw new GartatiaException(e, browser);
    }
  }

  public void waitForAjaxReq() throws Exception{
    Logger.info("Waiting for Ajax request to complete");
    // Polls js_condition until it holds or the shared timeout, in milliseconds, runs out.
    browser.waitForCondition(js_condition, timeout);
    Logger.debug("Ajax request complete.");
  }
  
  public void waitUntilText(final String txt){
    // The timeout exception is caught, so the method returns normally whether or not the text ever
    // appeared.
    try {
      // the Wait constructor polls until() and throws on timeout
      @SuppressWarnings("unused")
      Wait wait = new Wait("Couldn't find the specified text!") {
        @Override
        public boolean until() {
          // Rechecked on every poll; returning true ends the wait.
          return browser.isTextPresent(txt);
        }
      };
    } catch (Wait.WaitTimedOutException wtoex) {
    }
  }
  
  /**
   * The timeout argument here shadows the shared field. A SeleniumException is logged as a warning
   * and not rethrown, so the caller carries on.
   */
  public void waitUntilPageLoad(String timeout){
    try{
      Logger.debug("waiting for page. (Timeout: "+timeout+")");
      browser.waitForPageToLoad(timeout);
    }catch(SeleniumException e){
      Logger.warning("Problem in waiting for the page. Continuing the test..");
    }
  }
}
