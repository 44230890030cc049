/*
 * Provides one shared Screen key that pairs IntegrationDetailsFragment's class with a null second
 * argument; the private constructor leaves instance as its only object.
 */
package com.cytanex.mywaterapp.other.backstack;

import com.cytanex.mywaterapp.ui.fragments.IntegrationDetailsFragment;

import org.jetbrains.annotations.NotNull;

public final class IntegrationDetailsKey extends Screen<IntegrationDetailsFragment> {

    @NotNull
    public static final IntegrationDetailsKey instance = new IntegrationDetailsKey();

    private IntegrationDetailsKey() {
        super(IntegrationDetailsFragment.class, null);
    }
}
