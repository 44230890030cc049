/*
 * Wraps one drinks statistics period as a row of the period picker; blockType starts as Single
 * and, being a var, can be reassigned later.
 */
package com.cytanex.mywaterapp.adapter.entries

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.LayoutProvider as LayoutEntry

/**
 * Класс, описывающий запись в выборе периода.
 */
class PeriodEntry(val period: StatisticsEntry.Drinks.Period): LayoutEntry, Decorateable {
    override val layoutId: Int = R.layout.item_picker_drinks_statistics_period
    override var blockType: BlockType = BlockType.Single
}
