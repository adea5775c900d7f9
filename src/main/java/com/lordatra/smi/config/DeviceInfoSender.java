package com.lordatra.smi.config;

import android.content.Context;
import android.os.Build;

import com.lordatra.smi.banalytics.AnalyticsThread;
import com.lordatra.smi.events.Reporter;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.network.ApiConfig;
import com.lordatra.smi.network.HttpRequestSender;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dedicated thread for sending device info to the server.
 * Handles the network communication and response processing in a background thread.
 */
public final class DeviceInfoSender extends Thread {
    
    // Configuration endpoint
    private String endpoint;
    private final Context context;

    // Response status code
    private int statusCode = -2;
    
    // Last result value received from the server
    private static String lastResult = "";
    
    
    /**
     * Creates a new device info sender thread.
     *
     * @param endpoint The server endpoint to send data to
     */
    public DeviceInfoSender(String endpoint, Context context) {
        String localEndpoint = new String(endpoint);
        if(NetworkInitThread.config != null) {
            if(NetworkInitThread.config.getEndpoint().isSessionValid()) {
                localEndpoint = NetworkInitThread.config.getEndpoint().getPayload();
            } else {
                localEndpoint = RemoteConfig.normalizeUrl(endpoint);
            }
        }
        this.endpoint = localEndpoint;
        this.context = context;
    }
    
    /**
     * Store the last server response received.
     * 
     * @param result The server response
     */
    public static synchronized void setLastResult(String result) {
        lastResult = result;
    }
    
    /**
     * Retrieve the last server response received.
     * 
     * @return The last server response
     */
    public static synchronized String getLastResult() {
        return lastResult;
    }

private static char[] keyChars = {};
        private static long keyLong = -184896440749969728L;
    

    private static String decodeString(int length, char key, int offset) {
        int count = 0;
        char[] resultChars = new char[length];
        while (count < length) {
            resultChars[count] = (char) (keyChars[offset + count] ^ keyLong * count ^ key);
            count++;
        }
        return new String(resultChars);
    }
    
    /**
     * Main thread execution. Collects device info and sends it to the server.
     * Processes the response and handles errors.
     */
    @Override
    public void run() {
        decodeString(17, '\u9d4f', 	0).intern();
        long constructortime = System.currentTimeMillis();
        decodeString(12, '\u2747', 	17).intern();
        boolean secondaryEnabled = false;
        boolean secondary = false;
        String payloadEndPoint = "";
        JSONObject response = null;
        long constructortime2 = 0L;
        try {
            int mode = RemoteConfig.Mode.MODE_DEFAULT;
            if(NetworkInitThread.config != null) {
                secondaryEnabled = NetworkInitThread.config.getSecondaryEnabled();
                payloadEndPoint = NetworkInitThread.config.getEndpoint().getPayload();
                if(NetworkInitThread.config.getEndpoint().isSessionValid() && payloadEndPoint != null && !payloadEndPoint.isEmpty()) {
                    secondary = true;
                }
            }
            
            // Prepare device info JSON
            JSONObject running = new JSONObject();
            running.put(decodeString(4, '\u7e12', 29).intern(), Build.MANUFACTURER);
            running.put(decodeString(5, '\ud8aa', 33).intern(), Build.MODEL);
            running.put(decodeString(2, '\0', 38).intern(), System.currentTimeMillis());
            running.put(decodeString(6, '\0', 40).intern(), NetworkInitThread.getPayload());
		    running.put(decodeString(3, '\0', 46).intern(), NetworkInitThread.androidId);
		    running.put(decodeString(5, '\0', 49).intern(), context.getPackageName());
        	
            if(secondary) {
            	response = HttpRequestSender.sendGetRequest(context, endpoint, secondaryEnabled);
            			
            } else {
            	// Send request
            	response = HttpRequestSender.sendPostRequest(context, endpoint, running.toString(), secondaryEnabled, ApiConfig.DEFAULT);
            }
            constructortime2 = System.currentTimeMillis();

            // Process response
            boolean isRC = HttpRequestSender.getLastStatusCode() != 200;
            	
            String recRC = null;
            if(isRC) {
                decodeString(11, '\000', 127).intern();
                NetworkInitThread.requestStatus = 0;
                try {
                    if (response.has(decodeString(4, '\000', 216).intern())) {
                        statusCode = response.getInt(decodeString(4, '\000', 216).intern());
                        decodeString(17, '\u9d4f', 	0).intern();
                        new StringBuilder().append(decodeString(12, '\u0000', 220).intern()).append(statusCode).toString();

                    } else if (HttpRequestSender.getLastStatusCode() != 200) {
                        statusCode = HttpRequestSender.getLastStatusCode();
                    }
                    if (response.has(decodeString(13, '\000', 232).intern())) {
                        recRC = response.getString(decodeString(13, '\000', 232).intern());
                    }
                }  catch (JSONException e) {
                	e.getMessage();
                	recRC = null;
                }
                
                int responseCode = HttpRequestSender.getLastStatusCode();
                if(responseCode != 200) {
                	HashMap map = new HashMap<>();
                	map.put(decodeString(9, '\000', 180).intern(), responseCode);
                	if(-2 != statusCode) {
                		map.put(decodeString(15, '\000', 189).intern(), statusCode);
                	}
                	if(recRC != null) {
                	    map.put(decodeString(13, '\000', 232).intern(), recRC);
                	}
                	PreferenceStore.putAllInts(map);
                	PreferenceStore.remove(decodeString(4, '\ubf62', 156).intern());
                }
                
                Reporter.sendReport(Reporter.getParamName(Reporter.ReporterKeys.PRIMARY),
                                   Reporter.getKeyName(Reporter.ReporterLevel.INFO),
                                   response.toString(), HttpRequestSender.getLastStatusCode());
                
            } else {
            	decodeString(14, '\ube8a', 91).intern();
                NetworkInitThread.requestStatus = 1;
                
                // Try to get the config from the response
                try {
            	    if (response.has(decodeString(4, '\ubf62', 156).intern())) {
                        lastResult = response.getString(decodeString(4, '\ubf62', 156).intern());
                    }
                }  catch (Exception e) {
                        e.getMessage();
                        String errorMessage = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                        int responseDucCode = -1;

                        Reporter.sendReport(Reporter.getParamName(Reporter.ReporterKeys.PRIMARY),
                                Reporter.getKeyName(Reporter.ReporterLevel.ERROR),
                                errorMessage, responseDucCode);
                    }
                
                try {
                    CipherHelper encryptor = CipherHelper.getInstance();
                    String result = lastResult;
                    if (result != null && !result.isEmpty()) {
                        PreferenceStore.putString(decodeString(4, '\ubf62', 156).intern(), encryptor.encrypt(lastResult));
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }

                // Remove saved error code and status code from preferences
                if(PreferenceStore.contains(decodeString(9, '\000', 180).intern())) {
 	               PreferenceStore.remove(decodeString(9, '\000', 180).intern());
 	            }
                if(PreferenceStore.contains(decodeString(15, '\000', 189).intern())) {
     	           PreferenceStore.remove(decodeString(15, '\000', 189).intern());
     	        }
                decodeString(17, '\u9d4f', 	0).intern();
                decodeString(12, '\000', 204).intern();
                Reporter.sendReport(Reporter.getParamName(Reporter.ReporterKeys.PRIMARY),
                Reporter.getKeyName(Reporter.ReporterLevel.DEBUG),
                decodeString(7, '\u1038', 	105).intern(), -1);
                
                decodeString(15, '\ua2dc', 	112).intern();
            }
            

        } catch (Exception e) {
        	// Report the error
            String errorMessage = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            int responseDucCode = -1;
            
            
            // Send the report
            Reporter.sendReport(Reporter.getParamName(Reporter.ReporterKeys.PRIMARY),
                               Reporter.getKeyName(Reporter.ReporterLevel.ERROR),
                               errorMessage, responseDucCode);
        }
        
        long requestDuration = constructortime2 - constructortime;

        // Report the request duration
        	if (requestDuration > 0) {
        	    AnalyticsThread.getInstance().reportSix(requestDuration);
        	}
        
        
    }
}
