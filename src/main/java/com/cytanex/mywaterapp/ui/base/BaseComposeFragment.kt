/*
 * Base for fragments whose whole view is Compose: createView is final and returns a full-size
 * ComposeView that draws the subclass's renderContent.
 */
package com.cytanex.mywaterapp.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

abstract class BaseComposeFragment : BaseFragment(null) {

    companion object {
        /**
         * Generated once per process and shared by all subclasses, so every ComposeView built here
         * gets the same id.
         */
        private val composeViewId = View.generateViewId()
    }

    final override fun createView(): View {
        return ComposeView(requireContext()).apply {
            id = composeViewId
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setContent {
                renderContent()
            }
        }
    }

    @Composable
    abstract fun renderContent()
}
