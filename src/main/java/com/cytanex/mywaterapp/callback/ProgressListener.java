/*
 * Callback that receives progress updates as an integer value.
 */
package com.cytanex.mywaterapp.callback;

public interface ProgressListener {

    void onProgress(int iopProgress);
}
