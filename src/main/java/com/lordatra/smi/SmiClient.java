package com.lordatra.smi;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.lordatra.smi.banalytics.Analytics2;
import com.lordatra.smi.banalytics.BABroadcastReceiver;
import com.lordatra.smi.config.CipherHelper;
import com.lordatra.smi.config.NetworkInitThread;
import com.lordatra.smi.config.SettingsSyncThread;
import com.lordatra.smi.config.StringDecoder;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.connectivity.ConnectivityUpdater;
import com.lordatra.smi.connectivity.NetworkChangeReceiver;
import com.lordatra.smi.events.Reporter;
import com.lordatra.smi.sync.ReportSender;
import com.lordatra.smi.sync.SyncTask;
import com.lordatra.smi.sync.UploadThread;
import com.lordatra.smi.usage.UsageNotifier;
import com.lordatra.smi.usage.UsageStats;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Singleton client that runs the SD checks and stores the settings.
 * 
 */
public final class SmiClient {
	
	private static final char[] STRING_TABLE;
	private static final long STRING_KEY = -6642473157906428994L;
	private static SdState sdState = SdState.SD_NOT_AVAILABLE;

	static {
		char[] table = new char[577];
		try {
			ByteBuffer.wrap(""
					.getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 577);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		STRING_TABLE = table;
	}

	private int syncInterval = -1; // -1 until set or read from the preferences
	private boolean enabled = true;
	private static SmiClient instance = null;
	private Context appContext;
	private boolean debugMode = false;
	private boolean threadStarted =false;
	private NetworkChangeReceiver monitor = null;
	private BABroadcastReceiver receiver = null;
	private ActivityLifecycleMonitor activityTracker = null;
	private long startTime=0;

	public boolean analyticsEnabled = false;

	private SmiClient() {}

	/**
	 * Gets the singleton instance of the client.
	 * 
	 * @return the singleton instance.
	 */
	public static synchronized SmiClient getInstance(){
		if (instance == null) {
			instance = new SmiClient();
		}
		
		return instance;
	}
	
	/**
	 * Gets the stored device token, decrypted.
	 * 
	 * @return the device token, or an empty string when none is stored or decryption fails
	 */
	public static String getStoredKey() {

		CipherHelper cipherHelper = CipherHelper.getInstance();
		String encryptedDeviceToken = PreferenceStore.getString(decode('\u289b', 491, 6).intern(), null);
		String deviceToken = "";

		if (null != encryptedDeviceToken) {
			try {
				deviceToken = cipherHelper.decrypt(encryptedDeviceToken);
			} catch (Exception e) {
				// do nothing
			}
		}
		return deviceToken;
	}
	
	/**
	 * Checks SD availability for the app and registers the receivers.
	 * 
	 * @return SmiResult with the SD state and reason
	 * @throws Exception when the app id is empty or the context is null
	 */
	public SmiResult checkSd(final String appId, final Context appContext) throws Exception{
		SyncTask.flag=true;
		SmiResult sdResult = initSd(appId, appContext, "", "");
		
		return sdResult;
		
	}

    public static void resetSd() throws Exception {
        SyncTask.processPending();
    }
	
	/**
	 * Registers the receiver that monitors network changes, once.
	 * */
	private void registerConnectivityListener(){
		if(monitor==null){
			monitor = new NetworkChangeReceiver();
			//Inject Application Context
        	NetworkChangeReceiver.initialize(appContext);
			IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(decode('\0', 283, 36).intern());
            appContext.registerReceiver(monitor , intentFilter);
            NetworkChangeReceiver.setStateListener(new ConnectivityUpdater());
		}
	}

	
	/**
	 * Registers the analytics broadcast receiver, once.
	 * */
	private void registerBroadcastReceiver() {
		
		if(receiver == null){
			receiver = new BABroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(decode('\0', 319, 16).intern());
			appContext.registerReceiver(receiver, intentFilter);
		}
	}


	/**
	 * Passes the web view to the sync task.
	 * */
	public static void attachWebView(WebView view) throws Exception{
		SyncTask.attachWebView(view);
		
	}
	
	/**
	 * Passes a list of packages to the sync task.
	 * @param packageList
	 */
	public static void submitLogs(List<String> packageList) {
		if(packageList!=null && !packageList.isEmpty()){
			NetworkInitThread.setPayload(decode('\u7571', 45, 4).intern());
			SyncTask.setPackageList(packageList);
		}
	}
	
	/**
	 * Sends an analytics event; the key must not be empty.
	 * */
	public static void sendAnalytics(final String key, final Properties props) throws Exception {
		if(key.isEmpty()){
			throw new Exception(decode('\0', 335, 37).intern());
		}
		else{
			SyncTask.sendEventIfReady(key, props);
		}
			
	}

	/**
	 * Sends an event for the given host.
	 * 
	 * @param url
	 *            the host of the event to report.
	 */
	public static void sendEvent(String url) {
		if(url!=null && !url.isEmpty()){
			NetworkInitThread.setPayload(decode('\0', 49, 4).intern());
			SyncTask.launchForHost(url);
		}
		
	}
	
	/**
	 * Gets the analytics object.
	 */
	public static Analytics getAnalytics() {
		return Analytics2.getInstance().buildAnalytics();
	}
	
	public static SmiResult toSmiResult(Object resultObject){
		SmiResult result = SyncTask.buildResult(resultObject);
		return result;
	}

	/**
	 * Gets the sync interval, reading the stored value when it is not set yet.
	 * @return the sync interval
	 */
	public final int getSyncInterval() {
		if(-1 == syncInterval){
			syncInterval = PreferenceStore.getInt(decode('\u6c81', 53, 6).intern(), -1);
		}
		return syncInterval;
	}
	
	public final void runSdFlow(String deviceToken, Context context, String packageName, int syncInterval, boolean debugMode, List<String> packageList, boolean throttle, final List<String> whitelistedHosts) {
		try{
			this.syncInterval = syncInterval;
			//cache a reference to the App context
			appContext = context.getApplicationContext();
			this.debugMode = debugMode;
			Analytics2 analytics = Analytics2.getInstance();
			analytics.flush();
			if(null==activityTracker) {
				Application app = null;
				activityTracker = new ActivityLifecycleMonitor();
				if(context instanceof Application) {
					app = (Application)context;
				}
				else if(appContext instanceof Application) {
					app = (Application)appContext;
				}
				if(null!=app) {
					app.registerActivityLifecycleCallbacks(activityTracker);
				}
			}
			
			if(!throttle){
				Thread updateThread = new UploadThread(deviceToken, context, packageName, syncInterval, debugMode, packageList, whitelistedHosts);
				updateThread.start();
				long sleepTime = 0;
				// wait up to 500 ms for the upload thread
				while(updateThread.isAlive()&& sleepTime< 500){
					try {
						Thread.sleep(50);
						sleepTime +=50;
					} catch (InterruptedException e) {
						// keep waiting
					}
				}
			}
			else{
				SyncTask.startCheck(deviceToken, context, packageName, syncInterval, debugMode, packageList, whitelistedHosts);
			}
		
			//Register network connectivity monitor in foreground thread
			registerConnectivityListener();
			
			//Register the analytics broadcast receiver
			registerBroadcastReceiver();
		} catch (Exception e) {
			try{
				SyncTask.notifyListeners(context, new SmiResult(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED));
				final String errorCause = new StringBuilder(decode('\0', 71, 13).intern()).append(e).toString();
				Reporter.sendReport(Reporter.getParamName(Reporter.ReporterKeys.SOURCE), Reporter.getKeyName(Reporter.ReporterLevel.ERROR), errorCause, -1);
			} catch (Exception e1) {
				
			}
		}
		
	}

    public static void storeSettings(String deviceToken, String url, int interval, boolean debugMode, List<String> whitelistedHosts, List<String> whitelistedPackages) throws Exception {
        CipherHelper cipherHelper = CipherHelper.getInstance();
        HashMap<String, String> values = new HashMap<String, String>();
        values.put(decode('\u289b', 491, 6).intern(), cipherHelper.encrypt(deviceToken));
        if(!PreferenceStore.contains(decode('\ue8d1', 497, 6).intern()) && url != null && !url.isEmpty()){
            values.put(decode('\ue8d1', 497, 6).intern(), cipherHelper.encrypt(url));
        }
        values.put(decode('\0', 503, 13).intern(), joinList(whitelistedHosts));
        PreferenceStore.putAllStrings(values);

        if(whitelistedPackages!=null&&!whitelistedPackages.isEmpty()){
            Set<String> packageStore =new HashSet<String>(); 
            
            packageStore.addAll(whitelistedPackages);
            if(!PreferenceStore.contains(decode('\0', 516, 7).intern())){
                PreferenceStore.putStringSet(decode('\0', 516, 7).intern(), packageStore);
            }
        }
        PreferenceStore.putInt(decode('\u6c81', 53, 6).intern(), interval);
        PreferenceStore.putBoolean(decode('\0', 523, 14).intern(), debugMode);
	}

	public final void refreshConnectivity() {
		if(null != appContext){
			//Refresh Connectivity status
			SmiController controller = SmiController.getInstance();
			controller.requestStop();
		}
		
	}

	public final boolean getEnabled() {
		return enabled;
	}

	public final Context getContext() {
		return appContext;
	}
	
	public final boolean getDebugMode() {
		return debugMode;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		Analytics2 analytics = Analytics2.getInstance();
		analytics.setWifiActive(enabled);
	
		analytics.enableTracking();
		if (enabled) {
			startTime= System.currentTimeMillis();
			if(!ReportSender.getInstance().isActive()&&!NetworkChangeReceiver.isConnected()) { 
				if((SyncTask.isReady())&&SyncTask.isThrottled()){
					if (SyncTask.isInitialized()) {
						return;
					}

				}
				else{
					return;
				}
			}
			SmiController controller = SmiController.getInstance();			
			controller.sendStart();
		} else {
			Properties props = new Properties();
			props.put(decode('\u1c39', 462, 4).intern(), Long.toString(System.currentTimeMillis()-startTime));
			props.put(decode('\u0e89', 466, 3).intern(),Reporter.getKeyName(Reporter.ReporterLevel.INFO));
			SyncTask.sendEvent(decode('\0', 469, 6).intern(), props);
		}
	}

	/**
	 * Joins the hosts of a list of URLs or hosts, separated by a separator.
	 *
	 * @param in list of URLs or hosts.
	 * @return the joined hosts, or null for a null or empty list.
	 */
	private static String joinList(final List<String> in) {
		if ((in == null) || (in.isEmpty())) return null;

		StringBuilder sb = new StringBuilder();
		Iterator<String> iter = in.iterator();
		while (iter.hasNext()) {
			String host = iter.next();
			if ((host.contains(decode('\u3799', 537, 7).intern())) || (host.contains(decode('\0', 544, 8).intern()))) {
				host = extractHost(host);
			}
			if ((host != null) && (!host.isEmpty())) {
				sb.append(host).append(decode('\0', 552, 1).intern());
			}
		}
		int lastSeparator = sb.lastIndexOf(decode('\0', 552, 1).intern());
		if (lastSeparator >= 0) {
			sb.deleteCharAt(lastSeparator);
		}

		return sb.toString();
	}

	private static String extractHost(final String host) {
		String extractedHost = null;
		try {
			extractedHost = new URL(host).getHost();
		} catch (MalformedURLException e) {
		}
		return extractedHost;
	}

	/**
	 * Updates or clears the usage notification depending on the flags.
	 */
	public final void updateUsageNotification(Context context) {
		UsageStats.load(context);
		if (analyticsEnabled) {
			if (!debugMode) {
				return;
			}
			try {
				if (SettingsSyncThread.isBlocked()) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (UsageStats.getValue() > 0) {
				UsageNotifier.show(context, UsageNotifier.Kind.CURRENT, UsageStats.getValue());
			}
			if (UsageStats.isExceeded()) {
				UsageNotifier.show(context, UsageNotifier.Kind.EXCEEDED, UsageStats.getValue());
			}
		} else {
			UsageNotifier.clear(context);
		}
	}

	public final void launchUpdater(final Context context, final int syncInterval, final boolean debugMode) {
		this.syncInterval = syncInterval;
		this.debugMode = debugMode;
		if (threadStarted) {
			return;
		}
		threadStarted = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Initialize the sync task in a background thread
                try {
                      SyncTask.initialize(context);
                } catch (Exception e) {
                    // initialization failures are ignored
                } finally{
                	updateThreadStarted(SmiClient.this);
                }
            }

        }).start();

    }

	public static boolean updateThreadStarted(final SmiClient instance) {
		boolean status = false;
		if(!status){
			status = true;
		}
		instance.threadStarted = status;
		return status;
	}
	
	/**
	 * Initializes SD
	 * @param appId   the app id, must not be empty.
	 * @param appContext :  the app that made  the request
	 * @throws Exception 
	 */
	private SmiResult initSd(final String appId, final Context appContext, final String tokenData, final String url)  throws Exception{
		SmiResult sdResult = null;
		SyncTask sdResultTask =null;
		if(appId==null||appId.isEmpty()){
			throw new Exception(decode('\0', 107, 31).intern());
		}
		if(appContext==null){
			throw new Exception(decode('\0', 138, 12).intern());
		}
		try{
			this.appContext = appContext.getApplicationContext();
			StringDecoder.empty = this.appContext.getPackageName();
			storeSettings(appId, tokenData);
			SyncTask.startProbe(appContext);
            sdResultTask = SyncTask.execute(appContext, "", tokenData, url, false);
           
			sdResult = new SmiResult();
			// result types 2 and 6 need the gateway check in a separate thread
			if(sdResultTask.getResultType()==2||sdResultTask.getResultType()==6){
				Thread sdResultAnalysisThread = new SdStateThread( this, sdResultTask, appContext, tokenData, url,sdResult);
				sdResultAnalysisThread.start();
				
				/*
				 * Wait for thread to be executed
				 */
				try {
					sdResultAnalysisThread.join();
				} catch (Exception e) {
				}
			}else if(sdResultTask.getResultType()==SdState.WIFI.getStatusCode()){
				this.setSdState(SdState.WIFI);
				sdResult.setSdState(SdState.WIFI);
			}else if(sdResultTask.getResultType()==SdState.SD_NOT_AVAILABLE.getStatusCode()){
				this.setSdState(SdState.SD_NOT_AVAILABLE);
				sdResult.setSdState(SdState.SD_NOT_AVAILABLE);
				sdResult.setSdReason(SdReason.valueOf(sdResultTask.getResultCode()));
			}
			if(sdResult.getSdState()==SdState.SD_AVAILABLE){
				this.setSdState(SdState.SD_AVAILABLE);
				sdResult = new SmiResult(sdResultTask);
				
			}
		} catch (Exception e) {
			final String errorCauseString = e.getMessage();
			sdResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
			// Sending exceptions to UI
			if (errorCauseString != null) {
				if (errorCauseString.contains(decode('\0', 276, 7).intern())) {
					sdResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_CONNECTION_TIMEOUT);
				}
				else if(errorCauseString.equals(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED.name())){
					sdResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED);
				}
			}
		}finally{
			// Register network connectivity monitor in foreground thread
			registerConnectivityListener();
			registerBroadcastReceiver();
		}

		return sdResult;
		
	}
	
	/**
	 * Sends a request for the given URL.
	 * @param appId   the app id, must not be empty.
	 * @param appContext :  the app that made  the request
	 * @param targetUrl : the URL of the request, must be a valid URL with a host
	 * @throws Exception 
	 */
	public SmiResult sendRequest(String appId, final Context appContext, String targetUrl, final String tokenData, final String logPackages) throws Exception{
		SmiResult sdResult = null;
		if(appId==null || appId.isEmpty()){
			throw new Exception(decode('\0', 107, 31).intern());
		}
		
		if(appContext== null){
			throw new Exception(decode('\0', 138, 12).intern());
		}
		
		if(targetUrl==null||targetUrl.isEmpty()){
			throw new Exception(decode('\0', 150, 27).intern());
		}
		else if(!URLUtil.isValidUrl(targetUrl)){
			throw new Exception(decode('\u0d56', 177, 13).intern()+targetUrl);
		}
		else{
			URI uri = new URI(targetUrl);
			String hostName = uri.getHost();
			if(hostName ==null||hostName.isEmpty()){
				throw new Exception(decode('\u9559', 190, 41).intern()+targetUrl);
			}
		}
		try{
			try {
				StringDecoder.empty = (this.appContext = appContext.getApplicationContext()).getPackageName();
				storeSettings(appId, tokenData);
			    SyncTask.startProbe(appContext);
				SyncTask resultList = SyncTask.execute(appContext, targetUrl, tokenData, logPackages, false);
				sdResult = new SmiResult(resultList);
			}catch (Exception e) {
				if (e.getMessage() != null&& e.getMessage().equals(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED.name())) {
					sdResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED);
				}else{
					sdResult = new SmiResult(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
				}
				sdResult.setUrl(targetUrl);
			}
		}finally{
			
			// Register network connectivity monitor in foreground thread
			registerConnectivityListener();
			
			registerBroadcastReceiver();
		
		}
		return sdResult;
		
	}
	
	public static void storeSettings(String tokenData, String logPackages) throws Exception{
		
		if(CipherHelper.getInstance()==null){
			throw new Exception(SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED.name());
		}
		else{
			CipherHelper cipher;
			cipher = CipherHelper.getInstance();
			HashMap<String, String> values = new HashMap<String, String>();
			String encryptedDeviceToken = cipher.encrypt(tokenData);
			values.put(decode('\u289b', 491, 6).intern(), encryptedDeviceToken);
			if(!PreferenceStore.contains(decode('\ue8d1', 497, 6).intern()) && logPackages!=null && !logPackages.isEmpty()){
				String encryptedURL1 = cipher.encrypt(logPackages);
				values.put(decode('\ue8d1', 497, 6).intern(), encryptedURL1);
			}
			PreferenceStore.putAllStrings(values);
		}
		
	}

	public static String getSdInfo(){
		String result="";
		// Check sdState
		if(SdState.SD_AVAILABLE==sdState){
			
			result = SyncTask.getServerUrl();
		}
		
		return result;
	}

	/** The next check reloads the stored settings (SmiController calls this before a restart). */
	public static void refreshSettings() {
		SyncTask.refreshState();
	}

	public static SdState getSdState() {
		return sdState;
	}

	public static void setSdState(final SdState sdEnabled) {
		SmiClient.sdState = sdEnabled;
		
	}
	
	/**
	 * Resolves a value through the sync task.
	 * 
	 * @param appContext
	 *            the app that fetches the value.
	 * @param scheme
	 *            the value passed to the sync task.
	 * @return the resolved value.
	 *
	 */
	public static String fetchValue(final Context appContext, final String scheme) throws Exception {
		return SyncTask.resolveUrl(appContext, scheme);

	}
	
	public static boolean readBoolSetting() {
		return PreferenceStore.getBoolean(decode('\0', 523, 14).intern(), false);
	}
	
	/**
	 * Gets the stored token, decrypted.
	 * 
	 * @return the token, or an empty string when none is stored or decryption fails.
	 */
	public static String getSdToken() {
		String token = "";
		CipherHelper cipherHelper = CipherHelper.getInstance();
		String encSdToken = PreferenceStore.getString(decode('\ue8d1', 497, 6).intern(), null);
		if (null != encSdToken) {
			try {
				token = cipherHelper.decrypt(encSdToken);
			} catch (Exception e) {
				// Do nothing;
			}
		}
		return token;
	}

	/**
	 * Decodes a string from the string table.
	 */
	private static String decode(char key, int offset, int length) {
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (int) (STRING_TABLE[offset + i] ^ i * STRING_KEY ^ key);
		}
		return new String(chars);
	}

}
