/*
 * Turns a string-array resource of drawable names into drawable resource ids, looking each name up
 * in the app's own package.
 */
package com.evnonix.family.utils;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceUtils {
    public static int[] getDrawableIds(Context context, int resId) {
        final Resources res = context.getResources();
        final String[] drawableNames = res.getStringArray(resId);
        int[] ids = null;

        // An empty string array returns null, not an empty int array.
        if (drawableNames.length > 0) {
            ids = new int[drawableNames.length];
            final String packageName = context.getPackageName();

            for (int i = 0, size = drawableNames.length; i < size; i++) {
                // getIdentifier returns 0 for a name with no matching drawable, so entries can be
                // 0.
                ids[i] = res.getIdentifier(drawableNames[i], "drawable", packageName);
            }
        }

        return ids;
    }
}
