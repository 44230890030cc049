package com.cytanex.mywaterapp.other;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Class-keeper of the certain [SimpleDateFormat] objects with the set Date format.
 *
 * @property dateFormat Pattern 'yyyy-MM-dd'
 * @property timeFormat Pattern 'HH:mm'
 * @property dateTimeFormat Pattern 'dd MMMM yyyy, HH:mm'
 */

public final class DateFormats {

    public static final DateFormats INSTANCE = null;
    @NotNull
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    @NotNull
    public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    @NotNull
    public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault());
    @NotNull
    public final static SimpleDateFormat dateTimeAmPmFormat = new SimpleDateFormat("dd MMMM yyyy, hh:mm a", Locale.getDefault());
    /**
     * "LLLL" gives the standalone month name, the form used without a day number.
     */
    @NotNull
    public final static SimpleDateFormat monthFormat = new SimpleDateFormat("LLLL", Locale.getDefault());
    @NotNull
    public final static SimpleDateFormat shortMonthFormat = new SimpleDateFormat("LLL", Locale.getDefault());
    /**
     * The pattern AppPreferences stores the first launch date in ("kk" runs 1 to 24).
     */
    @NotNull
    public final static DateTimeFormatter FIRST_LAUNCH_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd kk:mm", Locale.getDefault());


    /**
     * java.time forms: DATE is dateFormat's pattern, DATE_TIME adds the time of day.
     */
    @NotNull
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    @NotNull
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US);

    /**
     * The day of the given time in the device's zone.
     */
    @NotNull
    public static LocalDate getCurrentDate(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    @NotNull
    public static final SimpleDateFormat getDateTimeAmPmFormat() {
        // These are shared instances, and SimpleDateFormat is not thread-safe, so use each from
        // one thread at a time.
        return DateFormats.dateTimeAmPmFormat;
    }

    @NotNull
    public static final SimpleDateFormat getDateTimeFormat() {
        return DateFormats.dateTimeFormat;
    }

    @NotNull
    public static final SimpleDateFormat getDateFormat() {
        return DateFormats.dateFormat;
    }

    @NotNull
    public static final SimpleDateFormat getTimeFormat() {
        return DateFormats.timeFormat;
    }

    @NotNull
    public static final SimpleDateFormat getShortMonthFormat() {
        return DateFormats.shortMonthFormat;
    }

    @NotNull
    public static final SimpleDateFormat getMonthFormat() {
        return DateFormats.monthFormat;
    }
}
