package com.cytanex.mywaterapp.other;

import java.text.SimpleDateFormat;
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
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    @NotNull
    private final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    @NotNull
    private final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault());
    @NotNull
    private final static SimpleDateFormat dateTimeAmPmFormat = new SimpleDateFormat("dd MMMM yyyy, hh:mm a", Locale.getDefault());
    /**
     * "LLLL" gives the standalone month name, the form used without a day number.
     */
    @NotNull
    private final static SimpleDateFormat monthFormat = new SimpleDateFormat("LLLL", Locale.getDefault());
    @NotNull
    private final static SimpleDateFormat shortMonthFormat = new SimpleDateFormat("LLL", Locale.getDefault());
    /**
     * The pattern AppPreferences stores the first launch date in ("kk" runs 1 to 24).
     */
    @NotNull
    public final static DateTimeFormatter FIRST_LAUNCH_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd kk:mm", Locale.getDefault());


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
