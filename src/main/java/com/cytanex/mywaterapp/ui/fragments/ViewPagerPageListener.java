package com.cytanex.mywaterapp.ui.fragments;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerPageListener implements ViewPager.j {

    /**
     * Set once in the constructor and never replaced.
     */
    public final ViewPager pager;

    public ViewPagerPageListener(ViewPager pager) {
        this.pager = pager;
    }
}
