/*
 * Keeps one static list of activities that callers add and remove. It holds strong references, so
 * an activity stays reachable until removeActivity is called for it.
 */
package com.obnolia.wb58cs.utils_x;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are alive, in the order they were created.
 */
public class ActivityCollector {
    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes the first equal entry only; removing an activity that was never added does
        // nothing.
        activities.remove(activity);
    }
}
