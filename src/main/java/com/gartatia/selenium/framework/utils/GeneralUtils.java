package com.gartatia.selenium.framework.utils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is to provide generic utilities and methods. These methods do not fall into any category
 *
 *
 */
public class GeneralUtils {

    /**
     * Runtime.exec splits the command on whitespace without a shell. A failure to run it is
     * logged as an error.
     */
    public static void executeCommand(String sCommand) {
        try {
            Runtime rt = Runtime.getRuntime();
            Logger.debug("Executing: " + sCommand);
            Process p = rt.exec(sCommand);
            InputStream in = p.getInputStream();
            // Reads the output to its end and waits for the command to finish before the process
            // is destroyed.
            while (in.read() != -1);
            p.waitFor();
            p.destroy();
            in.close();
        } catch (Exception exc) {
            Logger.error("Exception in executing the command " + sCommand + ": " + exc.getMessage());
        } finally {
            Logger.debug("Comman " + sCommand + "Executed");
        }
    }

    public static String getFolderName(String sFileName) {
        // Returns null when the path has no parent component.
        return new File(sFileName).getParent();
    }

    /**
     *
     * @param sUrl
     *            Whole URL
     * @param sParamName
     * @return value of the parameter
     */
    public static String getParamValueFromURL(String sUrl, String sParamName) {
        String sMatchedText = null;
        // sParamName is placed into the regex as is, so any metacharacters act as pattern syntax.
        Pattern p = Pattern.compile("[?&]" + sParamName + "=([^&]*)");
        Matcher m = p.matcher(sUrl);
        // Keeps the last match. "?a=1&a=2" with "a" gives "2"; no match gives null.
        while (m.find()) {
            sMatchedText = m.group(1);
        }
        return sMatchedText;
    }

    /** The following method is to find if given pattern exists or not
     *
     * @param sSource
     *            Source String
     * @param sPattern
     *            Pattern to be searched in
     * @return status True if exists, False if not
     *
     * */
    public static boolean isPatternExists(String sSource, String sPattern) {
        Pattern p = Pattern.compile(sPattern);
        Matcher m = p.matcher(sSource);
        // find() accepts a match anywhere in the source, not only a whole-string match.
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * The following method collects the given group of every match of the pattern
     *
     * @param sSrc
     * @param sPattern
     * @param iGroup
     * @return list of matched groups, null if source or pattern is null or empty
     */
    public static List<String> getMatchigPatterns(String sSrc, String sPattern, int iGroup) {
        if (sSrc == null || sSrc.isEmpty() || sPattern == null || sPattern.isEmpty())
            return null;
        List<String> matchingPatternsList = new ArrayList<String>();
        Pattern p = Pattern.compile(sPattern);
        Matcher m = p.matcher(sSrc);
        while (m.find()) {
            // Groups beyond the pattern's group count are skipped silently. Group 0 is the whole
            // match.
            if (m.groupCount() >= iGroup)
                matchingPatternsList.add(m.group(iGroup));
        }
        return matchingPatternsList;
    }

    /** CSV -Tools
     *
     * Splits the given string into array of sub strings. The delimeter maybe found in the string as well, the method is to work good
     *
     * @param src
     *            Original String
     * @param sDelimiter
     *            Delimiter
     * @param sEnclosedString
     *            Enclosed String
     * @return String array of the fields
     */
    public static String[] splitStringIgnoreEnclosedDelimiter(String src, String sDelimiter, String sEnclosedString) {
        // sEnclosedString is used inside a character class and stripped with substring(1, len-1),
        // so it must be a single character.
        String regex = sEnclosedString + "([^" + sEnclosedString + "]*)" + sEnclosedString;
        String sTempDelimiter = "~#!";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(src);
        while (m.find()) {
            String sEnclosedText = m.group(1);
            // sDelimiter is treated as a regex here and in split. Delimiters inside quotes are
            // hidden behind the temporary token, so a,"b,c",d splits into a | b,c | d.
            String replStr = sEnclosedText.replaceAll(sDelimiter, sTempDelimiter);
            // The quoted text is replaced together with its quotes, so the same text outside
            // quotes keeps its delimiters.
            src = src.replace(sEnclosedString + sEnclosedText + sEnclosedString, sEnclosedString + replStr + sEnclosedString);
        }
        String[] sTempFields = src.split(sDelimiter);
        for (int i = 0; i < sTempFields.length; i++) {
            sTempFields[i] = sTempFields[i].replaceAll(sTempDelimiter, sDelimiter);
            if (sTempFields[i].startsWith(sEnclosedString) && sTempFields[i].endsWith(sEnclosedString))
                sTempFields[i] = sTempFields[i].substring(1, sTempFields[i].length() - 1);
            // Collapses doubled quotes, as in CSV escaping.
            sTempFields[i] = sTempFields[i].replaceAll("\"\"", "\"");
        }
        return sTempFields;
    }

    /** The following function is to clone/copy List of list
     *
     * @param listOfList
     * The parent list which contains list of strings
     */
    public static List<List<String>> cloneListOfList(List<List<String>> listOfList) {
        List<List<String>> backup = new ArrayList<List<String>>(listOfList.size());
        for (List<String> innerListItem : listOfList) {
            // Any kind of inner list is copied into a new ArrayList. The strings themselves are
            // shared, not copied.
            backup.add(new ArrayList<String>(innerListItem));
        }
        return backup;
    }
}
