/*
 * Deletes profile photos through the shared browser of a BrowserBase passed in by the caller. Both
 * methods click a delete link and then a confirmation link.
 */
package com.gartatia.selenium;

import com.gartatia.selenium.framework.utils.Logger;

import org.testng.Assert;

public class Photos {

  private BrowserBase base;

  public Photos(BrowserBase browserBase) {
    base = browserBase;
  }

  public void deleteProfileNowPhoto() throws Exception{
    base.getBrowser().open("/profile/user/my");
    base.getBrowser().waitForPageToLoad(base.getTimeOut());
    base.getBrowser().click("nowdelLink");
    base.getBrowser().click("link=yes");
    // Checks for the empty-photo prompt after confirming; if it is absent, an AssertionError stops
    // the test.
    Assert.assertTrue(base.getBrowser().isTextPresent("post a photo"),"Now photo delete failed!");
  }
  
  public void deletePhotoFromProfileAlbum(String albumId) throws Exception{
    Logger.info("Deleting latest photo from albumId: "+albumId);
    // albumId goes into the query string as given; the fragment scrolls to profileMain.
    base.getBrowser().open("/profile/user/task/view/photoscroller?albumId="+albumId+"#profileMain");
    base.getBrowser().waitForPageToLoad(base.getTimeOut());
    base.getBrowser().click("delLink");
    base.getBrowser().click("link=Yes");
  }
  
}
