package com.cytanex.mywaterapp.other.backstack;

import android.os.Bundle;

import com.cytanex.mywaterapp.ui.base.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BackStack {



    /**
     * May return null, so callers must check before using the result.
     */
    @Nullable
    BaseFragment peek();

    void pushFragment(@NotNull BaseFragment fragment);

    void addKey(@NotNull Screen<?> key);

    @Nullable
    BaseFragment findFragment(@NotNull String tag);

    void clear();

    void replaceKey(@NotNull Screen<?> newKey, @Nullable Bundle saveData, @Nullable BaseFragment result, int resultCode);

    void removeKey(@NotNull Screen<?> key);

    /**
     * Unchecked generic return: the caller's expected type must match the fragment behind the key.
     */
    @Nullable
    <T> T  getFragment(@NotNull Screen<?> key);

    void popFragment(@NotNull BaseFragment fragment);

    boolean isEmpty();
}
