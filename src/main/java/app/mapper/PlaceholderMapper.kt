/*
 * Declares PlaceholderMapper as an empty class with no members or behavior.
 */
package app.mapper

class PlaceholderMapper
