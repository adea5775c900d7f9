package com.google.firebase.iid.local;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google's token service: registers {@link LocalInstanceId} as the FirebaseInstanceIdInternal that
 * firebase-messaging asks for its registration token (an optional dependency of FirebaseMessagingRegistrar), in
 * place of firebase-iid's registrar, whose tokens come from Google Play services and Google's servers. Listed in
 * the manifest's ComponentDiscoveryService like every Firebase registrar.
 */
public class LocalInstanceIdRegistrar implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                .add(Dependency.required(Context.class))
                .factory(container -> new LocalInstanceId(container.get(Context.class)))
                .build());
    }
}
