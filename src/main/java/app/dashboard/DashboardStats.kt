/*
 * Declares five percentage tiles: monthly and weekly reach and rate, plus daily performance.
 */
package app.dashboard

import app.dashboard.model.DashboardPercentageItem

interface DashboardStats {
    val monthlyReach: DashboardPercentageItem
    val dailyPerformance: DashboardPercentageItem
    val monthlyRate: DashboardPercentageItem
    val weeklyRate: DashboardPercentageItem
    val weeklyReach: DashboardPercentageItem
}
