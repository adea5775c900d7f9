/*
 * Process-wide connectivity flag, false until NetworkStateCallback reports an available network.
 */
package app.base

object NetworkState {
    var connected: Boolean = false
}
