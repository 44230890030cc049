/*
 * Extends the progress callback with a signal that the work has finished.
 */
package com.cytanex.mywaterapp.callback;

public interface CompletableProgressListener extends ProgressListener {

    void onComplete();
}
