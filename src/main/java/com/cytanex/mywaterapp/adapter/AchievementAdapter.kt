package com.cytanex.mywaterapp.adapter

import com.cytanex.mywaterapp.adapter.base.BaseAdapter2
import com.cytanex.mywaterapp.adapter.entries.AchievementEntry

/**
 * Rows of the achievements list (header, then one card per achievement); BaseAdapter2 picks each row's holder by its layout.
 */
class AchievementAdapter : BaseAdapter2<AchievementEntry>()
