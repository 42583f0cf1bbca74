// Stand-in (stubs/) for the QuPai SDK's PageRequest: a page's arguments, carried in the Intent that
// opens the page (the Activity that encloses the request's class) and read back there with from().
package com.duanqu.qupai.engine.session;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

public abstract class PageRequest implements Serializable {
    private static final String KEY_REQUEST = "com.duanqu.qupai.PageRequest";

    /** The request that opened this activity, with its transient parts restored by unmarshall. */
    public static PageRequest from(Activity activity) {
        Intent intent = activity.getIntent();
        PageRequest request = (PageRequest) intent.getSerializableExtra(KEY_REQUEST);
        if (request != null) {
            request.unmarshall(intent);
        }
        return request;
    }

    protected void marshall(Intent to) {
        to.putExtra(KEY_REQUEST, this);
    }

    protected void unmarshall(Intent from) {
    }

    /** Opens the page this request belongs to: the activity class that declares the request class. */
    public void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, getClass().getEnclosingClass());
        marshall(intent);
        activity.startActivityForResult(intent, requestCode);
    }
}
