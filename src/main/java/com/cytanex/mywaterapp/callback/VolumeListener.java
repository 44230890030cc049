/*
 * Callback for a volume chosen from a list, with its position, or for the choice being dismissed.
 */
package com.cytanex.mywaterapp.callback;

import com.cytanex.mywaterapp.data.entity.realm.DefaultVolume;

import org.jetbrains.annotations.NotNull;

public interface VolumeListener {

    void onVolumeSelected(@NotNull DefaultVolume value, int position);

    void onDismissed();
}
