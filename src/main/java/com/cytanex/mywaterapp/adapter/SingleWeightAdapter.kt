package com.cytanex.mywaterapp.adapter

import com.cytanex.mywaterapp.adapter.base.BaseAdapter2
import com.cytanex.mywaterapp.adapter.entries.SingleWeightEntry

/**
 * Rows of the weight history list; BaseAdapter2 picks each row's holder by its layout.
 */
class SingleWeightAdapter : BaseAdapter2<SingleWeightEntry>()
