/*
 * Holds a titled current/total pair and formats it as a percentage or as a fraction.
 */
package app.dashboard.model

data class DashboardPercentageItem(
        var title: String = "",
        var current: Int = 0,
        var total: Int = 0
) {

    fun formatPercentage(): String =

            if (total > 0)
                /**
                 * For example, 1 of 3 gives "33.33%" and 1 of 2 gives "50%"; with total 0 the raw
                 * current is shown.
                 */
                String.format("%.2f", current / total.toDouble() * 100)
                        .plus("%")
                        .replace(".00", "")

            else current.toString()


    fun formatFraction(): String? =
            if (total > 0)
                "$current / $total"
            else null
}
