/*
 * Runs a friend search for FindFriendsActivity as a suspend call. It checks that the search field
 * is not blank, checks connectivity, then calls ApiRouter.Social.findFriends and hands the users
 * or the error back to the activity. Progress is shown only around the network request, so an
 * early exit for a blank field or no network leaves no progress indicator behind.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult

internal class FindFriendsLambda(
    private val activity: FindFriendsActivity,
    private val query: String
) {

    suspend operator fun invoke() {
        val text = activity.requireSearchEditText()
        // The blank check reads the edit text, while the request sends the query given to the
        // constructor.
        if (text.text.isNullOrBlank()) {
            activity.showMessageDialog(activity.getString(R.string.loginPasswordEmpty))
            return
        }
        val network = try {
            val requireInstance = MWApplication.Accessors.requireInstance()
            val context = requireInstance.getSystemService(Context.CONNECTIVITY_SERVICE)
            val manager = context as ConnectivityManager
            val activeNetworkInfo = manager.activeNetworkInfo
            // Any active network that is connecting or available counts as online, without
            // checking the per-type states.
            if (activeNetworkInfo != null && (activeNetworkInfo.isConnectedOrConnecting || activeNetworkInfo.isAvailable)) {
                true
            } else {
                // No usable active network: fall back to the mobile and Wi-Fi states
                val mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                if (mobileInfo != null && mobileInfo.isConnectedOrConnecting) {
                    true
                } else {
                    val wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    wifiInfo != null && wifiInfo.isConnectedOrConnecting
                }
            }
        } catch (e: Exception) {
            Log.e("Network.class", e.message, e)
            // A failed check is treated as connected
            true
        }
        if (!network) {
            activity.showErrorDialog()
            return
        }
        activity.showProgress()
        // The account token must be non-null; a null token throws at this point.
        val token = activity.account.token!!
        val waterResult = ApiRouter.Social.findFriends(query, token, activity.account.userId.toString())
        activity.hideProgress()
        when (waterResult) {
            is WaterResult.Success -> activity.showFriends(waterResult.data.users)
            is WaterResult.Error -> {
                waterResult.exception.printStackTrace()
                activity.showError(waterResult.exception)
            }
        }
    }
}
