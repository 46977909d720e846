/*
 * Runs only inside TestNgIntegrationTest's suite, where network capture is on. The steps in
 * traffic.csv load the pixel page, fail a check on purpose with the wrong step, and run the clear
 * step. The JSON the browser captured is then checked twice: HTTPTrafficAnalyser checks the URLs,
 * status counts, file-type stats and size, and YWATrafficAnalyzer checks the parameter matching.
 */
package com.gartatia.selenium.framework.recovery;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import static com.gartatia.selenium.TestHost.SITE;

import com.gartatia.selenium.framework.SeleniumDriver;
import com.gartatia.selenium.framework.http.traffic.HTTPTrafficAnalyser;
import com.gartatia.selenium.framework.http.traffic.ywa.YWATrafficAnalyzer;

import java.util.Arrays;
import java.util.Collections;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** A user's test class run by TestNgIntegrationTest in a suite with capture-network-traffic=true. */
public class TrafficUserTest extends TestNgIntegration {

	@BeforeClass
	public void start() {
		driver = new SeleniumDriver();
		driver.startDriver("src/test/resources/cfg/runconfig.properties", "src/test/resources/cfg/traffic.csv");
	}

	@Test
	public void capturesAndVerifiesTraffic() {
		driver.runStep("traffic");
		// The wrong step's expectations do not match the captured traffic, so it must end in an
		// AssertionError.
		expectThrows(AssertionError.class, () -> driver.runStep("wrong"));
		driver.runStep("clear");
		String sJson = driver.webobj.captureNetworkTraffic("json");
		HTTPTrafficAnalyser analyser = new HTTPTrafficAnalyser(sJson);
		// After the clear step, the capture must hold exactly the page and its gif request, both
		// with status 200.
		assertEquals(analyser.getURLs(), Arrays.asList(SITE + "/pixel.html", SITE + "/pixel.gif?a=1&b=x42"));
		assertEquals(analyser.get_http_status_codes(), Collections.singletonMap(200, 2));
		Object[] gifStats = analyser.get_file_extension_stats().get("gif");
		assertEquals(gifStats, new Object[] {1, 0.042});
		assertTrue(analyser.get_content_size() > 42);

		// With no request to the analytics host, construction fails. Swapping the gif's host in
		// the JSON text, where slashes are escaped, gives the analyzer one request to match.
		expectThrows(AssertionError.class, () -> new YWATrafficAnalyzer(sJson));
		YWATrafficAnalyzer ywa = new YWATrafficAnalyzer(sJson.replace("127.0.0.1:8765\\/pixel.gif", "analytics.yahoo.com\\/p.gif"));
		// a=1 is an exact match and b~= is a regex; b=x fails because the captured value is x42.
		assertTrue(ywa.verifyYWAParamValues("[a=1][b~=x\\d+]"));
		assertFalse(ywa.verifyYWAParamValues("[a=1][b=x]"));
	}
}
