/*
 * Mutable holder for a label, a value and a hint, each of which may be null.
 */
package app.sales.summary

class SalesValueModel(
    label: String?,
    value: String?,
    hint: String?
) {
    var label: String? = label
    var value: String? = value
    var hint: String? = hint
}
