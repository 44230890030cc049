package com.cytanex.mywaterapp.ui.fragments

import adapters.TimeSeriesAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.other.SpaceItemDecoration
import com.cytanex.mywaterapp.other.extensions.color
import com.cytanex.mywaterapp.other.extensions.disableItemAnimator
import com.cytanex.mywaterapp.other.extensions.fragmentProvider
import com.cytanex.mywaterapp.other.extensions.setNestedScrolling
import com.cytanex.mywaterapp.other.extensions.setSpacing
import com.cytanex.mywaterapp.other.extensions.setupLayoutManager
import com.cytanex.mywaterapp.view.WaterToolbar
import core.BaseFragment
import io.realm.Realm
import kotlinx.coroutines.launch
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx

class AllWeightsFragment : BaseFragment(null) {
    private val realm: Realm by fragmentProvider()
    private val weightAdapter = TimeSeriesAdapter()
    /**
     * No-op listener, so tapping a row does nothing.
     */
    private val weightListener: (Any?, Any?, Any?) -> Unit = { _, _, _ -> }

    private fun loadWeights() {
        // Runs in the view's scope, so loading stops if the view is destroyed.
        viewScope().launch {
            weightAdapter.setItems(WeightManager.getAllConvertedDesc(realm))
        }
    }

    override fun createContentView(): View {
        return LinearLayout(requireContext()).apply {
            setBackgroundColor(R.color.dark.color(this))
            orientation = LinearLayout.VERTICAL

            addView(
                WaterToolbar(context).apply { setOnBackClick { close() } },
                ViewGroup.MarginLayoutParams(-1, -2)
            )
            addView(
                RecyclerView(context).apply {
                    setupLayoutManager { }
                    setSpacing(dpToPx(16), this)
                    overScrollMode = View.OVER_SCROLL_NEVER
                    disableItemAnimator()
                    // The list's size comes from the parent's weight, not from its items, so
                    // content changes need no relayout.
                    setHasFixedSize(true)
                    // Scroll events stay in this list and are not passed to a parent.
                    setNestedScrolling(false)
                    addItemDecoration(
                        SpaceItemDecoration(
                            SpaceItemDecoration.Orientation.VERTICAL,
                            dpToPx(12),
                            false,
                            false
                        )
                    )
                    weightAdapter.setOnItemClickListener(weightListener)
                    adapter = weightAdapter
                },
                LinearLayout.LayoutParams(-1, 0, 1f)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads only after the view exists, because viewScope belongs to the view.
        loadWeights()
    }
}
