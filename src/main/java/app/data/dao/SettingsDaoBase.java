/*
 * Abstract settings contract over LookupValue: a list read plus integer and string lookups by
 * code, each taking a default value.
 */
package app.data.dao;

import app.inventory.model.LookupValue;

import java.util.List;

public abstract class SettingsDaoBase extends BaseEntityDao<LookupValue> {
    //region Select All
    public abstract List<LookupValue> getAll();
    //endregion

    public abstract int getIntSetting(String settingsCode, int defSettings);

    public abstract String getStringSetting(String settingsCode, String defSettings);

}
