/*
 * Wraps a Selenium exception or an assertion failure as a SeleniumException. The original stack
 * trace is printed as soon as the wrapper is constructed. Each stack frame from
 * com.gartatia.selenium yields a path under target built from the method name and line number.
 */
package com.gartatia.selenium;

import com.thoughtworks.selenium.Selenium;
import com.thoughtworks.selenium.SeleniumException;

public class GartatiaException extends SeleniumException {

  public GartatiaException(Exception e, Selenium browser) {
    // Keeps the original exception as the cause.
    super(e);
    StackTraceElement[] el = e.getStackTrace();
    for(StackTraceElement element : el) {
      if(element.getClassName().startsWith("com.gartatia.selenium")) {
        String imagePath = "target/"+element.getMethodName()+"_"+element.getLineNumber()+".png";
      }
    }
    e.printStackTrace();
  }
  
  public GartatiaException(AssertionError e, Selenium browser) {
    // AssertionError is not an Exception, so only its message is passed on.
    super(e.getMessage());
    StackTraceElement[] el = e.getStackTrace();
    for(StackTraceElement element : el) {
      if(element.getClassName().startsWith("com.gartatia.selenium")) {
        String imagePath = "target/"+element.getMethodName()+"_"+element.getLineNumber()+".png";
      }
    }
    e.printStackTrace();
  }
}
