/*
 * Binds a friends-statistics date header. The stored date string is parsed and shown through the
 * injected format, with a Today or Yesterday prefix when it is under one or two days old.
 * bindViews clears the text.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.view.View
import android.widget.TextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.deprecated.BaseViewHolder
import com.cytanex.mywaterapp.data.entity.FriendsStatistic
import com.cytanex.mywaterapp.other.DateFormats
import java.text.DateFormat
import java.text.ParseException

class FriendsStatisticHolder(itemView: View, private val dateFormat: DateFormat): BaseViewHolder<FriendsStatistic>(itemView) {

    private val dateView by lazy { itemView.findViewById<TextView>(R.id.tv_date_title) }

    override fun bind (item: FriendsStatistic) {
        val rawTimestamp = item.date
        var dateStamp: String
        try {
            val date = DateFormats.dateFormat.parse(rawTimestamp)!!
            dateStamp = when {
                // 86400000 ms is 24 hours, measured back from now rather than from midnight. So 23
                // hours ago counts as Today even if that was the previous evening, and a future
                // date, whose age is negative, counts as Today too.
                System.currentTimeMillis() - date.time < 86400000L -> {
                    itemView.context.getString(R.string.Today) + ", " + dateFormat.format(date)
                }
                System.currentTimeMillis() - date.time >= 86400000L && System.currentTimeMillis() - date.time < 86400000L * 2 -> {
                    itemView.context.getString(R.string.Yesterday) + ", " + dateFormat.format(date)
                }
                else -> dateFormat.format(date)
            }
        } catch (e: ParseException) {
            // A date string that cannot be parsed is shown unchanged.
            dateStamp = rawTimestamp
        }
        dateView.text = dateStamp
    }

    override fun bindViews() {
        dateView.text = null
    }

}
