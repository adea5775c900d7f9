/*
 * Declares abstract operations for LeaveRequest records: a name by id, one record by id, all
 * records, and a bulk insert.
 */
package app.attendance.dao;

import app.attendance.entry.LeaveRequest;

import java.util.List;

public abstract class LookupDao {
    public abstract String getNameById(long id);

    public abstract LeaveRequest findById(long id);

    public abstract List<LeaveRequest> getAll();

    public abstract void insertAll(List<LeaveRequest> items);
}
