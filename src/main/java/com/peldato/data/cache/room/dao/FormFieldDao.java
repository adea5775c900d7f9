package com.peldato.data.cache.room.dao;

/**
 * Data access for the app_form_field table of PplusDb. Callers run their queries through the
 * implementation's database (see FormFieldDaoImpl).
 */
public interface FormFieldDao {
}
