/*
 * Lists the export modes: none, email or clone.
 */
package app.export

enum class ExportType {
    NONE,
    EMAIL,
    CLONE
}
