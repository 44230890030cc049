package com.cytanex.mywaterapp.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.other.backstack.BackStackHolder
import com.cytanex.mywaterapp.other.extensions.createIntent
import com.cytanex.mywaterapp.other.navigation.stack_navigator.TagProvider

abstract class BaseFragment(@LayoutRes contentLayoutId: Int? = null) : Fragment(contentLayoutId ?: 0), TagProvider {

    protected open fun createView(): View? = null

    /**
     * The result a picker fragment hands back to its target fragment.
     */
    sealed class PickAction {
        object ResultCanceled : PickAction()
        class PickActionArgs(
            vararg val params: Pair<String, Any?>

        ) : PickAction()
    }

    /**
     * The tag is the class's simple name, so two instances of one class share a tag.
     */
    override fun provideTag(): String = this::class.java.simpleName

    protected fun viewScope() = viewLifecycleOwner.lifecycleScope

    /**
     * The host activity's progress dialog, over this screen while it waits for an answer.
     */
    protected fun showProgress() {
        (activity as? BaseActivity)?.showProgress()
    }

    protected fun hideProgress() {
        (activity as? BaseActivity)?.dismissProgress()
    }

    protected fun setResult(result: PickAction) {
        val resultCode: Int
        val resultIntent: Intent?

        when (result) {
            is PickAction.ResultCanceled -> {
                resultCode = Activity.RESULT_CANCELED
                resultIntent = null
            }
            is PickAction.PickActionArgs -> {
                resultCode = Activity.RESULT_OK
                // An empty params list still yields RESULT_OK, but with a null Intent.
                resultIntent = if (result.params.isNotEmpty())
                    createIntent(*result.params)
                else null
            }
        }

        // The result goes straight to the target fragment. With no target set, nothing is
        // delivered.
        targetFragment?.onActivityResult(targetRequestCode, resultCode, resultIntent)
    }

    /**
     * Back pressed while this fragment is shown: true when the fragment handled it, false to let
     * the host go back.
     */
    open fun onBackPressed(): Boolean = false

    fun dismiss() {
        (activity as? BackStackHolder)?.run {
            // This has an effect only when the host activity implements BackStackHolder; popTop()
            // pops the top fragment of its back stack.
            stack.popTop()
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no content layout id, super returns null and the view comes from createView.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: createView()
        // A clickable root consumes touches, so taps do not fall through to views of fragments
        // beneath.
        view?.isClickable = true
        return view
    }
}
