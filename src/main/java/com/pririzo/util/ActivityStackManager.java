package com.pririzo.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The SDK's open activities, the newest on top.
 */
public class ActivityStackManager {
    private static ActivityStackManager activityStackManager = null;
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStackManager getInstance() {
        if (activityStackManager == null) {
            activityStackManager = new ActivityStackManager();
        }
        return activityStackManager;
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Returns the newest open activity, or null when none is open.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }
}
