package com.peldato.pplus2.sync.error

/**
 * A sync request that did not get a successful answer.
 */
open class RequestFailedException(message: String? = null) : Exception(message)
