package com.cytanex.mywaterapp.viewmodel

import com.cytanex.mywaterapp.data.entity.ActivityLevel
import com.cytanex.mywaterapp.data.entity.Gender
import com.cytanex.mywaterapp.data.entity.Goal
import com.cytanex.mywaterapp.data.entity.Units
import com.cytanex.mywaterapp.data.entity.Weight
import com.cytanex.mywaterapp.data.entity.convertIfNeed
import com.cytanex.mywaterapp.viewmodel.OnboardingViewModel.OnboardingData

/*
 * The changes OnboardingViewModel makes to its onboarding data, one answer each.
 */

internal class SetGender(private val gender: Gender) : (OnboardingData) -> OnboardingData {
    override fun invoke(data: OnboardingData) = data.copy(pickedGender = gender)
}

/**
 * Turns the goal on when it is off, and off when it is on.
 */
internal class ToggleGoal(private val goal: Goal) : (OnboardingData) -> OnboardingData {
    override fun invoke(data: OnboardingData) =
        data.copy(pickedGoals = data.pickedGoals + (goal to !(data.pickedGoals[goal] ?: false)))
}

internal class ActivityLevelUpdate(private val activityLevel: ActivityLevel) : (OnboardingData) -> OnboardingData {
    override fun invoke(data: OnboardingData) = data.copy(pickedActivityLevel = activityLevel)
}

/**
 * The weight picked so far is converted to the new units, so it stays the same weight.
 */
internal class SetUnits(private val units: Units) : (OnboardingData) -> OnboardingData {
    override fun invoke(data: OnboardingData) =
        data.copy(pickedUnits = units, pickedWeight = data.pickedWeight.convertIfNeed(units))
}

/**
 * The value is a weight in the given units: kilograms or pounds.
 */
internal class SetWeight(private val value: Float, private val forUnits: Units) : (OnboardingData) -> OnboardingData {
    override fun invoke(data: OnboardingData) = data.copy(pickedWeight = Weight.of(value, forUnits))
}
