/*
 * Base for sync requests that send a list of items to the sync API and pass the reply body to a
 * subclass. A subclass builds the Retrofit call in createRequest and stores the body in
 * handleResponse. The same pair serves both the asynchronous path, where this object is the
 * Retrofit Callback, and the blocking refresh path. The token, sponsored-access value and items
 * are fixed at construction and reused for every request.
 */
package app.sync.base;

import android.content.Context;

import com.peldato.data.cache.PplusDb;

import app.sync.services.ApiProvider;
import app.sync.api.SyncApi;
import app.util.helpers.AppUtils;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class DataSyncCallback<T, B> implements Callback<T> {

    private Context context;

    private PplusDb db;

    private String authToken;

    private int sponsoredAccess;

    /**
     * List of objects sent with the request.
     */
    private List<B> items;

    /**
     * Notified when a request succeeds or fails.
     */
    private SyncListener callback;

    public DataSyncCallback(Context context, PplusDb db, String authToken, int sponsoredAccess, List<B> items) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by this object.
        this.context = context.getApplicationContext();
        this.db = db;
        this.authToken = authToken;
        this.sponsoredAccess = sponsoredAccess;
        this.items = items;
    }

    /**
     * Only builds the call; refresh executes the returned call itself.
     */
    public abstract Call<T> createRequest(SyncApi api, String authToken, int sponsoredAccess, List<B> items);

    public abstract void handleResponse(Object response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A non-2xx status is routed through onFailure so the listener sees HTTP errors and
        // transport errors the same way; on success the listener is told only after handleResponse
        // has run.
        if (response.isSuccessful()) {
            handleResponse(response.body());
            if(callback != null) callback.onSuccess();
        } else {
            AppUtils.logError(response);
            onFailure(call, new Exception("response failed"));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        timber.log.Timber.e(t, "onFailure: ");
        // The listener is optional; with none set, a failure is only logged.
        if (callback != null) callback.onFailure();
    }

    /**
     * Runs the request synchronously and stores the result on success.
     */
    public boolean refresh(Context context) throws IOException {
        SyncApi api = ApiProvider.getInstance(context).getSyncApi();
        Call<T> call = createRequest(api, authToken, sponsoredAccess, items);
        // execute blocks the calling thread, and transport errors surface as IOException rather
        // than as a false result.
        Response<T> response = call.execute();
        if (response.isSuccessful()) {
            handleResponse(response.body());
            return true;
        } else {
            AppUtils.logError(response);
            return false;
        }
    }

    public PplusDb getDb() {
        return db;
    }

    public int getItemCount() {
        // A null list counts as zero items.
        return items == null ? 0  : items.size();
    }

    public List<B> getItems() {
        return items;
    }

    public interface SyncListener {

        public void onFailure();

        public void onSuccess();
    }
}
