package com.cytanex.mywaterapp.other.backstack;

import com.cytanex.mywaterapp.ui.base.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BackStackHolder {

    @NotNull
    BackStack getStack();

    /**
     * The target fragment may be null; the screen must not be.
     */
    void openScreen(@NotNull Screen<?> screen,
                    @Nullable BaseFragment target,
                    int requestCode);
}
