package com.lordatra.smi.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds string values parsed from a server JSON reply.
 */
public final class ServerReply {
    
    private String firstValue = "";
    private String secondValue = "";
    private String thirdValue = "";
    private String fourthValue = "";

    public String getFirstValue() {
        return firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    /** The fourth value, the user's country code (SettingsSyncThread and SyncTask compare it with 262). */
    public String getCode() {
        return fourthValue;
    }

        private static char[] keyChars = {  };

        private static long keyLong = 4831385024288234841L;




    private static String decodeString(int length, char key, int secondArg) {
        char[] resultChars = new char[length];
        int count = 0;
        while (count < length) {
            resultChars[count] = (char) (keyChars[secondArg + count] ^ keyLong * count ^ key);
            count++;
        }
        return new String(resultChars);
    }
    
    /**
     * Creates an empty ServerReply instance with default values.
     */
    public ServerReply() {
        // Default constructor
    }
    
    /**
     * Creates a ServerReply instance by parsing a JSON object.
     * 
     * @param jsonObject The JSON object containing server response data
     * @throws JSONException If JSON parsing fails
     */
    public ServerReply(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            if (jsonObject.has(decodeString(3, '\u0000', 0).intern()) && !jsonObject.isNull(decodeString(3, '\u0000', 0).intern())) {
                firstValue = jsonObject.getString(decodeString(3, '\u0000', 0).intern());
            }
            
            if (jsonObject.has(decodeString(3, '\u77b8', 3).intern()) && !jsonObject.isNull(decodeString(3, '\u77b8', 3).intern())) {
                secondValue = jsonObject.getString(decodeString(3, '\u77b8', 3).intern());
            }
            
            if (jsonObject.has(decodeString(8, '\u75d4', 6).intern()) && !jsonObject.isNull(decodeString(8, '\u75d4', 6).intern())) {
                thirdValue = jsonObject.getString(decodeString(8, '\u75d4', 6).intern());
            }
            
            if (jsonObject.has(decodeString(10, '\u0000', 14).intern()) && !jsonObject.isNull(decodeString(10, '\u0000', 14).intern())) {
                fourthValue = jsonObject.getString(decodeString(10, '\u0000', 14).intern());
            }
        }
    }

}
