package com.gartatia.selenium.framework.config;

/*
 * CSVColumns
 * 
 * This class will store column number for pre-defined columns.
 */

public class CSVColumns {
	
	/** Pre-defined column number for "Step Key" Column. */
	final public static int STEPKEY_COL = 0;
	/** Pre-defined column number for "Method" Column. */
	final public static int METHOD_COL = 1;
	/** Pre-defined column number for "target" Column. */
	final public static int TARGET_COL = 2;
	/** Pre-defined column number for "Value to set" Column. */
	final public static int VALUETOSET_COL = 3;
	/** Pre-defined column number for "Conditional" Column. */
	final public static int CONDITIONAL_COL = 4;
}
