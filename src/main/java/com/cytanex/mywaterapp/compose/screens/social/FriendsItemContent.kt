package com.cytanex.mywaterapp.compose.screens.social

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.cytanex.mywaterapp.data.entity.UserImmutable

/**
 * Adapts the item composable to the Function4 shape the lazy list calls, with composer and change
 * flags after the index.
 */
@Suppress("FunctionName")
class FriendsItemContent internal constructor(
    private val items: List<Any?>,
    private val onAcceptRequestClicked: (UserImmutable) -> Unit,
    private val onRejectRequestClicked: (UserImmutable) -> Unit,
    private val onProfileClicked: (UserImmutable) -> Unit
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {

    /**
     * Every item must be a UserImmutable, or the cast throws when that row is composed. The click
     * callbacks are passed through unchanged.
     */
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        @Suppress("UNCHECKED_CAST")
        FriendItem(index, items as List<UserImmutable>, onAcceptRequestClicked, onRejectRequestClicked, onProfileClicked)
    }

    // A composable lambda runs as a function that also takes the composer and its change flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer?, changed: Int) {
        (content as Function4<LazyItemScope, Int, Composer?, Int, Unit>).invoke(itemScope, index, composer, changed)
    }
}
