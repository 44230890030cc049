/*
 * Shared completion listener that releases the finished MediaPlayer, freeing its resources; a
 * released player cannot be used again.
 */
package com.cytanex.mywaterapp.ui.setting;

import android.media.MediaPlayer;

public final class NotificationPlayerListener implements MediaPlayer.OnCompletionListener {

    @Override
    public final void onCompletion(MediaPlayer mPlayer) {
        mPlayer.release();
    }

    public static final NotificationPlayerListener instance = new NotificationPlayerListener();

    private NotificationPlayerListener()
    {

    }
}
