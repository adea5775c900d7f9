package app.network.json;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import f.c.b.o.f_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class ProxyHurlStack extends f_2 {

    public String proxyHost;
    public int proxyPort;

    public ProxyHurlStack(String proxyHost, int proxyPort){
        super();
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
    }


    @Override
    public HttpURLConnection d(URL url) throws IOException {
        return (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                url.openConnection(new Proxy(Proxy.Type.HTTP, InetSocketAddress
                        .createUnresolved(proxyHost, proxyPort))));
    }

}
