package com.gartatia.selenium.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * This class is to provide date and time specific methods.
 *
 *
 */
public class DateStamp {

    /** PST Time Stamp generator
     *
     * @return Time stamp in PST as string
     */
    public static String getPSTTimeStamp() {
        String timestamp = null;
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy:HH:mm:ss");
            // Pacific time: eight hours behind GMT in standard time, seven in daylight-saving time.
            dateFormat.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
            timestamp = dateFormat.format(cal.getTime());
        } catch(Exception er) {
            // Logger.error throws AssertionError, so the null timestamp is never returned from
            // this path.
            Logger.error("Could not get the date format: " + er.getMessage());
        }
        Logger.info("Time stamp created as : " + timestamp);
        return timestamp;
    }

    /**
     *
     * @return Current date formatted with the given pattern
     *
     * @param sFormat
     *            SimpleDateFormat pattern
     */
    public static String getFormattedDate(String sFormat) 
    {
        String timestamp = null;
        try {
            Calendar cal = Calendar.getInstance();
            // An invalid pattern throws IllegalArgumentException here. It ends in the
            // AssertionError from Logger.error below.
            SimpleDateFormat dateFormat = new SimpleDateFormat(sFormat);
            timestamp = dateFormat.format(cal.getTime());
        } catch(Exception er) {
            Logger.error("Could not get the date format: " + er.getMessage());
        }
        Logger.info("Time stamp created as : " + timestamp);
        return timestamp;
    }
    
    /**
     *
     * @return Date as Month/Date/Year
     */
    public static String getDate() {
        Calendar cal = Calendar.getInstance();
        // Gives MM/DD/YYYY with zero-padded month and day.
        String sDate = getMonth() + "/" + getOnlyDate() + "/" + cal.get(Calendar.YEAR);
        return sDate;
    }

    /**
     *
     * @return Date as MMDDYYYY
     */
    public static String getFormattedDate() {
        Calendar cal = Calendar.getInstance();
        String sFormattedDate = getMonth() + "" + getOnlyDate() + cal.get(Calendar.YEAR);
        return sFormattedDate;
    }

    /**
     *
     * @return Date and Time as mmHHDDMMYYYY
     *
     */
    public static String getDateTime() {
        Calendar cal = Calendar.getInstance();
        // Minute and 24-hour hour are padded to two digits. Minute 5 and hour 15 give "0515"
        // followed by DDMMYYYY.
        String sDateTime = String.format("%02d%02d", cal.get(Calendar.MINUTE), cal.get(Calendar.HOUR_OF_DAY)) + getOnlyDate() + getMonth() + "" + cal.get(Calendar.YEAR);
        return sDateTime;
    }

    /**
     * Method to return current month.
     *
     * @return Month
     */
    public static String getMonth() {
        Calendar cal = Calendar.getInstance();
        String sMonth = null;
        // Calendar.MONTH is zero-based, so January comes back as 0.
        int iMonth = cal.get(Calendar.MONTH) + 1;
        // Pads to two digits, so 7 becomes "07".
        if (iMonth < 10) {
            sMonth = "0" + Integer.toString(iMonth);
        } else {
            sMonth = Integer.toString(iMonth);
        }
        return sMonth;
    }

    /**
     * Method to return date.
     *
     * @return Date
     */
    public static String getOnlyDate() {
        Calendar cal = Calendar.getInstance();
        String sDate = null;
        int iDate = cal.get(Calendar.DATE);// Get today's date
        if (iDate < 10)// convert to two digit day format
        {
            sDate = "0" + Integer.toString(iDate);
        } else {
            sDate = Integer.toString(iDate);
        }
        return sDate;
    }
}
