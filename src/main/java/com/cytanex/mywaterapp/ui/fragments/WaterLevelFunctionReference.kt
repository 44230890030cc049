package com.cytanex.mywaterapp.ui.fragments

/**
 * Lets changeViewsForWaterLevel be passed wherever a (Float) -> Unit callback is expected.
 */
internal class WaterLevelFunctionReference(private val receiver: MainPageFragment): Function1<Float, Unit> {
    override fun invoke(value: Float) {
        receiver.changeViewsForWaterLevel(value)
    }
}
