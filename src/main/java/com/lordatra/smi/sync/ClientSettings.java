package com.lordatra.smi.sync;

public final class ClientSettings {
   private String appId;
   private String token;
   private String host;
   private String path;
   private long timestamp;
   private String userAgent;
   private String deviceId;
   private int port;
   private String region;
   private boolean debugEnabled;
   private int syncIntervalSeconds;

   public ClientSettings(String appId, String token, String host, String path, long timestamp, String userAgent, String deviceId, int port, String region, int syncIntervalSeconds) {
      this.debugEnabled = false;
      this.syncIntervalSeconds = 1;
      this.appId = appId;
      this.token = token;
      this.host = host;
      this.path = path;
      this.timestamp = timestamp;
      this.userAgent = userAgent;
      this.deviceId = deviceId;
      this.port = port;
      this.region = region;
      this.debugEnabled = false;
      this.syncIntervalSeconds = syncIntervalSeconds;
   }

   public ClientSettings() {
   }
}
