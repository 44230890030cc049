/*
 * Shows the premium screen entries in a RecyclerView where each entry's layoutId is also its view
 * type, so onCreateViewHolder inflates that layout directly and onBindViewHolder casts or searches
 * the view according to the entry's kind. submit replaces the whole list and redraws every row,
 * and taps reach code only after setListener. The reviews layout is itself a RecyclerView that
 * gets a horizontal layout manager and its own PremiumScreenAdapter.
 */
package com.cytanex.mywaterapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.entries.PremiumScreenEntry
import com.cytanex.mywaterapp.other.extensions.getActivityFromContext
import com.cytanex.mywaterapp.other.extensions.hide

/**
 * The rows of the premium screen: each entry is drawn in the layout it names, and a tap on a row
 * is handed to the listener with the row's position.
 */
class PremiumScreenAdapter : RecyclerView.Adapter<PremiumScreenAdapter.Holder>() {

    /**
     * Replaced as a whole by submit; positions index straight into it.
     */
    private var items: List<PremiumScreenEntry> = emptyList()
    /**
     * Null until setListener, and taps then do nothing.
     */
    private var listener: ((PremiumScreenEntry, Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * No diff is run; notifyDataSetChanged rebinds every row.
     */
    fun submit(list: List<PremiumScreenEntry>) {
        items = list
        notifyDataSetChanged()
    }

    fun setListener(listener: (PremiumScreenEntry, Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    /**
     * Entries that share a layout also share recycled holders.
     */
    override fun getItemViewType(position: Int): Int = items[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The reviews layout's root must be a RecyclerView, or this cast throws.
        if (viewType == R.layout.item_premium_screen_reviews) {
            (view as RecyclerView).layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
            view.adapter = PremiumScreenAdapter()
        }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        // Image and Text rows cast the root view itself; the Reviews and CompareFeatures header
        // entries need no binding.
        when (val entry = items[position]) {
            is PremiumScreenEntry.Image -> (view as ImageView).setImageResource(entry.resourceId)
            is PremiumScreenEntry.Text -> (view as TextView).text = entry.text
            is PremiumScreenEntry.Header -> {
                // The header layout must contain tvTitle and btnClose.
                view.findViewById<TextView>(R.id.tvTitle).text = entry.text
                // The close button leaves the screen as the back button does.
                view.findViewById<View>(R.id.btnClose).setOnClickListener {
                    (it.context.getActivityFromContext() as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
                }
            }
            is PremiumScreenEntry.Feature -> {
                view.findViewById<TextView>(R.id.tvTitle).text = entry.title
                view.findViewById<TextView>(R.id.tvDescription).text = entry.description
            }
            is PremiumScreenEntry.Footer -> {
                val context = view.context
                // With annualPriceText "9.99" and monthlyPriceText "1.99", the first line is
                // "9.99/" plus the year string and the second is "1.99/" plus the month string.
                view.findViewById<TextView>(R.id.tvPrices).text =
                    "${entry.annualPriceText}/${context.getString(R.string.year)}\n" +
                        "${entry.monthlyPriceText}/${context.getString(R.string.month)}"
                // The terms view is hidden on every footer bind.
                view.findViewById<View>(R.id.tvTerms).hide()
            }
            is PremiumScreenEntry.CompareFeatures.Item -> view.findViewById<TextView>(R.id.tvTitle).text = entry.title
            is PremiumScreenEntry.Reviews.Review -> view.findViewById<TextView>(R.id.tvReview).text = entry.reviewText
            PremiumScreenEntry.Reviews, PremiumScreenEntry.CompareFeatures.Header -> Unit
        }
        // The entry is looked up at tap time through bindingAdapterPosition, so it follows the row
        // if it has moved since binding.
        view.setOnClickListener { listener?.invoke(items[holder.bindingAdapterPosition], holder.bindingAdapterPosition) }
    }
}
