/*
 * Levelled logging on top of TestNG's Reporter, plus writing of HTML report files. LOG_LEVEL is a
 * shared static threshold: a message is kept when its level is at or above it, except debug, which
 * needs the threshold to equal DEBUG. Warnings and errors always go to the report, and only their
 * console echo depends on the level; error also throws AssertionError so the calling test fails.
 * generateLogs makes a dated folder and writes a formatted report built from Results, together
 * with a raw dump of all Reporter output.
 */
package com.gartatia.selenium.framework.utils;

import com.gartatia.selenium.framework.results.Results;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.testng.ITestResult;
import org.testng.Reporter;

public class Logger extends Reporter {

    protected static int DEBUG = 1;
    protected static int INFO = 2;
    protected static int WARNING = 3;
    protected static int ERROR = 4;
    protected static int ACTION = 5;
    /**
     * Starts at DEBUG, so every level is logged until setLogLevel raises it.
     */
    public static int LOG_LEVEL = DEBUG;

    /**
     * An unknown name leaves LOG_LEVEL unchanged; a null argument throws NullPointerException.
     */
    public static void setLogLevel(String sLogLevel) {
        if (sLogLevel.equalsIgnoreCase("DEBUG")) {
            LOG_LEVEL = DEBUG;
        } else if (sLogLevel.equalsIgnoreCase("INFO")) {
            LOG_LEVEL = INFO;
        } else if (sLogLevel.equalsIgnoreCase("WARNING")) {
            LOG_LEVEL = WARNING;
        } else if (sLogLevel.equalsIgnoreCase("ERROR")) {
            LOG_LEVEL = ERROR;
        } else if (sLogLevel.equalsIgnoreCase("ACTION")) {
            LOG_LEVEL = ACTION;
        }
    }

    public static void debug(String s) {
        if (LOG_LEVEL == DEBUG) {
            // The second argument true makes Reporter also echo the line to standard output.
            Logger.log("[DEBUG]   " + s, true);
        }
    }

    public static void info(String s) {
        if (LOG_LEVEL <= INFO) {
            Logger.log("[INFO]    " + s, true);
        }
    }

    public static void warning(String s) {
        if (LOG_LEVEL <= WARNING) {
            System.out.println("[WARNING] " + s);
        }
        Logger.log("<font color=#800000><B>WARNING: " + s + " </B></font>");
    }

    public static void error(String s) {
        if (LOG_LEVEL <= ERROR) {
            System.out.println("[ERROR]   " + s);
        }
        Logger.log("<font color=#ff0000><B> ERROR: " + s + " </B></font>");
        // Thrown at every level, so each call to error ends the caller unless it catches Error.
        throw new AssertionError();// to throw an exception

    }

    public static void action(String s) {
        if (LOG_LEVEL <= ACTION) {
            Logger.log("[ACTION]  " + s, true);
        }
    }

    public static void generateLogs() {
        try {
            // The pattern yyyy/MM/dd gives year, month and day as nested folders under the working
            // directory, which is why mkdirs is used.
            File outputFolder = new File(System.getProperty("user.dir") + "/" + DateStamp.getFormattedDate("yyyy/MM/dd") + "/Reports");
            if (!outputFolder.exists()) {
                boolean status = outputFolder.mkdirs();
                if (!status) {
                    // Fails the caller if the folder cannot be created.
                    error("Unable to create the report folder " + outputFolder);
                }
            }
            // Both files share the mmHHDDMMYYYY stamp, so a second dump within the same minute
            // overwrites the earlier pair.
            String sDateStamp = DateStamp.getDateTime() + ".html";
            String sFormatedLog = outputFolder + "/FormatedReport_" + sDateStamp;
            String sRawLog = outputFolder + "/RawOutput_" + sDateStamp;
            generateFormatedLog(sFormatedLog);
            generateRawLog(sRawLog);
        } catch (Exception e) {
            warning(e.getMessage());
        }
    }

    /** Method to generate html file with description
     * 
     * @param sFormatedLog
     */
    public static void generateFormatedLog(String sFormatedLog) {
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(sFormatedLog))) {
            bw.write(new String(Results.getDetailedResultsTable()));
            for (int i = 0; i < Results.testCaseResultsList.size(); i++) {
                ITestResult tr = Results.testCaseResultsList.get(i).getTestResult();
                List<String> sList = Logger.getOutput(tr);
                // Each result gets a heading whose id is class.method and a TOP link, followed by
                // that test's own Reporter lines.
                bw.write("<h3 id=\"" + Results.testCaseResultsList.get(i).getClassName() + "." + Results.testCaseResultsList.get(i).getMethodName() + "\" style=\"color:blue;text-align:left\">" + Results.testCaseResultsList.get(i).getMethodName()
                        + "<a href=#top style=\"color:red;text-align:right;\" >[TOP]</a></h3>");
                for (int j = 0; j < sList.size(); j++) {
                    bw.write("<br/>" + sList.get(j));
                }
            }
            bw.write("</body></html>");
        } catch (Exception e) {
            Logger.error("Exception in creating log files" + e.getMessage());
        }
    }

    public static void generateRawLog(String sRawLog) {
        try (BufferedWriter bRaw = new BufferedWriter(new FileWriter(sRawLog))) {
            // The no-argument getOutput returns all Reporter output of the run, not just one
            // test's.
            List<String> sList = Logger.getOutput();
            for (int j = 0; j < sList.size(); j++) {
                bRaw.write("<br/>" + sList.get(j));
            }
        } catch (Exception e) {
            Logger.error("Exception in creating log files" + e.getMessage());
        }
    }
}
