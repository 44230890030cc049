/*
 * Declares four energy drink frequencies, from AlmostNever up to Often.
 */
package com.cytanex.mywaterapp.libmodels.daily_goal

enum class EnergyDrink { AlmostNever, Rarely, Regularly, Often }
