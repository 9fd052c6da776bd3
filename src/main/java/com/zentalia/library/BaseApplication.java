package com.zentalia.library;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the library module. The app's own Application class extends it, and the
 * library reaches the running application through getInstance() (OnePushAction builds its push
 * actions from getApplicationId()).
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set as early as possible, so providers created before onCreate can reach it too.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The id the app is installed under, which is its package name.
     */
    public String getApplicationId() {
        return getPackageName();
    }
}
