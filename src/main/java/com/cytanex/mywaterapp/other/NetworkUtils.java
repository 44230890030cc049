package com.cytanex.mywaterapp.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.cytanex.mywaterapp.MWApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Connectivity check, the ml/oz factor and the number texts of the Java screens.
 */
public final class NetworkUtils {

    /**
     * Millilitres in a US fluid ounce: stored volumes are ounces times this factor, as in the rest
     * of the app.
     */
    private static final float OZ_FACTOR = 29.57353f;

    private NetworkUtils() {
    }

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isConnected(Context context) {
        return isOnline(context);
    }

    /**
     * True when any of the fields holds no text (spaces only count as none).
     */
    public static boolean hasEmptyFields(EditText[] fields) {
        for (EditText field : fields) {
            if (field.getText() == null || field.getText().toString().trim().isEmpty()) return true;
        }
        return false;
    }

    public static float ozToMl(float oz) {
        return oz * OZ_FACTOR;
    }

    public static float mlToOz(float ml) {
        return ml / OZ_FACTOR;
    }

    /**
     * Rounds half up to the given number of decimals: 67.628 with 2 gives 67.63.
     */
    public static float round(float value, int places) {
        return new BigDecimal(Float.toString(value)).setScale(places, RoundingMode.HALF_UP).floatValue();
    }

    public static String formatInt(int value) {
        return String.valueOf(value);
    }

    /**
     * The float in plain digits without trailing zeros: 0.80 gives "0.8", 1.0 gives "1".
     */
    public static String formatFloat(float value) {
        return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }

    /**
     * A number text written the way the user's locale writes numbers, e.g. "0.8" as "0,8".
     */
    public static String formatNumber(String number) {
        return MWApplication.getNumberFormat().format(Double.parseDouble(number));
    }
}
