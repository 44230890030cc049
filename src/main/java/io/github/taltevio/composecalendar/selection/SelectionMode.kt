package io.github.taltevio.composecalendar.selection

/**
 * Selects how many calendar days a user may pick at once.
 */
public enum class SelectionMode {
    /**
     * No selection
     */
    None,

    /**
     * A single date from the calendar can be selected
     */
    Single,

    /**
     * Multiple days from the calendar can be selected
     */
    Multiple,

    /**
     * A range of days from the calendar can be selected
     */
    Period;
}
