/*
 * Interface for a stack of BaseFragment screens addressed by Screen keys or string tags; callers
 * push, replace and pop entries and look fragments up, with null returned wherever no fragment may
 * match.
 */
package com.cytanex.mywaterapp.other.backstack;

import android.os.Bundle;

import com.cytanex.mywaterapp.ui.base.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BackStack {



    @Nullable
    BaseFragment peek();

    void hideFragment(@NotNull BaseFragment fragment);

    void showKey(@NotNull Screen<?> key);

    @Nullable
    BaseFragment findFragment(@NotNull String tag);

    void popTop();

    void replaceKey(@NotNull Screen<?> newKey, @Nullable Bundle arguments, @Nullable BaseFragment targetFragment, int requestCode);

    void addNewKey(@NotNull Screen<?> key);

    /**
     * T is chosen by the caller and erased to Object, so a mismatched type fails with
     * ClassCastException at the caller's assignment.
     */
    @Nullable
    <T> T  getFragment(@NotNull Screen<?> key);

    void removeFragment(@NotNull BaseFragment fragment);

    boolean isEmpty();
}
