package com.zalvolia.inventorymoduleapi.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Header of an OSA (on-shelf availability) transaction, one row of transaction_osa_header. The
 * constructor follows the table's column order.
 */
public class TransactionOsaHeader {
    @SerializedName("id")
    private long id;

    @SerializedName("user_id")
    private Long userId;

    @SerializedName("cycle_id")
    private Long cycleId;

    @SerializedName("date")
    private String transactionDate;

    @SerializedName("owner_id")
    private long ownerId;

    @SerializedName("device_modified_by")
    private String deviceModifiedBy;

    @SerializedName("device_modified_datetime")
    private String deviceModifiedDatetime;

    @SerializedName("device_created_datetime")
    private String deviceCreatedDatetime;

    @SerializedName("version")
    private long version;

    @SerializedName("module_id")
    private long moduleId;

    @SerializedName("modified_by")
    private String modifiedBy;

    @SerializedName("modified_datetime")
    private String modifiedDateTime;

    @SerializedName("status")
    private int status;

    @SerializedName("start_location")
    private String startLocation;

    @SerializedName("start_latitude")
    private Double startLatitude;

    @SerializedName("start_longitude")
    private Double startLongitude;

    @SerializedName("end_location")
    private String endLocation;

    @SerializedName("end_latitude")
    private Double endLatitude;

    @SerializedName("end_longitude")
    private Double endLongitude;

    @SerializedName("updated_by")
    private String updatedBy;

    @SerializedName("message_read")
    private Integer messageRead;

    @SerializedName("message_read_datetime")
    private String messageReadDatetime;

    @SerializedName("created_by")
    private String createdBy;

    public TransactionOsaHeader() {
    }

    public TransactionOsaHeader(long id, Long userId, Long cycleId, String transactionDate, long ownerId, String deviceModifiedBy, String deviceModifiedDatetime, String deviceCreatedDatetime, long version, long moduleId, String modifiedBy, String modifiedDateTime, int status, String startLocation, Double startLatitude, Double startLongitude, String endLocation, Double endLatitude, Double endLongitude, String updatedBy, Integer messageRead, String messageReadDatetime, String createdBy) {
        this.id = id;
        this.userId = userId;
        this.cycleId = cycleId;
        this.transactionDate = transactionDate;
        this.ownerId = ownerId;
        this.deviceModifiedBy = deviceModifiedBy;
        this.deviceModifiedDatetime = deviceModifiedDatetime;
        this.deviceCreatedDatetime = deviceCreatedDatetime;
        this.version = version;
        this.moduleId = moduleId;
        this.modifiedBy = modifiedBy;
        this.modifiedDateTime = modifiedDateTime;
        this.status = status;
        this.startLocation = startLocation;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.endLocation = endLocation;
        this.endLatitude = endLatitude;
        this.endLongitude = endLongitude;
        this.updatedBy = updatedBy;
        this.messageRead = messageRead;
        this.messageReadDatetime = messageReadDatetime;
        this.createdBy = createdBy;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getCycleId() {
        return cycleId;
    }

    public void setCycleId(Long cycleId) {
        this.cycleId = cycleId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getDeviceModifiedBy() {
        return deviceModifiedBy;
    }

    public void setDeviceModifiedBy(String deviceModifiedBy) {
        this.deviceModifiedBy = deviceModifiedBy;
    }

    public String getDeviceModifiedDatetime() {
        return deviceModifiedDatetime;
    }

    public void setDeviceModifiedDatetime(String deviceModifiedDatetime) {
        this.deviceModifiedDatetime = deviceModifiedDatetime;
    }

    public String getDeviceCreatedDatetime() {
        return deviceCreatedDatetime;
    }

    public void setDeviceCreatedDatetime(String deviceCreatedDatetime) {
        this.deviceCreatedDatetime = deviceCreatedDatetime;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public Double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(Double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public Double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(Double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public Double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(Double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Integer getMessageRead() {
        return messageRead;
    }

    public void setMessageRead(Integer messageRead) {
        this.messageRead = messageRead;
    }

    public String getMessageReadDatetime() {
        return messageReadDatetime;
    }

    public void setMessageReadDatetime(String messageReadDatetime) {
        this.messageReadDatetime = messageReadDatetime;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
