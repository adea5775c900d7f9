package com.google.firebase.iid.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device's push registration (what Google Play services and Google's servers issue): an
 * instance id made once and kept in the app's preferences, and a registration token made from it on first request,
 * kept until deleted. New tokens are announced to the listeners firebase-messaging adds.
 */
public class LocalInstanceId implements FirebaseInstanceIdInternal {

    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences store;
    private final List<NewTokenListener> listeners = new CopyOnWriteArrayList<>();

    public LocalInstanceId(Context context) {
        store = context.getSharedPreferences("com.google.firebase.iid.local", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized String getId() {
        String id = store.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            store.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    @Override
    public synchronized String getToken() {
        String token = store.getString(KEY_TOKEN, null);
        if (token == null) {
            token = getId() + ":" + UUID.randomUUID().toString().replace("-", "");
            store.edit().putString(KEY_TOKEN, token).commit();
            for (NewTokenListener listener : listeners) {
                listener.onNewToken(token);
            }
        }
        return token;
    }

    @Override
    public Task<String> getTokenTask() {
        return Tasks.forResult(getToken());
    }

    @Override
    public synchronized void deleteToken(String senderId, String scope) {
        store.edit().remove(KEY_TOKEN).commit();
    }

    @Override
    public void addNewTokenListener(NewTokenListener listener) {
        listeners.add(listener);
    }
}
