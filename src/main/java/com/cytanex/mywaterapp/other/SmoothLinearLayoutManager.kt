/*
 * A vertical LinearLayoutManager that lays out items far beyond the visible area, so views already
 * exist ahead of scrolling.
 */
package com.cytanex.mywaterapp.other

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.MWApplication

class SmoothLinearLayoutManager : LinearLayoutManager {

    /**
     * Four display heights in pixels, read once per instance from the application's resources.
     */
    private val extraLayoutSpace =
            4 * MWApplication.Accessors.requireInstance().resources.displayMetrics.heightPixels

    constructor(context: Context) : super(context, VERTICAL, false)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    override fun getExtraLayoutSpace(state: RecyclerView.State) = extraLayoutSpace
}
