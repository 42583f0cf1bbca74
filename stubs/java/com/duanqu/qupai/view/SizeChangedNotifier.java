// Stand-in (stubs/) for the QuPai SDK's SizeChangedNotifier: a view that tells a listener when its
// size changes.
package com.duanqu.qupai.view;

import android.view.View;

public interface SizeChangedNotifier {

    interface Listener {
        void onSizeChanged(View view, int w, int h, int oldw, int oldh);
    }

    void setOnSizeChangedListener(Listener listener);
}
