package app.main.help

import java.io.File

/**
 * Source for help files: which tutorial to open by default, which one is current,
 * and where the tutorial is hosted online.
 */
interface HelpFileSource {

    /** The default tutorial file for this device, or null if none is configured. */
    fun getDefaultFile(): File?

    /** The online tutorial URL. */
    val url: String

    /** The file recorded as current, or null if none is recorded. */
    fun getCurrentFile(): File?
}
