package com.ixmevik.student.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixmevik.student.mvp.base.ActivityCollector;

/**
 * Keeps the activity stack through ActivityCollector. After init every activity of the app is
 * added when it is created and removed when it is destroyed.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityCollector.addActivity(activity);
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
                ActivityCollector.removeActivity(activity);
            }
        });
    }

    public void addActivity(Activity activity) {
        ActivityCollector.addActivity(activity);
    }

    /**
     * Takes the activity off the stack and closes it unless it is already being destroyed, so the
     * login screens go away once the user has logged in.
     */
    public void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        ActivityCollector.removeActivity(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    public Activity getTopActivity() {
        return ActivityCollector.getTopActivity();
    }
}
