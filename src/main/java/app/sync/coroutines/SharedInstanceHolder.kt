/*
 * Declares an empty singleton object that holds no members or state.
 */
package app.sync.coroutines

object SharedInstanceHolder
