package com.peldato.pplus2;

import android.content.Context;

import app.sync.services.ApiProvider;
import app.util.AppProvider;

import dagger.hilt.android.EntryPointAccessors;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The backend stand-in (stubs/backend/BackendStub.java with its seed.json) run for a test on a free loopback port,
 * and the app's settings pointed at it. Close it at the end of the test.
 */
public final class Backend implements AutoCloseable {

    public final String url;
    private final Process process;

    private Backend(Process process, String url) {
        this.process = process;
        this.url = url;
    }

    public static Backend start() throws IOException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "stubs/backend/BackendStub.java", "0", "stubs/backend/seed.json")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        for (String line; (line = out.readLine()) != null; ) {
            if (line.startsWith("BACKEND_STUB_PORT=")) {
                Thread drain = new Thread(() -> out.lines().forEach(System.out::println));
                drain.setDaemon(true);
                drain.start();
                return new Backend(process, "http://127.0.0.1:" + line.substring(line.indexOf('=') + 1) + "/");
            }
            System.out.println(line);
        }
        throw new IOException("backend stand-in did not start");
    }

    /** Points the app's settings (EDTR_HOST; INVENTORY_HOST, to which the paths are appended as they are; COGNITO_HOST for sign-in and AWS credentials; TIME_HOST; S3_HOST for object storage) at this stand-in. */
    public Backend pointAppAt(Context context) {
        EntryPointAccessors.fromApplication(context.getApplicationContext(), AppProvider.class).getPreferences()
                .put("EDTR_HOST", url).put("INVENTORY_HOST", url.substring(0, url.length() - 1))
                .put("COGNITO_HOST", url).put("TIME_HOST", url).put("S3_HOST", url);
        ApiProvider.configure(null);
        // The hosts the code names outright (the reachability check's http://server.example/postImages.htm) reach the
        // stand-in through the HTTP proxy setting, as a device's proxy would route them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", url.substring(url.lastIndexOf(':') + 1, url.length() - 1));
        return this;
    }

    /** GET of a path on the stand-in, e.g. "_stub/requests": every request it received, as JSON. */
    public String get(String path) throws IOException {
        return answer((HttpURLConnection) new URL(url + path).openConnection());
    }

    /** POST of a JSON body to a path on the stand-in, as another client of the backend would send it; returns the answer. */
    public String post(String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return answer(connection);
    }

    private static String answer(HttpURLConnection connection) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder body = new StringBuilder();
            for (String line; (line = in.readLine()) != null; ) body.append(line).append('\n');
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        process.destroy();
    }
}
