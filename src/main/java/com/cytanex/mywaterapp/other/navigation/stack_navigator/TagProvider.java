/*
 * Contract for objects that supply a non-null string tag.
 */
package com.cytanex.mywaterapp.other.navigation.stack_navigator;

import org.jetbrains.annotations.NotNull;

public interface TagProvider {
    @NotNull String provideTag();
}
