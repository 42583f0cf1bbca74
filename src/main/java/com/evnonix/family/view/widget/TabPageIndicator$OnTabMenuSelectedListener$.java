/*
 * Static helper whose onPending accepts every index, like the interface default.
 */
package com.evnonix.family.view.widget;

public class TabPageIndicator$OnTabMenuSelectedListener$ {
    public static boolean onPending(TabPageIndicator.OnTabMenuSelectedListener listener, int index) {
        return true;
    }
}
