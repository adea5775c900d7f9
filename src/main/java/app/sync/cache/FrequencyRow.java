package app.sync.cache;

import com.peldato.data.cache.room.model.FrequencyEntity;
import com.squareup.moshi.Json;

/** One app_frequency row as sync/fetch/app_frequency sends it (FrequencySyncTask stores it as a FrequencyEntity). */
public class FrequencyRow {

    @Json(name = "id")
    private long id;
    @Json(name = "code")
    private String code;
    @Json(name = "name")
    private String name;
    @Json(name = "status")
    private int status;
    @Json(name = "version")
    private long version;
    @Json(name = "created_date")
    private String createdDate;
    @Json(name = "modified_date")
    private String modifiedDate;

    public FrequencyEntity toEntity() {
        return new FrequencyEntity(id, code, name, status, version, createdDate, modifiedDate);
    }
}
