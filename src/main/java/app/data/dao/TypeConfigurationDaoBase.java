/*
 * Declares reads of ConfigValue records: all of them, or one int value by code and type with a
 * default.
 */
package app.data.dao;

import app.inventory.model.ConfigValue;

import java.util.List;

public abstract class TypeConfigurationDaoBase extends BaseEntityDao<ConfigValue> {

    public abstract List<ConfigValue> getAll();

    public abstract int getConfigValue(String code, long typeId, int defaultValue);
}
