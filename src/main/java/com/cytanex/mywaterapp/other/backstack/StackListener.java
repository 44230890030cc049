/*
 * Callback contract that receives one non-null Screen.Tab to select.
 */
package com.cytanex.mywaterapp.other.backstack;

import org.jetbrains.annotations.NotNull;

public interface StackListener {
    void selectTab(@NotNull Screen.Tab<?> tab);
}
