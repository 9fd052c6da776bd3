/*
 * Stand-in for skin-support's skin.support.SkinCompatManager (the skin-support library, which no
 * registry serves). It switches between the default skin and a named skin kept in the app's assets
 * under skins/<name>; the skin's resources are the app's own, so switching only records the skin's
 * name and asks every SkinCompatSupportable screen and view on the live activities to applySkin().
 */
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {

    /** The only loader strategy: the skin is a file in assets/skins/. */
    private static final int SKIN_LOADER_STRATEGY_ASSETS = 0;

    private static SkinCompatManager instance;

    private Application application;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /** "" is the default skin. */
    private String skinName = "";

    private SkinCompatManager() {
    }

    public static synchronized SkinCompatManager getInstance() {
        if (instance == null) {
            instance = new SkinCompatManager();
        }
        return instance;
    }

    /**
     * Called once from the Application: from then on the activities it creates are followed, so
     * that a skin change reaches them.
     */
    public static SkinCompatManager withoutActivity(Application application) {
        SkinCompatManager manager = getInstance();
        if (manager.application == null) {
            manager.application = application;
            application.registerActivityLifecycleCallbacks(manager.callbacks);
        }
        return manager;
    }

    /**
     * Switches to the skin named {@code name} (the file assets/skins/name). The listener hears
     * onStart, then onSuccess once the skin is applied, or onFailed when the file is missing.
     */
    public void loadSkin(String name, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        String error = null;
        if (strategy != SKIN_LOADER_STRATEGY_ASSETS) {
            error = "unknown skin loader strategy " + strategy;
        } else if (name == null || name.isEmpty()) {
            error = "no skin name";
        } else if (application == null) {
            error = "SkinCompatManager.withoutActivity(Application) was not called";
        } else {
            InputStream in = null;
            try {
                in = application.getAssets().open("skins/" + name);
            } catch (IOException e) {
                error = "skin not found: skins/" + name;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        if (error != null) {
            if (listener != null) {
                listener.onFailed(error);
            }
            return;
        }
        skinName = name;
        notifyUpdateSkin();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Back to the default skin.
     */
    public void restoreDefaultTheme() {
        skinName = "";
        notifyUpdateSkin();
    }

    private void notifyUpdateSkin() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity == null) {
                it.remove();
                continue;
            }
            applySkin(activity);
        }
    }

    private static void applySkin(Activity activity) {
        if (activity instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) activity).applySkin();
        }
        if (activity.getWindow() != null && activity.getWindow().peekDecorView() != null) {
            applySkin(activity.getWindow().peekDecorView());
        }
    }

    private static void applySkin(View view) {
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
        view.invalidate();
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(new WeakReference<>(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Iterator<WeakReference<Activity>> it = activities.iterator();
            while (it.hasNext()) {
                Activity a = it.next().get();
                if (a == null || a == activity) {
                    it.remove();
                }
            }
        }
    };

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }
}
