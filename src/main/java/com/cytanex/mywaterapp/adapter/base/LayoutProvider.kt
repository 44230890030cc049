package com.cytanex.mywaterapp.adapter.base

/**
 * Has a single abstract member, so each entry supplies just its layout.
 */
interface LayoutProvider {
    /**
     * Interface that provides view id for creating view holder.
     *
     * @return id of adapter item view
     */
    val layoutId: Int
}
