package com.gartatia.selenium.util;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.testng.annotations.Test;

/** Job 10: components, navs and findComponent of a served page. */
public class HtmlProcessorTest {

	@Test
	public void listsComponentsAndNavs() {
		HtmlProcessor page = new HtmlProcessor("http://127.0.0.1:8765/components.html");
		assertEquals(page.getComponets(), Arrays.asList("header", "news", "inner"));
		assertEquals(page.getNavs(), Collections.singletonList("nav:main"));
		assertTrue(page.findComponent("inner"));
		assertFalse(page.findComponent("missing"));
	}
}
