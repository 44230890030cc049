package com.cytanex.mywaterapp.ui.base.deprecated

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

@Deprecated("")
abstract class BaseFragment : Fragment(), CoroutineScope {

    abstract fun getLayoutId(): Int
    private var view: View? = null


    protected abstract fun initViews()
    open fun setListeners() {}

    fun <T : View> findViewById(@IdRes id: Int): T {
        // Throws NullPointerException when inflation failed, before onCreateView, or when id is
        // absent.
        return view?.findViewById(id)!!
    }

    /**
     * MainScope runs on the main dispatcher. Its child coroutines are cancelled in onDestroyView.
     */
    private val scope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // An inflation failure is printed and rethrown; initViews and setListeners do not run.
        try {
            view = inflater.inflate(getLayoutId(), container, false)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }


        // initViews runs before setListeners, and both run before onCreateView returns.
        initViews()
        setListeners()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        coroutineContext.cancelChildren()
    }
}
