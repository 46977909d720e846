/*
 * Accepts a screenshot and image path but ignores both, only logging that screenshots are
 * disabled.
 */
package com.gartatia.selenium.util;

import com.gartatia.selenium.framework.utils.Logger;

public class GartatiaScreenShot {
	public static void storeScreenShot(String screenShot, String imagePath){
		try {
				 Logger.warning("Screenshots feature is disabled until the imagePath construction issue is resolved.");
		} catch (Exception e) {
			// If logging throws, the trace is printed and the caller continues.
			e.printStackTrace();
		}
}
}
