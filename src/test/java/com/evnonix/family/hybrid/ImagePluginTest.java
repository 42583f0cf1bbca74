/*
 * Robolectric tests of the "Image" bridge plugin. pick starts a GET_CONTENT chooser with request
 * code 10002, with or without options. Delivering a result saves the image under
 * app_hybrid/image/<filename>.jpg and sends the page a fireRequestDataResult event. That event's
 * result is a file: URI prefixed with "**injection**". uploadImage uploads a plain path to the
 * server's /files/ area, and an empty filePath gets an error with code 1.
 */
package com.evnonix.family.hybrid;

import static com.evnonix.family.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** An image picked for the page (plugin "Image"). */
@RunWith(RobolectricTestRunner.class)
public class ImagePluginTest extends ServerTest {

    @Test
    public void pickedImageIsSavedAndHandedToThePage() throws Exception {
        JsBridgeActivity page = Bridge.open("https://h5.appserver.example/avatar.html").get();
        // The filename "avatar" becomes avatar.jpg in the saved path checked below.
        Bridge.call(page, "Image", "pick", "{\"option\":{\"filename\":\"avatar\",\"source\":2,\"max-width\":64,\"max-height\":64}}");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(10002, pick.requestCode);

        // the image the gallery hands back (an app resource: Picasso 2.5.2 cannot re-read a decoded stream here)
        Uri chosen = Uri.parse("android.resource://" + page.getPackageName() + "/" + R.drawable.icon);
        // The result is matched to the pending request by its intent and carries the chosen
        // image's Uri.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        // The test waits until the page's last message is the result event before reading it.
        waitFor(() -> "fireRequestDataResult".equals(Bridge.lastMessage(page).optString("handlerName")));

        JSONObject data = new JSONObject(Bridge.lastMessage(page).getString("data"));
        assertEquals(10002, data.getInt("requestCode"));
        String result = data.getString("result");
        // The result is the saved file's file: URI with the "**injection**" marker in front.
        assertTrue(result, result.startsWith("**injection**file:") && result.endsWith("app_hybrid/image/avatar.jpg"));
        // Stripping the marker and parsing the URI gives the saved file, which must not be empty.
        assertTrue(new File(Uri.parse(result.substring("**injection**".length())).getPath()).length() > 0);
    }

    @Test
    public void pickWithoutOptionsOpensTheGallery() {
        JsBridgeActivity page = Bridge.open("https://h5.appserver.example/avatar.html").get();
        Bridge.call(page, "Image", "pick", "{}");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(10002, pick.requestCode);
    }

    /** A path the page gives without the marker that pick adds is uploaded as it is. */
    @Test
    public void plainFilePathIsUploaded() throws Exception {
        JsBridgeActivity page = Bridge.open("https://h5.appserver.example/avatar.html").get();
        String image = "android.resource://" + page.getPackageName() + "/" + R.drawable.icon;
        // The path carries no "**injection**" marker, so it is uploaded as it stands.
        String call = Bridge.call(page, "Image", "uploadImage", "{\"filePath\":\"" + image + "\"}");
        waitFor(() -> Bridge.answer(page, call) != null);
        // The answer is the uploaded file's URL on the test server.
        assertTrue(Bridge.answerJson(page, call).getString("result").startsWith(server.baseUrl() + "/files/"));
    }

    @Test
    public void emptyFilePathIsAnsweredWithAnError() throws Exception {
        JsBridgeActivity page = Bridge.open("https://h5.appserver.example/avatar.html").get();
        // Both calls answer with code 1 and the test reads the answer with no wait; the same holds
        // for saveToPhotoAlbum.
        assertEquals(1, Bridge.answerJson(page, Bridge.call(page, "Image", "uploadImage", "{\"filePath\":\"\"}")).getInt("code"));
        assertEquals(1, Bridge.answerJson(page, Bridge.call(page, "Image", "saveToPhotoAlbum", "{\"filePath\":\"\"}")).getInt("code"));
    }
}
