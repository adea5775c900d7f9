/*
 * Picks the URL a request should use from whether SyncTask reports itself initialized, the call's
 * ApiConfig type, a timestamp read from PreferenceStore and the caller's retry count. PRIMARY
 * calls get a constant URL from decodeString, or a second constant once the stored timestamp has
 * passed or is absent at the maximum retry count. The other three types keep their URL or pass it
 * through rewriteUrl, which splices in a host part from NetworkInitThread.
 */
package com.lordatra.smi.config;

import java.net.MalformedURLException;
import java.net.URL;

import com.lordatra.dex.KeyMixer;
import com.lordatra.smi.log.PreferenceStore;
import com.lordatra.smi.network.ApiConfig;
import com.lordatra.smi.sync.SyncTask;

public final class EndpointResolver {
    /**
     * Mixed into every output char of decodeString; the char cast keeps only its low 16 bits.
     */
    private static long keySeed = 6140565881437303080L;
    private static int counter = 1;
    private static int shadowCounter;

    // Decodes an obfuscated string literal.
    private static String decodeString(String input, String key, int seed, char mask, String cipher) {
        int temp = counter + 95;
        shadowCounter = temp % 128;
        temp %= 2;
        // Output length equals cipher length; each position lets KeyMixer.mix update the working
        // copies, then XORs the cipher char with input slot (i + 3) % 4 and keySeed.
        char[] cipherChars = cipher.toCharArray();
        char[] keyChars = key.toCharArray();
        char[] inputCopy = input.toCharArray().clone();
        char[] keyCopy = keyChars.clone();
        // Seeds the working copies: the first input char is XORed with mask and the third key char
        // is raised by seed.
        inputCopy[0] = (char) (mask ^ inputCopy[0]);
        keyCopy[2] += (char) seed;
        int cipherLen = cipherChars.length;
        char[] result = new char[cipherLen];
        for (int i = 0; i < cipherLen; i++) {
            temp = shadowCounter + 89;
            counter = temp % 128;
            temp %= 2;
            KeyMixer.mix(inputCopy, keyCopy, i);
            result[i] = (char) (int) (cipherChars[i] ^ inputCopy[(i + 3) % 4] ^ keySeed);
        }
        return new String(result);
    }

    // Inserts the configured host part between the protocol and the original host.
    private static String rewriteUrl(String origUrl) {
        String rewritten;
        try {
            URL url = new URL(origUrl);
            String protocol = url.getProtocol();
            String host = url.getHost();
            String path = url.getPath();
            String apiHost = NetworkInitThread.connectionInfo.url;
            // With no host part configured, or a malformed URL below, origUrl comes back
            // unchanged.
            if (apiHost == null) {
                int i = shadowCounter + 109;
                counter = i % 128;
                int i2 = i % 2;
                return origUrl;
            }
            rewritten = new StringBuilder(protocol)
                    .append(decodeString("", "", 463461059, '\u1419', "").intern())
                    .append(apiHost).append(host).append(path).toString();
        } catch (MalformedURLException e) {
            decodeString("", "", 1284573690, '\u7fd8', "").intern();
            decodeString("", "", 0, '\0', "").intern();
            int i = shadowCounter + 109;
            counter = i % 128;
            int i2 = i % 2;
            return origUrl;
        }
        int i = shadowCounter + 11;
        counter = i % 128;
        int i2 = i % 2;
        return rewritten;
    }

    /**
     * origUrl is returned untouched when SyncTask is initialized or the type matches none of the
     * four ApiConfig values tested.
     */
    public static String resolveEndpoint(String origUrl, ApiConfig type, int currentRetries) {
        if (!SyncTask.isInitialized()) {
            if (ApiConfig.PRIMARY == type) {
                origUrl = decodeString("", "", 0, '\u4b27', "").intern();
                // -1 is the default for an absent key, so it means no timestamp is stored.
                long ts = PreferenceStore.getLong(decodeString("", "", 0, '\0', "").intern(), -1L);
                if (-1L == ts) {
                    int i = shadowCounter + 105;
                    counter = i % 128;
                    if (i % 2 == 0) {
                        SyncTask.getMaxRetries();
                        throw null;
                    }
                    if (SyncTask.getMaxRetries() == currentRetries) {
                        origUrl = decodeString("", "", -1061684891, '\0', "").intern();
                    }
                } else {
                    int i = shadowCounter + 45;
                    counter = i % 128;
                    if (i % 2 == 0) {
                        long now = System.currentTimeMillis();
                        int i3 = 88 / 0;
                        if (ts < now) {
                            origUrl = decodeString("", "", -1061684891, '\0', "").intern();
                        }
                    } else if (ts < System.currentTimeMillis()) {
                        origUrl = decodeString("", "", -1061684891, '\0', "").intern();
                    }
                }
                decodeString("", "", 1284573690, '\u7fd8', "").intern();
                decodeString("", "", -1899217034, '\ube9d', "").intern();
                int i = shadowCounter + 3;
                counter = i % 128;
                int i2 = i % 2;
            } else if (ApiConfig.SECONDARY == type || ApiConfig.TERTIARY == type || ApiConfig.FALLBACK == type) {
                long ts = PreferenceStore.getLong(decodeString("", "", -60675147, '\u45b7', "").intern(), -1L);
                if (-1L != ts || SyncTask.getMaxRetries() == currentRetries) {
                    if (-1L == ts) {
                        return origUrl;
                    }
                    int i = counter + 113;
                    shadowCounter = i % 128;
                    if (i % 2 != 0) {
                        System.currentTimeMillis();
                        throw null;
                    }
                    if (ts <= System.currentTimeMillis()) {
                        return origUrl;
                    }
                }
                origUrl = rewriteUrl(origUrl);
            }
        }
        return origUrl;
    }
}
