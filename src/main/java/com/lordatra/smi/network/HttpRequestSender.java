/*
 * Sends POST and GET requests to a backend through Apache HttpClient and returns each response
 * body parsed as a JSONObject. Both send methods refresh their timeout and retry limits from
 * SyncTask, let configureClient build or reuse the shared scheme registry and connection manager,
 * add headers built from device, package, storage and SDK state, and start a daemon timer meant to
 * abort a slow request. The outcome of the last attempt is kept in the static lastStatusCode, read
 * through getLastStatusCode. Error outcomes use the codes 100011, 100012 and 100016. All fields
 * are static and shared by both send methods.
 */
package com.lordatra.smi.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lordatra.smi.events.Reporter;
import com.lordatra.smi.config.StringDecoder;
import com.lordatra.smi.config.HashUtil;
import com.lordatra.smi.config.DeviceInfoSender;
import com.lordatra.smi.config.EndpointResolver;
import com.lordatra.smi.log.SecureIdProvider;
import com.lordatra.smi.sync.SyncTask;
import com.lordatra.smi.SmiClient;
import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequestSender {

    /**
     * Character table filled once by the static initializer below and read only by decodeString,
     * which takes each string as a slice starting at a given offset.
     */
    private static char[] decodeTable;
    static {
        final String data = "";
        try {
            final char[] out = new char[568];
            // Each pair of ISO-8859-1 bytes becomes one char through the buffer's big-endian char
            // view, so the table needs twice as many bytes as chars.
            final byte[] bytes = data.getBytes("ISO-8859-1");
            ByteBuffer.wrap(bytes).asCharBuffer().get(out, 0, 568);
            decodeTable = out;
        }
        catch (Throwable t) {
            // A failure here fails class initialization, so every later use of the class also
            // fails.
            throw new ExceptionInInitializerError(t);
        }
    }
    /**
     * Multiplier that decodeString mixes into each char. It is assigned in the static block below
     * before charsetName is decoded, because decodeString reads it.
     */
    private static long xorKey;

    // Lookup table used by decode(String, int[])
    private static char[] maskTable = {};

    /**
     * Shared client configuration that configureClient builds and both send methods reuse across
     * attempts and calls.
     */
    private static SchemeRegistry schemeRegistry;
    private static ClientConnectionManager connectionManager;
    private static HttpParams httpParams;
    // Request timeouts in seconds
    private static int longTimeoutSeconds = 10;
    private static int shortTimeoutSeconds = 5;
    /**
     * Delay used by the abort timers. It is chosen from the short or long value only when
     * configureClient rebuilds the registry.
     */
    private static int timeoutSeconds = 10;
    /**
     * Charset for the request body and for decoding response bodies.
     */
    private static String charsetName = null;
    static {
        try {
            xorKey = 5650754662175765340L;
            // Static blocks run in textual order, so decodeTable and xorKey are both set before
            // this call.
            charsetName = decodeString('\0', 5, 563).intern();
        }
        catch (Throwable t) {
            throw new ExceptionInInitializerError(t);
        }
    }

    /**
     * Overwritten from SyncTask on every send. The loops allow retry indexes 0 through maxRetries,
     * so a value of 2 permits three attempts.
     */
    private static int maxRetries = 2;

    /** Status of the last request: the HTTP status code, or 100011, 100012 or 100016 on errors. */
    private static int lastStatusCode = 200;
    /**
     * Default ports registered for the two schemes when a URL names no explicit port.
     */
    private static int httpPort = 80;
    private static int httpsPort = 443;
    /**
     * Filled lazily from SmiClient.getStoredKey. While it stays empty, it is fetched again on
     * every request.
     */
    private static String sessionId = "";
    /**
     * Looked up once. An empty result is not null, so the lookup is never repeated.
     */
    private static String localIpAddress = null;

    /**
     * Marks the last request as timed out and returns that status code.
     */
    public static int getNetworkErrorCode() {
        // Called by the abort timers. The POST retry condition checks for 100012, so a timed-out
        // POST is tried again.
        lastStatusCode = 100012;
        return 100012;
    }

    /**
     * Adds headers only for the STANDARD and ALTERNATE configs. Any other value, including null
     * and FALLBACK, returns before any header is set.
     */
    private static void addRequestHeaders(HttpPost method, ApiConfig config)
            throws Exception {
        if (ApiConfig.STANDARD != config && ApiConfig.ALTERNATE != config) {
            return;
        }
        method.setHeader(decodeString('\0', 10, 10).intern(), Build.MANUFACTURER);
        method.setHeader(decodeString('\uC023', 10, 20).intern(), StringDecoder.valueC);
        String headerValue;
        // The same header gets one of two values, depending on which of the two accepted configs
        // is in use.
        if (ApiConfig.ALTERNATE == config) {
            headerValue = decodeString('\0', 5, 39).intern();
        } else {
            headerValue = decodeString('\u4C59', 5, 44).intern();
        }
        method.setHeader(decodeString('\0', 9, 30).intern(), headerValue);

        String deviceId = SyncTask.getDeviceId();
        // A null or empty value leaves the header out rather than sending it blank.
        if (deviceId != null && !deviceId.isEmpty()) {
            method.setHeader(decodeString('\0', 9, 49).intern(), deviceId);
        }

        String cachedValue = SyncTask.getCachedValue();
        if (cachedValue != null && !cachedValue.isEmpty()) {
            method.setHeader(decodeString('\0', 9, 58).intern(), cachedValue);
        }
    }

    /**
     * Rebuilds the registry, params and connection manager on the first call, or when a default
     * port field had to be reset. Otherwise the existing objects are kept.
     */
    private static void configureClient(String url) throws Exception {
        final URL urlObj = new URL(url);
        boolean updated = false;
        // URL.getPort returns -1 when the URL has no explicit port. Only then are the default
        // ports enforced, and an explicit port never changes the registry.
        int port = urlObj.getPort();
        final String protocol = urlObj.getProtocol();
        if (protocol.equals(decodeString('\u3221', 4, 0).intern())) {
            if (port == -1 && httpPort != 80) {
                httpPort = 80;
                updated = true;
            }
        } else if (protocol.equals(decodeString('\0', 5, 4).intern())) {
            if (port == -1 && httpsPort != 443) {
                httpsPort = 443;
                updated = true;
            }
        }
        // Both operands are plain booleans, so the non-short-circuit | behaves like ||.
        if (schemeRegistry == null | updated) {
            schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme(decodeString('\u3221', 4, 0).intern(), PlainSocketFactory
                    .getSocketFactory(), httpPort));
            schemeRegistry.register(new Scheme(decodeString('\0', 5, 4).intern(),
                    new TlsLayeredSocketFactory(), httpsPort));

            httpParams = new BasicHttpParams();


            // The timeout is fixed when the client is built, so changes to SyncTask.initialized or
            // longTimeoutSeconds take effect only at the next rebuild.
            if (SyncTask.initialized){
                timeoutSeconds = shortTimeoutSeconds;
            }else{
                timeoutSeconds = longTimeoutSeconds;
            }
            // Shuts down the previous manager so its pooled connections are released before it is
            // replaced.
            if(connectionManager!=null)
                connectionManager.shutdown();
            connectionManager = new ThreadSafeClientConnManager(
                    httpParams, schemeRegistry);
        }
    }

    /**
     * True only when the package manager reports a non-empty installer name for this app. Any
     * throwable, such as a missing context, yields false.
     */
    private static boolean hasInstallerPackage() {
        try {
            final String packageNameApp = SmiClient.getInstance().getContext()
                    .getPackageName();
            final PackageManager pack_manager = SmiClient.getInstance()
                    .getContext().getPackageManager();
            String installerPackageNameApp = "";

            if (pack_manager != null) {
                installerPackageNameApp = pack_manager
                        .getInstallerPackageName(packageNameApp);
                if (installerPackageNameApp == null) {
                    installerPackageNameApp = "";
                }
            }
            return !TextUtils.isEmpty(installerPackageNameApp);
        }
        catch (Throwable t) {
            return false;
        }
    }
    /**
     * @return the lastStatusCode
     */
    public static int getLastStatusCode() {
        return lastStatusCode;
    }

    /**
     * Returns available and total space of the app's data directory in MB, joined by a separator.
     * MB means 10^6 bytes on API 26 and later and 2^20 bytes below, so 5,000,000,000 available
     * bytes give 5000 or 4768.
     */
    private static String getStorageInfo() {
        try {
            // Create a new StatFs object for the app's data directory (parent of the cache directory)
            StatFs statFs = new StatFs(SmiClient.getInstance().getContext().getCacheDir().getParent());

            // Get the Android build version
            int androidVersion = Build.VERSION.SDK_INT;

            // Determine the divisor based on Android version
            long divisor = (androidVersion >= Build.VERSION_CODES.O) ? 1000000L : 1048576L;

            // Get the available and total storage sizes
            long availableBytes = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
            // Available space is block size times available blocks, while total space comes
            // directly from getTotalBytes.
            long totalBytes = statFs.getTotalBytes();

            // Convert sizes to MB
            long availableMB = availableBytes / divisor;
            long totalMB = totalBytes / divisor;

            // Return the formatted available and total storage
            return availableMB + decodeString('\0', 1, 9).intern() + totalMB;
        }
        catch (Exception ex) {
            // Failures are reported and fall through to the empty result, which both callers treat
            // as a reason to skip the header.
            Reporter.sendReport(
                    Reporter.getParamName(Reporter.ReporterKeys.ITEM_9),
                    Reporter.getKeyName(Reporter.ReporterLevel.level),
                    decodeString('\u4E7B', 18, 545).intern() + ex,
                    -1);
        }
        return "";
    }

    /**
     * Sends the request body to the backend with POST and returns the parsed JSON response.
     */
    public static JSONObject sendPostRequest(final Context context, String url,
                                             String smiRequest, boolean isDirectRequest, ApiConfig apiConfig)
            throws Exception {

        // Only the exception from the final attempt is kept, because it is cleared again at the
        // start of every attempt.
        Exception throwable = null;
        JSONObject jsonObject = new JSONObject();

        // Limits are refreshed on each call. longTimeoutSeconds only matters once configureClient
        // rebuilds the client.
        longTimeoutSeconds = SyncTask.getStatusCode2();
        maxRetries = SyncTask.getMaxRetries();
        int retry = 0;

        do {
            throwable = null;
            try {
                String sendUrl = url;
                // Before SyncTask is initialized, the resolver may return a different URL for each
                // retry index. After that, the given URL is used unchanged.
                if (!SyncTask.initialized) {
                    new EndpointResolver();
                    sendUrl = EndpointResolver.resolveEndpoint(url, apiConfig, retry);
                }

                // Reset so the retry condition reflects only this attempt, not a timeout code left
                // over from an earlier one.
                lastStatusCode = 200;
                configureClient(sendUrl);
                final DefaultHttpClient client = new DefaultHttpClient(
                        connectionManager, httpParams);
                // Unless the request is direct, the client routes through a
                // DefaultHttpRoutePlanner over the shared scheme registry.
                if (!isDirectRequest) {
                    client.setRoutePlanner(new DefaultHttpRoutePlanner(
                            schemeRegistry));
                }
                final HttpPost method = new HttpPost(sendUrl);
                method.setHeader(decodeString('\u2870', 12, 102).intern(), decodeString('\0', 16, 114).intern());
                method.setHeader(decodeString('\0', 13, 130).intern(), decodeString('\0', 7, 143).intern());
                method.setHeader(decodeString('\0', 9, 150).intern(), buildUserAgent(context));
                String storageSwap = getStorageInfo();
                if (!storageSwap.isEmpty())
                    method.setHeader(decodeString('\u5AE5', 11, 159).intern(), storageSwap);
                addRequestHeaders(method, apiConfig);
                String timestampToken = HashUtil.buildTimeToken();
                // A missing token fails this attempt through the generic catch, which counts it as
                // a failed attempt subject to the retry rule.
                if (timestampToken == null) {
                    throw new Exception(decodeString('\0', 21, 170).intern());
                }
                String resultDevice = DeviceInfoSender.getLastResult();
                if (resultDevice != null && ! resultDevice.isEmpty())
                    method.setHeader(decodeString('\0',10,191).intern(), DeviceInfoSender.getLastResult());

                if(sessionId.isEmpty()) {
                    SmiClient.getInstance();
                    sessionId = SmiClient.getStoredKey();
                }
                method.setHeader(decodeString('\u023D',13,201).intern(), sessionId);
                method.setHeader(decodeString('\u62B3',19,214).intern(), timestampToken);
                method.setHeader(decodeString('\0',9,233).intern(),StringDecoder.DecodedConstants.text + Build.VERSION.RELEASE);
                method.setHeader(decodeString('\0',8,242).intern(), String.valueOf(SmiClient.getInstance().getEnabled()));
                // The result is discarded, and the next line calls the provider again for the
                // header value.
                SecureIdProvider.getDeviceId();
                method.setHeader(decodeString('\u1741',20,274).intern(), SecureIdProvider.getDeviceId());
                // Sends one of two one-character values, chosen by whether SyncTask reports itself
                // initialized.
                if (SyncTask.isInitialized()) {
                    method.setHeader(decodeString('\0',8,294).intern(),decodeString('\uCC48',1,302).intern());
                } else {
                    method.setHeader(decodeString('\0',8,294).intern(),decodeString('\u60da',1,303).intern());
                }

                // Only FALLBACK requests carry this header. addHeader appends rather than
                // replacing an existing one.
                if (ApiConfig.FALLBACK == apiConfig) {
                    String webViewVersion = getWebViewVersion();
                    if (webViewVersion != null && !webViewVersion.isEmpty())
                        method.addHeader(decodeString('\0',8,304).intern(), webViewVersion);
                }

                method.setHeader(decodeString('\0',6,347).intern(),decodeString('\0',16,114).intern());
                // The request body is encoded with charsetName, the same charset used to read the
                // response.
                StringEntity string = new StringEntity(smiRequest, charsetName);
                method.setEntity(string);
                method.setHeader(decodeString('\0',12,353).intern(),String.valueOf(hasInstallerPackage()));
                if (localIpAddress == null) {
                    localIpAddress = getLocalIpAddress();
                }
                method.setHeader(decodeString('\0',9,365).intern(), localIpAddress);

                TimerTask stopRequestObj = new TimerTask() {

                    @Override
                    public void run() {
                        if (method != null) {
                            decode("", new int[] {}).intern();
                            decode("", new int[] {}).intern();
                            method.abort();
                            getNetworkErrorCode();
                        }

                    }
                };

                // A daemon timer does not keep the process alive. The finally block cancels it
                // whether execute returns or throws, so it cannot fire on a later request.
                Timer stopRequest = new Timer(true);
                stopRequest.schedule(stopRequestObj, timeoutSeconds * 1000);
                HttpResponse response;
                try {
                    // FirebasePerfHttpClient.execute runs the request through the given client
                    // while recording it for Firebase Performance Monitoring.
                    response = FirebasePerfHttpClient.execute(client, method);
                } finally {
                    stopRequest.cancel();
                }

                // Check whether the response body needs to be ungzipped
                boolean hasGzipHeader = false;
                // Scans every header with this name and stops at the first one whose value
                // matches.
                for (Header header : response.getHeaders(decodeString('\u0672',16,331).intern())) {
                    if (header.getValue().equals(decodeString('\u784F',4,327).intern())) {
                        hasGzipHeader = true;
                        break;
                    }
                }
                final Header deviceIdHeader = response.getFirstHeader(decodeString('\u1741',20,274).intern());
                if (deviceIdHeader != null) {
                    SecureIdProvider.setDeviceId(deviceIdHeader.getValue());
                }

                // Handle response with gzip decoding if needed
                HttpEntity entity = response.getEntity();
                String responseString;

                if (hasGzipHeader) {
                    // AndroidHttpClient.getUngzippedContent wraps the entity stream in a gzip
                    // decoder when the entity is marked gzip-encoded.
                    InputStream originalStream = AndroidHttpClient.getUngzippedContent(entity);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(originalStream, charsetName), 8192);
                    StringBuilder strBuilder = new StringBuilder();
                    String line;
                    // readLine drops line terminators, so a multi-line body is joined into one
                    // line before JSON parsing.
                    while ((line = reader.readLine()) != null) {
                        strBuilder.append(line);
                    }
                    responseString = strBuilder.toString();
                } else {
                    // Regular string conversion
                    responseString = EntityUtils.toString(entity, charsetName);
                }

                // The body is parsed before the status is read, so a non-JSON body gives 100016
                // whatever the HTTP status. A non-200 response with a JSON body still returns
                // normally.
                jsonObject = new JSONObject(responseString);
                lastStatusCode = response.getStatusLine().getStatusCode();
                if (lastStatusCode != 200) {
                    // The reason phrase is read but not used.
                    response.getStatusLine().getReasonPhrase();
                }
                // A parsed response ends the loop at once with no further retries.
                break;
            } catch (final JSONException e) {
                throwable = e;
                lastStatusCode = 100016;
            } catch (final ConnectTimeoutException e) {
                throwable = e;
                lastStatusCode = 100012;
            } catch (final UnknownHostException e) {
                e.printStackTrace();
                throwable = e;
                lastStatusCode = 100011;
            } catch (final Exception e) {
                throwable = e;
            }
            // Retries while within the limit and either the attempt timed out or SyncTask is not
            // initialized. Once initialized, a connect timeout with maxRetries 2 gives three
            // attempts, while a JSON error gives one.
            retry++;
        } while (retry <= maxRetries && (lastStatusCode == 100012 || !SyncTask.initialized));

        // Every catch sets throwable, so reaching this point without one means the loop ended
        // through the break on success.
        if (throwable != null) {
            throw throwable;
        }

        return jsonObject;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order and skips IPv6.
     * Any exception, or no match, yields an empty string.
     */
    private static String getLocalIpAddress() {
        try {
            for (final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                final NetworkInterface intf = en.nextElement();
                for (final Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    final InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (final Exception ex) {
            // no address available
        }
        return "";
    }

        /**
         * Builds the package name and version name joined by a separator. NameNotFoundException
         * propagates to the send method's generic catch and fails that attempt.
         */
        private static String buildUserAgent(Context context) throws PackageManager.NameNotFoundException {
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return null != pInfo ? context.getPackageName() + decodeString('\0', 1, 9).intern() + pInfo.versionName : "";
        }
    /**
     * Each output char is the table char at xorFirst + i, XORed with i * xorKey and with
     * xorSecond, then cut to 16 bits. At i = 0 only xorSecond applies, so a zero xorSecond returns
     * the table char unchanged.
     */
    private static String decodeString(char xorSecond, int length, int xorFirst) {
        final char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (((int) decodeTable[xorFirst + i]) ^ (long) (i * xorKey) ^ (int) xorSecond);
        }
        return new String(result);
    }

    // Decodes a masked string from maskTable; params holds start, length, shift and rotation.
    private static String decode(String mask, int[] params) {
        // Mask bytes select per position whether one is added. The mask must have at least length
        // bytes.
        byte[] bytes = mask.getBytes(StandardCharsets.ISO_8859_1);
        int start = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] chars = new char[length];
        System.arraycopy(maskTable, start, chars, 0, length);
        if (bytes != null) {
            char[] decoded = new char[length];
            char previous = '\0';
            // Each char is doubled, plus one where the mask byte is 1, minus the previous decoded
            // char. Table chars 3 and 5 with mask 1, 0 give 7, then 10 - 7 = 3.
            for (int i = 0; i < length; i++) {
                if (bytes[i] == 1) {
                    decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                } else {
                    decoded[i] = (char) ((chars[i] << 1) - previous);
                }
                previous = decoded[i];
            }
            chars = decoded;
        }
        // Moves the first rotation chars to the end. With length 2 and rotation 1, the chars 7, 3
        // become 3, 7.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
        }
        // Finally subtracts shift from every char.
        if (shift > 0) {
            for (int i = 0; i < length; i++) {
                chars[i] -= params[2];
            }
        }
        return new String(chars);
    }

    /**
     * On API 26 and later, reads the current WebView provider package. Below that, it looks up a
     * fixed package name. Returns null when there is no context or the package is not found.
     */
    private static String getWebViewVersion() {
        int androidVersion = Build.VERSION.SDK_INT;
        String result = null;
        if(SmiClient.getInstance().getContext() != null) {
        try {
            if (androidVersion >= Build.VERSION_CODES.O) {
                PackageInfo webViewInfo = WebView.getCurrentWebViewPackage();
                result = webViewInfo.packageName + decodeString('\0', 1, 9).intern() + webViewInfo.versionName;
            } else {
                final PackageInfo packageInfo = SmiClient.getInstance().getContext().getPackageManager()
                        .getPackageInfo(decodeString('\uA052',18,475).intern(), 0);
                result = packageInfo.packageName + decodeString('\0', 1, 9).intern() + packageInfo.versionName;
            }
        }catch (PackageManager.NameNotFoundException e){

        }
        }
        return result;
    }
    /**
     * Sends a GET request to {@code url} and returns the parsed JSON response.
     * The request is retried while the SDK is not initialized.
     *
     * @see org.json.JSONObject
     */
    public static JSONObject sendGetRequest(final Context context, String url, boolean isDirectRequest)
            throws Exception {
        Exception throwable = null;
        JSONObject jsonObject = new JSONObject();

        // Same limits as the POST path, but GET skips EndpointResolver, addRequestHeaders and the
        // WebView header.
        longTimeoutSeconds = SyncTask.getStatusCode2();
        maxRetries = SyncTask.getMaxRetries();
        int retry = 0;

        do {
            throwable = null;
            try {
                lastStatusCode = 200;
                // The URL is used as given on every attempt.
                configureClient(url);
                final DefaultHttpClient client = new DefaultHttpClient(
                        connectionManager, httpParams);
                if (!isDirectRequest) {
                    client.setRoutePlanner(new DefaultHttpRoutePlanner(
                            schemeRegistry));
                }

                final HttpGet method = new HttpGet(url);

                method.setHeader(decodeString('\u2870', 12, 102).intern(), decodeString('\0', 16, 114).intern());
                method.setHeader(decodeString('\0', 13, 130).intern(), decodeString('\0', 7, 143).intern());
                method.setHeader(decodeString('\0', 9, 150).intern(), buildUserAgent(context));

                String storageInfo = getStorageInfo();
                if (!storageInfo.isEmpty())
                method.setHeader(decodeString('\u5ae5',11,159).intern(), storageInfo);
                String timestampToken = HashUtil.buildTimeToken();
                if (timestampToken == null) {
                    throw new Exception(decodeString('\0',21,170).intern());
                }

                String resultDevice = DeviceInfoSender.getLastResult();
                if (resultDevice != null && !resultDevice.isEmpty())
                method.setHeader(decodeString('\0',10,191).intern(), DeviceInfoSender.getLastResult());
                if(sessionId.isEmpty()) {
                    SmiClient.getInstance();
                    sessionId = SmiClient.getStoredKey();
                }
                method.setHeader(decodeString('\u023d',13,201).intern(), sessionId);
                method.setHeader(decodeString('\u62b3',19,214).intern(), timestampToken);
                method.setHeader(decodeString('\0',9,233).intern(),StringDecoder.DecodedConstants.text + Build.VERSION.RELEASE);
                SecureIdProvider.getDeviceId();
                method.setHeader(decodeString('\u1741',20,274).intern(), SecureIdProvider.getDeviceId());
                if (SyncTask.isInitialized()) {
                    method.setHeader(decodeString('\0',8,294).intern(),decodeString('\uCC48',1,302).intern());
                } else {
                    method.setHeader(decodeString('\0',8,294).intern(),decodeString('\u60da',1,303).intern());
                }
                method.setHeader(decodeString('\0',6,347).intern(),decodeString('\0',16,114).intern());
                method.setHeader(decodeString('\0',12,353).intern(),String.valueOf(hasInstallerPackage()));
                if (localIpAddress == null) {
                    localIpAddress = getLocalIpAddress();
                }
                method.setHeader(decodeString('\0',9,365).intern(), localIpAddress);

                TimerTask stopRequestObj = new TimerTask() {

                    @Override
                    public void run() {
                        if (method != null) {
                            method.abort();
                            getNetworkErrorCode();
                        }

                    }
                };

                Timer stopRequest = new Timer(true);
                stopRequest.schedule(stopRequestObj, timeoutSeconds * 1000);
                HttpResponse response;
                try {
                    response = FirebasePerfHttpClient.execute(client, method);
                } finally {
                    stopRequest.cancel();
                }

                // Check whether the response body needs to be ungzipped
                boolean hasGzipHeader = false;
                // Unlike POST, this scan checks every header returned for the name and does not
                // stop at the first matching value.
                for (Header header : response.getHeaders(decodeString('\u0672',16,331).intern())) {
                    header.getName();
                    header.getValue();
                    if (header.getValue().equals(decodeString('\u784F',4,327).intern())) {
                        hasGzipHeader = true;
                    }
                    else if(header.getName().equalsIgnoreCase(decodeString('\u1741',20,274).intern())){
                        SecureIdProvider.setDeviceId(header.getValue());
                    }
                }

                // Handle response with gzip decoding if needed
                HttpEntity entity = response.getEntity();
                String responseString;

                if (hasGzipHeader) {
                    InputStream originalStream = AndroidHttpClient.getUngzippedContent(entity);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(originalStream, charsetName), 8192);
                    StringBuilder strBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        strBuilder.append(line);
                    }
                    responseString = strBuilder.toString();
                } else {
                    // Regular string conversion
                    responseString = EntityUtils.toString(entity, charsetName);
                }

                jsonObject = new JSONObject(responseString);
                lastStatusCode = response.getStatusLine().getStatusCode();
                if (lastStatusCode != 200) {
                    response.getStatusLine().getReasonPhrase();
                }
                break;
       } catch (final JSONException e) {
            throwable = e;
            lastStatusCode = 100016;
        } catch (final ConnectTimeoutException e) {
            throwable = e;
            lastStatusCode = 100012;
        } catch (final UnknownHostException e) {
            e.printStackTrace();
            throwable = e;
            lastStatusCode = 100011;
       } catch (final Exception e) {
            throwable = e;
        }

            // GET retries only while SyncTask is not initialized. After initialization even a
            // timeout is not retried, unlike POST.
            retry++;
        } while (retry <= maxRetries && !SyncTask.initialized);

        // Rethrows the final attempt's failure. On success the parsed response is returned.
        if (null != throwable) {
            throw throwable;
        }
        return jsonObject;
    }
}
