package com.cytanex.mywaterapp.other.extensions

/**
 * A daily goal in ml as litres, the big unit the goal is shown in.
 */
fun Int.toBigGoal(): Float = this / 1000f

/**
 * A volume in ml as litres.
 */
fun mlToLiters(ml: Float): Float = ml / 1000f
