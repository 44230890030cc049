package com.cytanex.mywaterapp.ui

import com.cytanex.mywaterapp.other.DrinksUpdateMediator

/**
 * Lets receiver.notifyListeners be passed where a () -> Unit is expected.
 */
internal class NeedUpdateReference(private val receiver: DrinksUpdateMediator) : () -> Unit {
    override fun invoke() = receiver.notifyListeners()
}
