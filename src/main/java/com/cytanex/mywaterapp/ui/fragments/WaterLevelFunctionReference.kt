package com.cytanex.mywaterapp.ui.fragments

/**
 * Lets applyProgressTheme be passed wherever a (Float) -> Unit callback is expected.
 */
internal class WaterLevelFunctionReference(private val receiver: MainPageFragment): Function1<Float, Unit> {
    override fun invoke(value: Float) {
        with(MainPageFragment) { receiver.applyProgressTheme(value) }
    }
}
