package com.peldato.pplus2.result

/**
 * Thrown when a ValueResult is read for a value that it does not hold.
 */
class NullResultException : Exception("No result value")
