package com.peldato.pplus2.result

/**
 * The error an Outcome carries when it has no other error to carry.
 */
class NullErrorException : Exception("No error")
