/*
 * Clears the logged-in user's story by saving an empty editor.
 */
package com.gartatia.selenium;

public class Story {
  
  private BrowserBase base;
  
  public Story(BrowserBase browserBase){
    this.base = browserBase;
  }
  
  public void deleteUserStory() throws Exception{
    base.getBrowser().open("profile/user/my/story#profileMain");
    base.getBrowser().waitForPageToLoad(base.getTimeOut());
    // Typing an empty string empties the field before the save click.
    base.getBrowser().type("editStory", "");
    base.getBrowser().click("saveStoryButton");   
  }  
}
