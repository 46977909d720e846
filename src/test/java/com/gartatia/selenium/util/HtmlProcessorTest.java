/*
 * Loads components.html from the test host. It checks the component names in page order, the
 * single nav, and findComponent for a name that is present and one that is absent.
 */
package com.gartatia.selenium.util;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.gartatia.selenium.TestHost;

import java.util.Arrays;
import java.util.Collections;

import org.testng.annotations.Test;

/** Components, navs and findComponent of a served page. */
public class HtmlProcessorTest {

	@Test
	public void listsComponentsAndNavs() {
		HtmlProcessor page = new HtmlProcessor(TestHost.SITE + "/components.html");
		assertEquals(page.getComponets(), Arrays.asList("header", "news", "inner"));
		assertEquals(page.getNavs(), Collections.singletonList("nav:main"));
		assertTrue(page.findComponent("inner"));
		assertFalse(page.findComponent("missing"));
	}
}
