/*
 * Generic write contract that each entity DAO fills in, with single-row writes that return an id
 * and list-based upsert or ignore writes.
 */
package app.data.dao;

import java.util.List;

public abstract class BaseEntityDao<T>
{
    public abstract long insertAndReturnId(T entity);

    public abstract long upsertAndReturnId (T entity);

    public abstract void upsertAll(List<T> entities);

    public abstract void insertAllIgnore (List<T> entities);

    public abstract void delete (T entity);
}
