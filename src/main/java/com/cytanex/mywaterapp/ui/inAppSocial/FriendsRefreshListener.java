/*
 * Swipe-to-refresh callback that forwards each refresh gesture to loadFriends on the
 * FriendsActivity it holds in a final field.
 */
package com.cytanex.mywaterapp.ui.inAppSocial;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class FriendsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final FriendsActivity activity;

    public FriendsRefreshListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.loadFriends();
    }
}
