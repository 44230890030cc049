package com.cytanex.mywaterapp.adapter

import com.cytanex.mywaterapp.adapter.base.BaseAdapter2
import com.cytanex.mywaterapp.adapter.entries.DrinksInfoEntry

/**
 * Rows of the drink info list (header, then one row per drink); BaseAdapter2 picks each row's holder by its layout.
 */
class ItemAdapter : BaseAdapter2<DrinksInfoEntry>()
