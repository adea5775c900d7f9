package com.peldato.pplus2.login.util

/**
 * The reasons a new password is refused: shorter than 8 or longer than 60 characters, not equal
 * to its confirmation, or missing a lower-case letter, an upper-case letter, a digit or a symbol.
 */
object PasswordValidator {

    class PasswordTooShortException : Exception("Password is too short")

    class PasswordTooLongException : Exception("Password is too long")

    class PasswordMismatchException : Exception("Password doesn't match")

    class PasswordPatternException : Exception("Password needs a lower-case letter, an upper-case letter, a digit and a symbol")
}
