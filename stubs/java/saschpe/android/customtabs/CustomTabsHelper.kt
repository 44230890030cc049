// Stand-in for the android-customtabs helper library (saschpe), which no registry serves: the one
// call the app makes, handed on to androidx.browser, which finds the same browser package.
package saschpe.android.customtabs

import android.content.Context
import androidx.browser.customtabs.CustomTabsClient

object CustomTabsHelper {

    /** The package of a browser that supports Custom Tabs, or null when there is none. */
    @JvmStatic
    fun getPackageNameToUse(context: Context): String? = CustomTabsClient.getPackageName(context, null)
}
