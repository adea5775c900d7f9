/*
 * Empty abstract class with no fields, methods or behaviour of its own.
 */
package app.data.dao;

public abstract class DaoBase {}
