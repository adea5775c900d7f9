// Stand-in for firebase-perf's FirebasePerfUrlConnection (com.google.firebase:firebase-perf), which
// is served only at a version that does not fit this build (see the survey's deps.md, section 3).
// A plain pass-through: it hands back the connection or stream unchanged and records no traces.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
