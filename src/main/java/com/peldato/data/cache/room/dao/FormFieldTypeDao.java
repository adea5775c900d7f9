package com.peldato.data.cache.room.dao;

/**
 * Data access for the app_form_field_type table of PplusDb. Callers run their queries through the
 * implementation's database (see FormFieldTypeDaoImpl).
 */
public interface FormFieldTypeDao {
}
