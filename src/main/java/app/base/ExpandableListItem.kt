/*
 * One group of the expandable list: its header title and child items.
 */
package app.base

data class ExpandableListItem<T>(var title: String, var items: List<T>)
