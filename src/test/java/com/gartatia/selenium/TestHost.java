package com.gartatia.selenium;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.openqa.selenium.server.RemoteControlConfiguration;
import org.openqa.selenium.server.SeleniumServer;
import org.testng.ISuite;
import org.testng.ISuiteListener;

/**
 * Test host for the suite: the real Selenium RC server on port 4444, the pages of
 * src/test/resources/site served on 127.0.0.1:8765 (paths without an extension as text/html), and
 * mail.smtp.host/port pointed at 127.0.0.1:3025.
 */
public class TestHost implements ISuiteListener {

	public static final String SITE = "http://127.0.0.1:8765";
	private SeleniumServer rcServer;
	private HttpServer pageServer;

	public void onStart(ISuite suite) {
		// Result mail goes to the test SMTP server (GreenMail, started by the mail tests).
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", "3025");
		try {
			RemoteControlConfiguration rcc = new RemoteControlConfiguration();
			rcc.setPort(4444);
			rcServer = new SeleniumServer(false, rcc);
			rcServer.boot();
			pageServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
			pageServer.createContext("/", exchange -> {
				String sPath = exchange.getRequestURI().getPath();
				File file = new File("src/test/resources/site" + sPath);
				if (file.isDirectory()) {
					file = new File(file, "index.html");
				}
				String sName = file.getName();
				String sExt = sName.contains(".") ? sName.substring(sName.lastIndexOf('.') + 1) : "html";
				exchange.getResponseHeaders().set("Content-Type", sExt.equals("gif") ? "image/gif" : "text/html");
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			});
			pageServer.start();
		} catch (Exception e) {
			throw new IllegalStateException("Test host did not start", e);
		}
	}

	public void onFinish(ISuite suite) {
		pageServer.stop(0);
		rcServer.stop();
	}
}
