package com.cytanex.mywaterapp.viewmodel

import com.cytanex.mywaterapp.other.extensions.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Short messages shown over the screen, one at a time, in the order they come.
 */
class SnackbarMessageStateHolder {

    /**
     * The message is worked out in scope, so it goes away with the screen that asked for it.
     */
    fun showSnackbar(scope: CoroutineScope, message: suspend () -> String) {
        scope.launch { showToast(message()) }
    }
}
