/*
 * Groups four SalesValueModel entries for one sales summary: total, daily average, today and
 * percentage against target. Each constructor argument only seeds a mutable property, so callers
 * may swap an entry later.
 */
package app.sales.summary

class SalesSummary(
    totalSalesModel: SalesValueModel,
    averageDailySalesModel: SalesValueModel,
    salesTodayModel: SalesValueModel,
    percentageVsTargetModel: SalesValueModel
) {
    var totalSales: SalesValueModel = totalSalesModel
    var averageDailySales: SalesValueModel = averageDailySalesModel
    var salesToday: SalesValueModel = salesTodayModel
    var percentageVsTarget: SalesValueModel = percentageVsTargetModel
}
