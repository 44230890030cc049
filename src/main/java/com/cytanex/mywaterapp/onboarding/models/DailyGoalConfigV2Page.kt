package com.cytanex.mywaterapp.onboarding.models

/**
 * The pages of the daily-goal wizard, declared in the order they are shown.
 */
enum class DailyGoalConfigV2Page {
    GenderSelector,
    WeightSelector,
    HeightPicker,
    AgePicker,
    NameInput,
    ActivityLevelPicker,
    ClimatePicker,
    SugaryBeveragesPicker,
    EnergyDrinksPicker,
    VegetablesAndFruitsPicker,
    MotherhoodPicker,
    GoalPicker,
    DailyGoalResults,
}
