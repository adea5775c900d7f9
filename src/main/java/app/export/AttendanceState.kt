package app.export

/**
 * The two steps of a break; label is the text of the break dialog's submit button.
 */
enum class AttendanceState(@JvmField val label: String) {
    BREAK_START("START BREAK"),
    BREAK_END("END BREAK")
}
