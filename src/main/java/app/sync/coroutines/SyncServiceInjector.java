/*
 * SyncServiceBase.onCreate casts its component to this and passes itself here.
 */
package app.sync.coroutines;

import com.peldato.pplus2.sync.SyncServiceV2;

public interface SyncServiceInjector {
    void inject(SyncServiceV2 instance);
}
