/*
 * Holds a proxy URL and its port number as a value type.
 */
package inventory.sync.manager

data class Proxy(val url: String, val port: Int)
