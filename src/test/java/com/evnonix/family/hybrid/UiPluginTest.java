/*
 * Checks the UI plugin's dialogs, toasts and waiting indicator on a ui.html page. Dialogs are
 * found through the Robolectric shadows' latest-dialog lookup and tapped through
 * TestSupport.click. Each call's answer is then read by its id to see which button the page is
 * told was chosen.
 */
package com.evnonix.family.hybrid;

import static com.evnonix.family.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.evnonix.family.TestSupport;
import com.evnonix.family.TestSupport.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The page's dialogs, toasts and waiting indicator (plugin "UI"). */
@RunWith(RobolectricTestRunner.class)
public class UiPluginTest extends ServerTest {

    private JsBridgeActivity page;

    @Before
    public void setUp() {
        page = Bridge.open("https://h5.appserver.example/ui.html").get();
    }

    /**
     * Taps one button, given as a DialogInterface.BUTTON_ constant, of a dialog already on screen.
     */
    private static void click(AlertDialog dialog, int button) {
        TestSupport.click(dialog.getButton(button));
    }

    @Test
    public void alertAndConfirmAnswerWithTheButtonTapped() throws Exception {
        // alert answers with an empty object once its single button is tapped.
        String id = Bridge.call(page, "UI", "alert", "{\"title\":\"T\",\"message\":\"M\",\"buttonCapture\":\"OK\"}");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("M", shadowOf(alert).getMessage().toString());
        click(alert, DialogInterface.BUTTON_POSITIVE);
        assertEquals("{}", Bridge.answer(page, id));

        id = Bridge.call(page, "UI", "confirm", "{\"message\":\"M\",\"buttons\":[\"Yes\",\"No\"]}");
        // With two buttons, the first is the positive button and the second the negative, so
        // tapping negative answers index 1.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, Bridge.answerJson(page, id).getInt("index"));

        id = Bridge.call(page, "UI", "confirm", "{\"message\":\"M\",\"buttons\":[\"Yes\"]}");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // A one-button confirm answers like alert, with an empty object and no index.
        assertEquals("{}", Bridge.answer(page, id));

        // Three buttons appear as list items; clicking item 2 answers index 2, and idle runs
        // queued main-looper work so the answer is recorded before it is read.
        id = Bridge.call(page, "UI", "confirm", "{\"message\":\"M\",\"buttons\":[\"A\",\"B\",\"C\"]}");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals(2, Bridge.answerJson(page, id).getInt("index"));
    }

    @Test
    public void confirmWithoutButtonsShowsTheMessage() {
        // With no buttons field, or an empty array, confirm still shows its message in a dialog.
        Bridge.call(page, "UI", "confirm", "{\"message\":\"Saved\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saved", shadowOf(dialog).getMessage().toString());

        Bridge.call(page, "UI", "confirm", "{\"message\":\"Sent\",\"buttons\":[]}");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sent", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void toastAndWaiting() {
        // The duration and position options are accepted; only the toast's text is checked.
        Bridge.call(page, "UI", "toast", "{\"message\":\"saved\",\"option\":{\"duration\":1,\"position\":1}}");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        Bridge.call(page, "UI", "showWaiting", "{\"message\":\"wait\"}");
        // The waiting indicator is a plain Dialog, so it is found through ShadowDialog rather than
        // the alert shadow.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        Bridge.call(page, "UI", "closeWaiting", "{}");
        assertFalse(waiting.isShowing());
    }
}
