/*
 * A function object that shows the VK share error toast each time it is invoked.
 */
package com.cytanex.mywaterapp.other.sharing

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.showToast

internal object ShowErrorToast : () -> Unit {
    override fun invoke() {
        showToast(R.string.vk_share_error)
    }
}
