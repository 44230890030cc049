/*
 * Builds a full-screen drinks list entirely in code: a RecyclerView fills a FrameLayout and a
 * translucent WaterToolbar is drawn over its top. onViewCreated reads every Water record from
 * Realm, ordered by its "sort" field, and copies the records out of Realm. It puts a single Header
 * entry first and one Drink entry per record after it, and a click on a row opens that drink's
 * info screen. DividerDecoration relies on the header sitting at adapter position 0: it adds
 * spacing below the header and draws inset dividers under the other rows, mirrored when the stored
 * app language is Arabic.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.ItemAdapter
import com.cytanex.mywaterapp.adapter.entries.DrinksInfoEntry
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.DialogHelper
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.setBackgroundColorInt
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.view.WaterToolbar
import io.realm.Realm
import java.util.Locale

class DrinksFragment : BaseFragment() {

    private val adapter = ItemAdapter()

    /**
     * The recycler is added before the toolbar, and FrameLayout draws children in the order they
     * were added, so the toolbar overlays the list.
     */
    override fun createView(): View {
        val layout = FrameLayout(requireContext())
        layout.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layout.setBackgroundColorInt(0xFFF5FEFF.toInt())

        // Content recycler view
        val recyclerParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val recyclerView = RecyclerView(layout.context).apply {
            // Top padding adds the toolbar height so the first row starts below the overlaying
            // toolbar, and bottom padding adds the 8dp bottomPadding to the system inset; the
            // insets are returned as received.
            setInsetsListener { _, windowInsets, _ ->
                updatePadding(
                    top = windowInsets.systemWindowInsetTop + WaterToolbar.toolbarHeight,
                    bottom = windowInsets.systemWindowInsetBottom + bottomPadding
                )
                windowInsets
            }
            // With clipToPadding off, rows stay visible while they scroll through the padded areas
            // under the toolbar and system bars, instead of being cut at the padding edge.
            clipToPadding = false
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            isVerticalScrollBarEnabled = false

            // The list is match_parent in both directions, so adapter changes never resize the
            // RecyclerView itself.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerDecoration())

            adapter = this@DrinksFragment.adapter
        }
        layout.addView(recyclerView, recyclerParams)

        // Toolbar
        val toolbarParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val toolbar = WaterToolbar(layout.context)
        toolbar.configure {
            coloredBackButton(R.drawable.ic_back_24, 0xFF51B5EB.toInt()) {
                dismiss()
            }
            rightButton(View::hide)
            titleStyle(R.string.about_drinks_title)
            setBackgroundColor(0xE3FFFFFF.toInt())
        }
        layout.addView(toolbar, toolbarParams)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // use closes the Realm instance after the query, and copyFromRealm detaches the results so
        // they can still be read once the instance is closed.
        val waters = Realm.getDefaultInstance().use { realm ->
            realm.where(Water::class.java)
                .sort("sort")
                .findAll()
                .run {
                    realm.copyFromRealm(this)
                }
        }
        // The Header must stay at position 0 and the drinks fill positions 1..n in sort order,
        // because DividerDecoration picks out the header only by position 0.
        adapter.setItems(mutableListOf<DrinksInfoEntry>().apply {
            add(DrinksInfoEntry.Header)
            waters.forEach {
                add(DrinksInfoEntry.Drink(it))
            }
        }.toList())
        // The clicked entry is cast to Drink, and its Water is passed to the info screen through
        // DialogHelper.
        adapter.setItemClickListener { _, item, _ ->
            val drink = (item as DrinksInfoEntry.Drink).drink
            DialogHelper.showScreen(this, Screen.DrinkInfoScreen(drink))
        }

        AnalyticsTracker.track("openAboutDrinksScreen")
    }

    /**
     * The dp values are converted to pixels once, when the companion object is first used.
     */
    companion object {
        private val bottomPadding: Int = dpToPx(8)
        private val itemSpacing = dpToPx(12)
        private val dividerHeight = dpToPx(1)
        private val dividerInset = dpToPx(72)
    }

    class DividerDecoration : RecyclerView.ItemDecoration() {

        private val dividerPaint = Paint().apply { color = 0xFFE3E3E3.toInt() }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only the header gets an offset (12dp below it); the other rows get none, so each
            // divider is painted over the bottom pixels of its own row.
            if (parent.getChildViewHolder(view).adapterPosition == 0) {
                outRect.set(0, 0, 0, itemSpacing)
            } else {
                outRect.setEmpty()
            }
        }

        /**
         * Drawing in onDrawOver puts the dividers on top of the row content rather than under it.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // With 3 visible children, count is 2, so only children 0 and 1 are considered; with
            // one visible child nothing is drawn.
            val count: Int = parent.childCount - 1
            // The last visible child gets no divider
            if (count > 0) {
                for (i in 0 until count) {
                    val child: View = parent.getChildAt(i)
                    // Position 0 is the Header entry, which gets no divider.
                    val holderPos: Int = parent.getChildViewHolder(child).adapterPosition
                    when (holderPos) {
                        0 -> {
                            // do nothing
                        }
                        else -> {
                            val context: Context = MWApplication.appContext
                            // The stored language preference is read for every row drawn, and the
                            // device locale's language is used when nothing is stored.
                            val language = PreferenceManager.getDefaultSharedPreferences(context)
                                .getString("LocaleHelper.SelectedLanguage", Locale.getDefault().language)!!
                            // If dividerInset is 216px and the child is 1080px wide, non-Arabic
                            // layouts draw from 216 to 1080, and Arabic draws from 0 to 864, which
                            // moves the gap to the right side.
                            val alterInset =
                                if (language.equals(Locale("ar").language, true)
                                ) (0 to child.width - dividerInset)
                                else (dividerInset to child.width)

                            // The rectangle covers the bottom dividerHeight pixels of the child,
                            // across the horizontal span chosen above.
                            c.drawRect(
                                alterInset.first.toFloat(),
                                (child.bottom - dividerHeight).toFloat(),
                                alterInset.second.toFloat(),
                                child.bottom.toFloat(),
                                dividerPaint
                            )
                        }
                    }
                }
            }
        }
    }

}
