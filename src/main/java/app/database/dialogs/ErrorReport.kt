/*
 * Pairs a file to upload with string metadata attached on upload.
 */
package app.database.dialogs

import java.io.File

data class ErrorReport(
    val file: File,
    val metadata: Map<String, String>,
)
