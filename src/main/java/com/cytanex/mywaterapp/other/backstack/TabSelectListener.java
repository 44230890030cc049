/*
 * Callback contract receiving a non-null WaterBottomNavigation.Tab through onTabSelected.
 */
package com.cytanex.mywaterapp.other.backstack;

import com.cytanex.mywaterapp.view.WaterBottomNavigation;

import org.jetbrains.annotations.NotNull;

public interface TabSelectListener {
    void onTabSelected(@NotNull WaterBottomNavigation.Tab tab);
}
