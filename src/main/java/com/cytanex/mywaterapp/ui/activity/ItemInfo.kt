/*
 * Defines the period types used to tag subscription plan items.
 */
package com.cytanex.mywaterapp.ui.activity

class ItemInfo {

    enum class Type {
        Annual, Monthly, Weekly, Unknown;
    }
}
