/*
 * Handles the "topic/detail" route by reading a topic type and sn from the incoming intent and
 * opening the matching topic screen. It then finishes immediately, so it never shows a screen of
 * its own. launchByType is also usable directly from other activities.
 */
package com.evnonix.family.page.topic.activity;

import android.os.Bundle;
import android.util.Log;

import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.Route;

@Route(route = "topic/detail")
public class TopicRouterActivity extends BaseActivity {

    public static void launchByType(BaseActivity activity, int type, String sn) {

        Log.d("TopicRouter", "launch");

        // Only type 2 opens TopicActivity; any other value, including the default 1, opens
        // TopicVideoActivity.
        if (type == 2)
            TopicActivity.start(activity, type, sn);
        else
            TopicVideoActivity.start(activity, sn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An int extra "type" takes priority; otherwise the route parameters' "type" is used,
        // falling back to 1.
        int type = getIntent().getIntExtra("type", getParams(getIntent()).optInt("type", 1));
        String sn = getIntent().getStringExtra("sn");
        Log.d("TopicRouter", "onCreate");
        launchByType(this, type, sn);
        finish();
    }

}
