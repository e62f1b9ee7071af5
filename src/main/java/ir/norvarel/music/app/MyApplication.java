/*
 * Stores itself in a static field on creation, so code that has no Context can reach the
 * application context through getContext. Both getters return null until onCreate has run.
 */
package ir.norvarel.music.app;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    private static MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static Context getContext() {
        return application;
    }

    public static MyApplication getApplication() {
        return application;
    }
}
