package com.cytanex.mywaterapp.ui.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerPageListener implements ViewPager.PageTransformer {

    /**
     * Set once in the constructor and never replaced.
     */
    public final ViewPager pager;

    public ViewPagerPageListener(ViewPager pager) {
        this.pager = pager;
    }

    /**
     * Cards beside the one in the middle are drawn a tenth lower. The pager is padded, so a card's
     * place is worked out from its position in the pager's content rather than from position.
     */
    @Override
    public void transformPage(View page, float position) {
        float offset = (page.getLeft() - pager.getScrollX() - pager.getPaddingLeft()) / (float) page.getWidth();
        page.setScaleY(1f - 0.1f * Math.min(1f, Math.abs(offset)));
    }
}
