/*
 * Fetches friends' statistics for the fragment's account and the device's OpenUdid. It then fills
 * the list, or shows the NoFriends state or an error, through the fragment's shared views.
 */
package com.cytanex.mywaterapp.ui.statistics

import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.bodies.FriendsStatsRequestBody
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.show

internal suspend fun FriendsStatisticsFragment.loadFriendsStatistics() {
    val udid = if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null
    // Without an initialized OpenUdid, nothing is requested and the views stay as they are.
    if (udid == null) return

    // Show the progress bar only while the list is still empty
    if (friendsAdapter.itemCount <= 0) {
        stateLayout.hide()
        recyclerView.hide()
        progressBar.show()
    }

    val response = ApiRouter.Friends
        .getFriendsStatistics(FriendsStatsRequestBody.create(account, udid))

    when (response) {
        is WaterResult.Success -> {
            if (response.data.isEmpty()) {
                setState(FriendsStatisticsFragment.ConnectionState.NoFriends)
            } else {
                stateLayout.hide()
                progressBar.hide()

                recyclerView.show()

                friendsAdapter.setItems(response.data.toMutableList())
                // Attaches the adapter on the first non-empty load; later loads set the same
                // adapter again.
                recyclerView.adapter = friendsAdapter
            }
        }

        is WaterResult.Error -> {
            response.exception.printStackTrace()
            progressBar.hide()
            // The error path hides only the spinner; showError then chooses between the
            // NoConnection panel and a dialog.
            showError(response.exception)
        }
    }
}
