/*
 * Empty marker interface for attachment storage; declares no operations.
 */
package app.attendance.dao;

public interface AttachmentStore {}
