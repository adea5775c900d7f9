/*
 * Declares batch saving of settings and key lookups as text or int, each with a default.
 */
package app.attendance.dao;

import com.peldato.data.cache.room.model.SettingEntity;

import java.util.List;

public interface SettingDao {
    void saveSettings(List<SettingEntity> settings);
    String getSettingValue(String key, String defaultValue);
    int getIntSetting(String key, int defaultValue);
}
