/*
 * Reads screen size and converts dp to whole pixels from the application's display metrics.
 */
package com.cytanex.mywaterapp.other;

import com.cytanex.mywaterapp.MWApplication;

public final class DisplayUtilsKt {
    public static final int intDpToPx(int appDpToPx) {
        // Delegates to the float form, so both round the same way.
        return floatDpToPx(appDpToPx);
    }

    public static final int floatDpToPx(float appDpToPx) {
        MWApplication application = MWApplication.Accessors.requireInstance();
        // 1dp at density 2.625 gives 2.625 + 0.5 = 3.125, which is cast down to 3.
        return (int) (appDpToPx * application.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static final int getScreenHeight() {
        // These are the pixel sizes the application's resources report for the display.
        return MWApplication.Accessors.requireInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static final int getScreenWidth() {
        return MWApplication.Accessors.requireInstance().getResources().getDisplayMetrics().widthPixels;
    }
}
