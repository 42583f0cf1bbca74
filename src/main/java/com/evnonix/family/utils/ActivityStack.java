/*
 * Tracks open activities through weak references, with the most recent at index 0. push moves an
 * activity to the front, pop drops it only when it is on top, and top returns the front entry
 * after purging collected references.
 */
package com.evnonix.family.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public final class ActivityStack {
	private static List<WeakReference<Activity>> activities = new LinkedList<WeakReference<Activity>>();

	public static void push(Activity activity) {
		for(WeakReference<Activity> activityRef : activities) {
			if (activityRef.get() == activity) {
				// Breaking right after the removal stops iteration over the list that was just
				// modified.
				activities.remove(activityRef);
				break;
			}
		}
		removeCleared();
		activities.add(0, new WeakReference<Activity>(activity));
	}

	public static void pop(Activity activity) {
		if (activities.size() > 0) {
			// An activity that is not on top is left in place; only entries whose activity was
			// collected are purged.
			if (activities.get(0).get() == activity) {
				activities.remove(0);
			} else {
				removeCleared();
			}
		}
	}

	private static void removeCleared() {
		for (int i=0; i<activities.size(); ++i) {
			if (activities.get(i).get() == null) {
				activities.remove(i);
				// Stepping back makes the element shifted into slot i get checked too.
				--i;
			}
		}
	}

	public static Activity top() {
		removeCleared();
		return activities.size() > 0 ? activities.get(0).get() : null;
	}
}
