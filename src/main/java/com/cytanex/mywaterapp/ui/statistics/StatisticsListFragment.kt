/*
 * Shows the full drinking history as a list. initViews styles the progress bar and sets up the
 * layout manager and dividers. Each onResume reloads data from the default Realm into a fresh
 * WaterDrunkDelegate, then switches between the progress, empty and content layouts depending on
 * how many items loaded.
 */
package com.cytanex.mywaterapp.ui.statistics

import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.WaterDrunkDelegate
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.data.container.WaterDrunkContainer
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.extensions.getColor
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.launchInMainImmediateScope
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.other.extensions.withMainContext
import com.cytanex.mywaterapp.ui.base.deprecated.BaseFragment
import io.realm.Realm

/**
 * Класс для отображения истории в приложении
 *
 * В классе используется [WaterDrunkDelegate] для отображения статистики.
 * Данные считываются из БД с помощью RealmDB
 * При отсутствии статистики отображается заглушка. */
class StatisticsListFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_list

    /**
     * These lazy lookups go through requireView, so they must first be touched only after the
     * fragment's view exists, as in initViews and onResume.
     */
    private val recyclerView: RecyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.recyclerView) }
    private val progressBar: ProgressBar by lazy { requireView().findViewById<ProgressBar>(R.id.progressBar) }
    private val emptyLayout: LinearLayout by lazy { requireView().findViewById<LinearLayout>(R.id.layout_empty) }
    private val contentLayout: LinearLayout by lazy { requireView().findViewById<LinearLayout>(R.id.layout_content) }

    override fun initViews() {
        with(recyclerView) {
            progressBar.indeterminateDrawable.setTint(getColor(R.color.colorAccent))
            setHasFixedSize(true)
            this.layoutManager = LinearLayoutManager(activity)
            addItemDecoration(
                DisplayUtils.createDividerDecoration(
                    activity!!,
                    R.drawable.recycler_view_divider,
                    resources.getDimension(R.dimen.AppTheme_listDividerMargin).toInt(),
                    1
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume rebuilds the adapter from scratch, so returning to the page picks up changes
        // made elsewhere.
        launchInMainImmediateScope {
            // Only the progress bar is visible while loading, which hides any result from a
            // previous resume.
            progressBar.show()
            emptyLayout.hide()
            contentLayout.hide()
            val adapter = withMainContext {
                // use closes the Realm instance when the block ends, so the items are handed to
                // the adapter as a new list built with toList before it returns.
                Realm.getDefaultInstance().use { realm ->
                    val waterContainer = WaterContainer(realm)
                    val drinkingContainer = DrinkingContainer(realm, true)
                    val waterDrunkContainer = WaterDrunkContainer(waterContainer, drinkingContainer)
                    val waterDrunkAdapter =
                        WaterDrunkDelegate(waterDrunkContainer.commonDrunkVolume)
                    waterDrunkAdapter.setItems(waterDrunkContainer.list.toList())
                    waterDrunkAdapter
                }
            }
            progressBar.hide()
            // One item or fewer counts as no history. With itemCount 1 the empty layout shows and
            // the adapter is never attached, while with 2 or more the list gets the new adapter.
            if (adapter.itemCount <= 1) {
                contentLayout.hide()
                emptyLayout.show()
            } else {
                emptyLayout.hide()
                contentLayout.show()
                recyclerView.adapter = adapter
            }
        }
    }
}
