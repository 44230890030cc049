/*
 * Base class for statistics screens that show one RecyclerView bound to an adapter the subclass
 * provides. The view model comes from the activity, so all subclasses share one statistics
 * instance. `createList` reads `adapter` when it runs, so subclasses must have that property ready
 * before the view is created.
 */
package com.cytanex.mywaterapp.ui.fragments.statistics

import com.cytanex.mywaterapp.adapter.StatisticsAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.view.doOnLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.applyInsetsPadding
import com.cytanex.mywaterapp.other.extensions.getColor
import com.cytanex.mywaterapp.viewmodel.StatisticsViewModel
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.ui.base.BaseFragment

abstract class BaseStatisticsListFragment<Adapter : StatisticsAdapter> :
    BaseFragment(null) {

    protected val statisticsViewModel: StatisticsViewModel by activityViewModels()

    override fun createView(): View = createList()

    protected abstract val adapter: Adapter

    protected fun createList() : RecyclerView {
        val themeResId = R.style.ScrollbarRecyclerView
        // The constructor is looked up by reflection so the style resource can be passed both as
        // the wrapper theme and as the third argument.
        return RecyclerView::class.java
            .getConstructor(Context::class.java, AttributeSet::class.java, Int::class.javaPrimitiveType)
            .newInstance(ContextThemeWrapper(requireContext(), themeResId), null, themeResId).apply {
                setBackgroundColor(getColor(R.color.dark))
                // Sets 16 dp on the left, top and right and keeps whatever bottom padding the view
                // already has.
                setPadding(dpToPx(16), dpToPx(16), dpToPx(16), paddingBottom)
                applyInsetsPadding()
                setHasFixedSize(true)
                overScrollMode = View.OVER_SCROLL_NEVER
                layoutManager = LinearLayoutManager(context)
                // An explicit default animator animates item changes when the adapter's items are
                // replaced.
                itemAnimator = DefaultItemAnimator()
                adapter = this@BaseStatisticsListFragment.adapter
                // The scroll waits until the first layout, after the adapter's items have been
                // measured.
                doOnLayout {
                    scrollToPosition(0)
                }
            }
    }
}
