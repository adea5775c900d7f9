/*
 * Volley HTTP stack that routes every connection through a fixed HTTP proxy and wraps it with
 * Firebase Performance Monitoring instrumentation.
 */
package app.network.json;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class ProxyHurlStack extends HurlStack {

    public String proxyHost;
    public int proxyPort;

    public ProxyHurlStack(String proxyHost, int proxyPort){
        super();
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
    }


    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        // createUnresolved skips a DNS lookup of the proxy host here. The fields are read on each
        // connection, so changing them affects later requests.
        return (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                url.openConnection(new Proxy(Proxy.Type.HTTP, InetSocketAddress
                        .createUnresolved(proxyHost, proxyPort))));
    }

}
