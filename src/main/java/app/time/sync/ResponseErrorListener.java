package app.time.sync;

import com.android.volley.VolleyError;

import f.c.b.l;

public final class ResponseErrorListener implements l.a {

    public static final ResponseErrorListener INSTANCE = new ResponseErrorListener();

    public ResponseErrorListener() {
    }

    @Override
    public final void a(VolleyError volleyError) {
        r0.a.a.d.c("Response Error: %s", volleyError.getMessage());
    }
}
