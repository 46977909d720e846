/*
 * Drives the site helpers inherited from ClassmatesBase against the served test pages. Login state
 * is read from a regid marker in the page source, component selection is checked through the
 * resulting browser URL, and photo and story deletions are checked through text shown on the page.
 * All three tests share the inherited browser session.
 */
package com.gartatia.selenium;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

/** A test class on ClassmatesBase, with default-environment.properties; logIn runs before it. */
public class ClassmatesSiteTest extends ClassmatesBase {

	/**
	 * Marker the page source carries while the default account is logged in; after logOut the test
	 * expects an empty regid instead.
	 */
	private static final String LOGGED_IN = "regid:\"basicprimary\"";

	@Test
	public void logInThenVerifyLoginAndLogOut() throws Exception {
		browser.open("/");
		assertTrue(browser.getHtmlSource().contains(LOGGED_IN));
		verifyLogin();
		logOut();
		assertTrue(browser.getHtmlSource().contains("regid:\"\""));
		// Run after a logout, verifyLogin is expected to log the default account back in, because
		// the next check looks for the marker again.
		verifyLogin();
		assertTrue(browser.getHtmlSource().contains(LOGGED_IN));
		userLogin("someone", "pw");
		browser.open("/");
		assertTrue(browser.getHtmlSource().contains("regid:\"someone\""));
	}

	@Test
	public void componentsAndPages() throws Exception {
		selectComponent("news", "template 1", "grid_4", "&x=1");
		// The four-argument call appends its extra query text to the URL; the one-argument call at
		// the next step is expected to land on template t2, grid_1 and pad 15 instead.
		assertEquals(browser.getLocation(), BASE_URL + "/ComponentTesting/content?component=news&template=t1&grid_size=grid_4&grid_pad=12&x=1");
		waitForAjaxReq();
		selectComponent("news");
		waitUntilPageLoad(getTimeOut());
		assertEquals(browser.getLocation(), BASE_URL + "/ComponentTesting/content?component=news&template=t2&grid_size=grid_1&grid_pad=15");
		setUrl("/form.html");
		waitUntilText("Later");
		assertTrue(browser.isTextPresent("Later"));
	}

	@Test
	public void photoAndStoryActions() throws Exception {
		new Photos(this).deleteProfileNowPhoto();
		new Photos(this).deletePhotoFromProfileAlbum("7");
		assertTrue(browser.isTextPresent("No photos in this album"));
		new Story(this).deleteUserStory();
		assertTrue(browser.isTextPresent("No story yet"));
	}
}
