package com.lordatra.smi.config;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * holds config info
 * parsed from JSON
 */
public final class RemoteConfig {
    private ClientInfo endpoint;
    private boolean secondaryEnabled;
    private boolean primaryEnabled;
    private boolean tertiaryEnabled;
    private boolean quaternaryEnabled;
    private boolean quinaryEnabled;
    private boolean primaryFlag;
    private boolean tertiaryFlag;
    private boolean primaryPresent;
    private boolean tertiaryPresent;
    private boolean quaternaryFlag;
    private boolean quinaryFlag;
    private boolean quaternaryPresent;
    private boolean quinaryPresent;
    private boolean reportFlag;
    private int mode;
    private static char[] charTable = {};
    private static long key = -348744576953547048L;

    public static final class Mode {
        public static final int MODE_SECOND = 3;
        public static final int MODE_DEFAULT = 1;
        public static final int MODE_FIRST = 2;
        private static final int[] MODES = new int[]{MODE_DEFAULT, MODE_FIRST, MODE_SECOND};

        public static int[] values() {
            return (int[]) MODES.clone();
        }

        protected Mode() {
        }
    }

    public RemoteConfig() {
        this.resetFields();
    }
    /**
     * Normalize an url.
     *
     */
    public static String normalizeUrl(String URL) {
        return buildUrl(false, false, URL);
    }
    /**
     * set fields.
     *
     */
    private void resetFields() {
        this.secondaryEnabled
                = primaryEnabled = this.tertiaryEnabled = this.quaternaryEnabled = this.quinaryEnabled = primaryFlag = tertiaryFlag = quaternaryFlag = quinaryFlag = primaryPresent = tertiaryPresent = quaternaryPresent = quinaryPresent = false;
        mode = Mode.MODE_DEFAULT;
        this.reportFlag = false;
        this.endpoint = new ClientInfo(false, "", mode, -1);
    }
    /**
     * Get host endpoint.
     *
     * @return a client object
     */
    public ClientInfo getEndpoint() {
        return this.endpoint;
    }
    /**
     * Get report
     * flag.
     *
     */
    public boolean getReportFlag() {
        return this.reportFlag;
    }
    /**
     * Get primary url.
     *
     * @param URL original URL
     * @return URL
     */
    public String buildPrimaryUrl(String URL) {
        return buildUrl(primaryFlag, primaryPresent, URL);
    }
    /**
     * Get tertiary url.
     *
     * @param URL original URL
     * @return URL
     */
    public String buildTertiaryUrl(String URL) {
        return buildUrl(tertiaryFlag, tertiaryPresent, URL);
    }
    /**
     * Get quaternary url.
     *
     * @param URL original URL
     * @return URL
     */
    public String buildQuaternaryUrl(String URL) {
        return buildUrl(quaternaryFlag, quaternaryPresent, URL);
    }
    /**
     * Get primary enabled or not.
     *
     * @return true for enabled
     */
    public boolean getPrimaryEnabled() {
        return this.primaryEnabled;
    }
    /**
     * Get tertiary enabled or not.
     *
     * @return true for enabled
     */
    public boolean getTertiaryEnabled() {
        return this.tertiaryEnabled;
    }
    /**
     * Get secondary enabled or not.
     *
     * @return true for enabled
     */
    public boolean getSecondaryEnabled() {
        return this.secondaryEnabled;
    }
    /**
     * Get quaternary enabled or not.
     *
     * @return true for enabled
     */
    public boolean getQuaternaryEnabled() {
        return this.quaternaryEnabled;
    }
    /**
     * Read the settings from a config object.
     *
     * @param settings config object
     * @throws JSONException exception
     */
    public RemoteConfig(final JSONObject settings) throws JSONException {
        this();
        if (settings == null) {
            return;
        }

        /*
         * key of the flag value
         */
        final String TAG_FLAG = decode(7, '\u9dbd', 9).intern();
        /*
         * process primary
         */
        if (settings.has(decode(2, '\0', 0).intern())) {
            primaryPresent = true;
            final JSONObject jsonObj =
                    settings.getJSONObject(decode(2, '\0', 0).intern());
            final String enabledKey = decode(7, '\0', 2).intern();
            primaryEnabled = (jsonObj.has(enabledKey)) ? jsonObj
                    .getBoolean(enabledKey) : false;
            primaryFlag = (jsonObj.has(TAG_FLAG)) ? jsonObj
                    .getBoolean(TAG_FLAG) : false;
        }
        /*
         * process secondary
         */
        if (settings.has(decode(4, '\0', 16).intern())) {
            final JSONObject jsonObj =
                    settings.getJSONObject(decode(4, '\0', 16).intern());
            secondaryEnabled = (jsonObj.has(TAG_FLAG)) ? jsonObj
                    .getBoolean(TAG_FLAG) : false;
        }
        /*
         * process tertiary
         */
        if (settings.has(decode(5, '\0', 20).intern())) {
            tertiaryPresent = true;
            final JSONObject jsonObj =
                    settings.getJSONObject(decode(5, '\0', 20).intern());
            final String enabledKey = decode(7, '\0', 2).intern();
            tertiaryEnabled = (jsonObj.has(enabledKey)) ? jsonObj
                    .getBoolean(enabledKey) : false;
            tertiaryFlag = (jsonObj.has(TAG_FLAG)) ? jsonObj
                    .getBoolean(TAG_FLAG) : false;
        }
        /*
         * process quaternary
         */
        if (settings.has(decode(9, '\uc58c', 25).intern())) {
            quaternaryPresent = true;
            final JSONObject jsonObj =
                    settings.getJSONObject(decode(9, '\uc58c', 25).intern());
            final String enabledKey = decode(7, '\0', 2).intern();
            quaternaryEnabled = (jsonObj.has(enabledKey)) ? jsonObj
                    .getBoolean(enabledKey) : false;
            quaternaryFlag = (jsonObj.has(TAG_FLAG)) ? jsonObj
                    .getBoolean(TAG_FLAG) : false;
        }
        /*
         * process quinary
         */
        if (settings.has(decode(3, '\0', 34).intern())) {
            quinaryPresent = true;
            final JSONObject jsonObj =
                    settings.getJSONObject(decode(3, '\0', 34).intern());
            final String enabledKey = decode(7, '\0', 2).intern();
            quinaryEnabled = (jsonObj.has(enabledKey)) ? jsonObj
                    .getBoolean(enabledKey) : false;
            quinaryFlag = (jsonObj.has(TAG_FLAG)) ? jsonObj
                    .getBoolean(TAG_FLAG) : false;
        }
        /*
         * process global
         */
        if (settings.has(decode(7, '\u2737', 37).intern())) {
            final JSONObject jsonObj =
                    settings.getJSONObject(decode(7, '\u2737', 37).intern());
            if (jsonObj
                    .has(decode(14, '\0', 44).intern())) {
                reportFlag = jsonObj
                        .getBoolean(decode(14, '\0', 44).intern());
            }
            if (jsonObj.has(decode(8, '\0', 58).intern())) {
                final int tmpMode = jsonObj
                        .getInt(decode(8, '\0', 58).intern());
                if (1 == tmpMode) {
                    mode = Mode.MODE_FIRST;
                } else if (2 == tmpMode) {
                    mode = Mode.MODE_SECOND;
                } else {
                    mode = Mode.MODE_DEFAULT;
                }
            }
        }
        /*
         * process endpoint
         */
        if (settings.has(decode(16, '\ud8d5', 66).intern())) {
            final JSONObject jsonObj =
                    settings.getJSONObject(decode(16, '\ud8d5', 66).intern());
            final boolean ssl = jsonObj
                    .getBoolean(decode(7, '\0', 82).intern());
            final int numOfHost = jsonObj
                    .getInt(decode(4, '\0', 89).intern());
            final String host = jsonObj
                    .getString(decode(18, '\u8887', 93).intern());
            endpoint = new ClientInfo(ssl, host, mode, numOfHost);
        }
    }
    /**
     * Build url. A usable url is always rebuilt with the protocol chosen by the flag;
     * an unusable one is returned as it is unless the section is present.
     *
     * @param flag    picks the protocol
     * @param present section present or not
     * @param url     original URL
     * @return rebuilt URL
     */
    private static String buildUrl(final boolean flag, final boolean present,
                                   final String url) {
        if (url == null || url.isEmpty()
                || url.contains(decode(3, '\ub46e', 111).intern())) {
            if (!present) {
                return url;
            }
        }
        try {
            URL parsed = new URL(url);
            final String host = parsed.getHost();
            final String path = parsed.getPath();
            // the query is not carried over
            parsed.getQuery();
            if (flag) {
                return new URL(decode(5, '\0', 150).intern(), host, path).toString();
            } else {
                return new URL(decode(4, '\uc7ab', 155).intern(), host, path).toString();
            }
        } catch (MalformedURLException ex) {
            return prefixUrl(flag, url);
        }
    }
    /**
     * Put the prefix chosen by the flag in front of the url.
     *
     * @param flag picks the prefix
     * @param url  original URL
     * @return prefixed URL, or null for an unusable url
     */
    private static String prefixUrl(final boolean flag, final String url) {
        String result = null;
        if (url != null && !url.isEmpty() && !url.contains(decode(3, '\ub46e', 111).intern())) {
            if (flag) {
                result = decode(8, '\uf297', 114).intern() + url;
            } else {
                result = decode(7, '\u6af5', 122).intern() + url;
            }
        }
        return result;
    }
    /**
     * Decode a string from the char table.
     */
    private static String decode(int length, char mask, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (charTable[offset + i] ^ i * key ^ mask);
        }
        return new String(chars);
    }
}
