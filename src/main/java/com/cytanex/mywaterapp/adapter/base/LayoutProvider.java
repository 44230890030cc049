package com.cytanex.mywaterapp.adapter.base;

/**
 * Has a single abstract method, so it can be implemented with a lambda.
 */
public interface LayoutProvider {
    /**
     * Interface that provides view id for creating view holder.
     *
     * @return id of adapter item view
     */
    int getLayoutId();
}
