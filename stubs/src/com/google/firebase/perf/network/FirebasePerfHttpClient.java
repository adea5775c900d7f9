// Stand-in for firebase-perf's FirebasePerfHttpClient (com.google.firebase:firebase-perf), which is
// served only at a version that does not fit this build (see the survey's deps.md, section 3).
// A plain pass-through: it executes the request on the given client and records no traces.
package com.google.firebase.perf.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class FirebasePerfHttpClient {

    private FirebasePerfHttpClient() {
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
