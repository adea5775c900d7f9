/*
 * Stand-in for android.net.http.AndroidHttpClient, which Android removed from the framework and which is
 * not in the framework jar this build compiles against. The embedded sponsored-data SDK
 * (com.lordatra.smi.network.HttpRequestSender) calls only getUngzippedContent; this gives that one member,
 * doing what the framework method did: the entity's content, unzipped when it is sent gzip-encoded.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class AndroidHttpClient {
    private AndroidHttpClient() {
    }

    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream responseStream = entity.getContent();
        if (responseStream == null) return responseStream;
        Header header = entity.getContentEncoding();
        if (header == null) return responseStream;
        String contentEncoding = header.getValue();
        if (contentEncoding == null) return responseStream;
        if (contentEncoding.contains("gzip")) responseStream = new GZIPInputStream(responseStream);
        return responseStream;
    }
}
