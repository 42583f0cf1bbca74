package com.evnonix.family.message;

import static com.evnonix.family.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import apiserver.ApiServer;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserInfo;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.page.home.activity.HomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShotTmp {
    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/i6/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        ApiServer server = TestSupport.startServer();
        UserInfo info = new UserInfo();
        info.id = "10001";
        info.ticket = server.ticketFor("10001");
        AccountManager.getInstance().saveUserInfo(info);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tabs = home.findViewById(R.id.TabPageIndicator);
        waitFor(() -> ((ViewGroup) tabs).getChildAt(3).findViewById(R.id.MarkerImageView).getVisibility() == View.VISIBLE);
        ((ViewGroup) tabs).getChildAt(3).performClick();
        waitFor(() -> home.findViewById(R.id.FanContainer) != null);
        shot(home, "tab");
        int[] rows = {R.id.FanContainer, R.id.CommentContainer, R.id.MyContainer, R.id.NoticeContainer};
        for (int i = 0; i < 4; i++) {
            home.findViewById(rows[i]).performClick();
            waitFor(() -> true);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            BaseListViewActivity list = (BaseListViewActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            waitFor(() -> list.getListAdapter().getCount() > 0);
            long end = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > end);
            shot(list, "list" + i);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.evnonix.family.app.AppRouter.getInstance().open(from, "xiaohuali:///mine/message");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaseListViewActivity list = (BaseListViewActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        waitFor(() -> list.getListAdapter().getCount() > 0);
        shot(list, "msgs");
        shot(home, "tab2");
        server.stop();
    }
}
