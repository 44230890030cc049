/*
 * Converts dp and sp sizes to pixels with the display metrics of the application instance.
 */
package com.cytanex.mywaterapp.other;

import android.util.TypedValue;

import com.cytanex.mywaterapp.MWApplication;

public final class DimensionsKt {
    public static final int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5, which becomes 5.
        MWApplication application = MWApplication.Accessors.requireInstance();
        return (int) (dp * application.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static final float dpToPxFloat(int dp) {
        // The int is widened to float and scaled without rounding.
        return DimensionsKt.toPixelsFloat(dp);
    }

    private static final float toPixelsFloat(float appDpToPx) {
        MWApplication application = MWApplication.Accessors.requireInstance();
        // The float result is not rounded, so 10dp at density 2 returns 20.
        return appDpToPx * application.getResources().getDisplayMetrics().density;
    }

    public static final float floatDpToPixels(float dp) {
        return DimensionsKt.toPixelsFloat(dp);
    }

    public static final float spToPx(int sp) {
        // SP units use the display's scaled density, so the user's font-size setting changes the
        // result.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, MWApplication.Accessors.requireInstance().getResources().getDisplayMetrics());
    }
}
