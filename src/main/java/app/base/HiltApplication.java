package app.base;

import android.app.Application;

import com.peldato.pplus2.base.PPlusApplication;

public abstract class HiltApplication extends Application implements i0.a.b.b {

    /**
     * Created once with the application object and never replaced.
     */
    private final i0.a.a.c.c.c componentManager = new i0.a.a.c.c.c(new i0.a.a.c.c.d() {} );

    public i0.a.b.b componentManager() {
        return getComponentManager();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        ((ApplicationInjector) generatedComponent()).inject((PPlusApplication) this);
        super.onCreate();
    }

    public final i0.a.a.c.c.c getComponentManager() {
        return componentManager;
    }
}
