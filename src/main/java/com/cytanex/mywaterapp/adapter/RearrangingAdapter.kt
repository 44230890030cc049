package com.cytanex.mywaterapp.adapter

import com.cytanex.mywaterapp.adapter.base.BaseAdapter2
import com.cytanex.mywaterapp.adapter.entries.RearrangingEntry

/**
 * Rows of the drink order list (header, drink rows, return to defaults); BaseAdapter2 picks each row's holder by its layout.
 */
class RearrangingAdapter : BaseAdapter2<RearrangingEntry>()
