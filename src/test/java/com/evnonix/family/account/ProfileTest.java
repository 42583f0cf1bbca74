/*
 * Exercises the profile screen and the editors it opens, each run against the mock server with a
 * seeded user logged in. The edit and returnResult helpers model one round trip: tapping a row
 * starts an editor, and the editor finishes with RESULT_OK after saving. Its result is then fed
 * back to the profile screen so that the screen refreshes its labels. Other tests drive the
 * hometown picker dialog with the server running and with it stopped, avatar upload from the
 * camera and the gallery, and the brief page for another user.
 */
package com.evnonix.family.account;

import static com.evnonix.family.TestSupport.advance;
import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.middleColor;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.open;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.account.AccountScreens.done;
import static com.evnonix.family.account.AccountScreens.toast;
import static com.evnonix.family.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.NumberPicker;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.model.MyBrief;
import com.evnonix.family.page.mine.activity.EditUserTitleActivity;
import com.evnonix.family.page.mine.activity.UserBriefActivity;
import com.evnonix.family.page.mine.activity.UserInfoActivity;
import com.evnonix.family.view.widget.HomeTownPicker;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNumberPicker;

/**
 * The profile screen and its edit screens, hometown picker, avatar upload and brief page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends ServerTest {

    /** Taps a profile row, runs the edit screen it opens and hands its result back. */
    private static Activity edit(Activity info, int row) {
        click(info, row);
        return open(next());
    }

    /**
     * Waits for the editor to close after its save request, then passes its RESULT_OK to the
     * profile screen, using the editor's own intent as the request.
     */
    private static void returnResult(Activity info, Activity editor) {
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(info).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
    }

    @Test
    public void editNameDescBriefAndSex() {
        logIn(server, "10001");
        Activity info = AccountScreens.launch(UserInfoActivity::launch);
        // The seeded user's name is shown before any edit.
        assertEquals("小花厨房", text(info, R.id.TextViewName));

        Activity name = edit(info, R.id.LayoutName);
        done(name);
        assertTrue(name.isFinishing());   // unchanged: closes, no request
        assertEquals(Activity.RESULT_CANCELED, shadowOf(name).getResultCode());
        // A second editor is opened because the first one has finished.
        name = edit(info, R.id.LayoutName);
        type(name, R.id.EditTextName, "  ");
        done(name);
        // A blank name is refused, and the toast joins a heading to the message.
        assertEquals("昵称为空: 昵称不可以为空", toast());
        type(name, R.id.EditTextName, "小花的厨房");
        done(name);
        returnResult(info, name);
        assertEquals("小花的厨房", text(info, R.id.TextViewName));

        Activity desc = edit(info, R.id.LayoutDesc);
        type(desc, R.id.EditTextTitle, "一二三四五六七八九十一二三四五六");
        // The counter changes as text is typed: 16 characters show 484.
        assertEquals("484", text(desc, R.id.DetailTextHint));
        done(desc);
        returnResult(info, desc);
        // The profile row keeps the first 15 of the 16 characters and adds an ellipsis.
        assertEquals("一二三四五六七八九十一二三四五...", text(info, R.id.TextViewDesc));

        Activity brief = edit(info, R.id.LayoutBrief);
        type(brief, R.id.EditTextTitle, "家常菜");
        // On this editor, three characters show 14 on the counter.
        assertEquals("14", text(brief, R.id.DetailTextHint));
        done(brief);
        returnResult(info, brief);
        assertEquals("家常菜", text(info, R.id.TextViewBrief1));
        // Saving the brief also marks the cached MyBrief config as changed.
        assertTrue(ConfigCache.defaultConfig(MyBrief.class).isChanged);

        Activity sex = edit(info, R.id.LayoutSex);
        click(sex, R.id.FemaleContainer);   // already female: no request
        assertTrue(sex.isFinishing());
        sex = edit(info, R.id.LayoutSex);
        // Switching from female to male does send a request, so this editor is closed through
        // returnResult.
        click(sex, R.id.MaleContainer);
        returnResult(info, sex);
        assertEquals("男", text(info, R.id.TextViewSex));
    }

    @Test
    public void titleChecks() {
        logIn(server, "10001");   // title 美食达人
        // Opened directly rather than from the profile screen; the editor starts from the
        // logged-in user's current title.
        Activity title = open(new Intent(AccountScreens.host(), EditUserTitleActivity.class));
        type(title, R.id.EditTextTitle, "");
        done(title);
        assertEquals("头衔不可以为空", toast());
        type(title, R.id.EditTextTitle, "达人");
        done(title);
        // Two characters are under the four-character minimum.
        assertEquals("头衔不可以少于4个字", toast());
        // Sixteen characters are refused with the same toast, and the screen stays open.
        type(title, R.id.EditTextTitle, "一二三四五六七八九十一二三四五六");
        done(title);
        assertEquals("头衔不可以少于4个字", toast());
        assertFalse(title.isFinishing());
        // Typing the title that is already saved closes the editor with RESULT_CANCELED and sends
        // nothing.
        type(title, R.id.EditTextTitle, "美食达人");
        done(title);
        assertTrue(title.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(title).getResultCode());

        title = open(new Intent(AccountScreens.host(), EditUserTitleActivity.class));
        type(title, R.id.EditTextTitle, "家常菜研究员");
        done(title);
        waitFor(title::isFinishing);
        // A six-character title is saved and written into the logged-in user's detail.
        assertEquals("家常菜研究员", AccountManager.getInstance().getUserDetail().title);
    }

    @Test
    public void hometownPicker() {
        logIn(server, "10002");   // no hometown yet
        Activity info = AccountScreens.launch(UserInfoActivity::launch);
        // With no hometown, the row shows the prompt text.
        assertEquals("请选择", text(info, R.id.TextViewLocation));
        click(info, R.id.LayoutLocation);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker provinces = dialog.findViewById(R.id.home_province);
        // The dialog nests the province column three views deep inside the HomeTownPicker, so the
        // picker is reached by climbing its parents.
        HomeTownPicker picker = (HomeTownPicker) provinces.getParent().getParent().getParent();
        ((ShadowNumberPicker) Shadow.extract(provinces)).getOnValueChangeListener().onValueChange(provinces, 0, 1);
        // This is read after the value-change call, so the city and district match the new
        // province; the row later shows the three names joined by single spaces.
        String chosen = picker.getProvince().name + " " + picker.getCity().name + " " + picker.getDistrict().name;
        dialog.findViewById(R.id.yes).performClick();
        waitFor(() -> chosen.equals(text(info, R.id.TextViewLocation)));
        // The saved address takes the picked province name.
        assertEquals(picker.getProvince().name, AccountManager.getInstance().getUserDetail().address.province);
    }

    @Test
    public void hometownTheServerDidNotTakeIsNotKept() {
        logIn(server, "10002");   // no hometown yet
        Activity info = AccountScreens.launch(UserInfoActivity::launch);
        String before = AccountManager.getInstance().getUserDetail().address.toLocationString();
        click(info, R.id.LayoutLocation);
        // Stopping the server before confirming makes the save request fail.
        server.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Any toast marks that the failed request has been answered.
        waitFor(() -> toast() != null);
        // The address is compared as text before and after, so any local change that was not
        // undone after the failure would show here.
        assertEquals(before, AccountManager.getInstance().getUserDetail().address.toLocationString());
    }

    @Test
    public void avatarFromCameraOrGalleryIsUploadedAndSaved() throws Exception {
        logIn(server, "10001");
        String before = AccountManager.getInstance().getUserDetail().avatar;
        Activity info = AccountScreens.launch(UserInfoActivity::launch);
        click(info, R.id.LayoutHeader);
        // Item 0 of the chooser starts the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = next();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The photo comes back as a bitmap in the data extra, the form a camera intent without an
        // output file uses.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> !before.equals(AccountManager.getInstance().getUserDetail().avatar));
        String fromCamera = AccountManager.getInstance().getUserDetail().avatar;
        // The server keeps the upload under the last path segment of the new avatar URL.
        assertNotNull(server.file(fromCamera.substring(fromCamera.lastIndexOf('/') + 1)));

        click(info, R.id.LayoutHeader);
        // Item 1 starts the gallery picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = next();
        assertEquals("android.intent.action.GET_CONTENT", gallery.getAction());
        // A solid red 32 by 32 PNG written to the cache folder is returned as the picked picture
        // through a file Uri.
        File picture = new File(info.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> !fromCamera.equals(AccountManager.getInstance().getUserDetail().avatar));
        // The profile shows the uploaded picture, fetched from where the upload put it (once drawn).
        waitFor(() -> {
            // Each poll moves the clock on by 20 ms so that image loading and drawing can
            // progress.
            advance(20);
            int shown = middleColor(info.findViewById(R.id.ImageViewAvatar));
            // The middle pixel must be nearly pure red, with red above 0xf0 and green below 0x10.
            return Color.red(shown) > 0xf0 && Color.green(shown) < 0x10;
        });
    }

    @Test
    public void briefPageShowsTheUserAndCloses() {
        logIn(server, "10001");
        // A detail built in the test, not fetched from the server, is passed straight to the brief
        // page.
        UserDetail other = new UserDetail();
        other.name = "旅行的阿梁";
        other.desc = "用脚步丈量世界";
        Activity brief = AccountScreens.launch(host -> UserBriefActivity.start(host, other));
        assertEquals("旅行的阿梁", text(brief, R.id.UserName));
        assertEquals("用脚步丈量世界", text(brief, R.id.UserBrief));
        click(brief, R.id.CloseImage);
        assertTrue(brief.isFinishing());
    }
}
