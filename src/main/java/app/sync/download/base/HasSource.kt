package app.sync.download.base

import app.result.Outcome

/**
 * The value type is nullable, so implementers may yield null.
 */
interface HasSource<T> {
    fun source(): Outcome<T?>
}
