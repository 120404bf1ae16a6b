package com.in.inventics.nutrydriver.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting with SimpleDateFormat patterns. English names are used whatever the device
 * language, so "MMMM" always gives "January" ... "December", the spelling of months_array.
 */
public class DateUtils {

    /**
     * Formats a time in milliseconds since the epoch, in the device's time zone.
     */
    public static String getDateAndTime(long timeInMillis, String outputFormat) {
        return new SimpleDateFormat(outputFormat, Locale.ENGLISH).format(new Date(timeInMillis));
    }

    /**
     * Re-formats a date string from inputFormat to outputFormat. Returns null when the date is
     * null or does not match inputFormat (e.g. a missing end time).
     */
    public static String convertBookingDate(String date, String inputFormat, String outputFormat) {
        if (date == null) {
            return null;
        }
        try {
            Date parsedDate = new SimpleDateFormat(inputFormat, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(outputFormat, Locale.ENGLISH).format(parsedDate);
        } catch (ParseException e) {
            return null;
        }
    }
}
