/*
 * Holds a total price for one transaction; transactionId stays null until it is set.
 */
package app.data.ui

class TransactionTotal {
    var transactionId: Long? = null

    var totalPrice: Double = 0.0
}
