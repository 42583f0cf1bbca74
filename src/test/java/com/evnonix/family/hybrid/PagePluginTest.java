/*
 * Drives the Page plugin's title bar and window calls on a form page, then checks the toolbar
 * views, window flags and finishing state each call leaves behind.
 */
package com.evnonix.family.hybrid;

import static com.evnonix.family.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's title bar, window and closing (plugin "Page", HBToolbarWrapper). */
@RunWith(RobolectricTestRunner.class)
public class PagePluginTest extends ServerTest {

    @Test
    public void titleButtonsFullScreenAndClose() {
        JsBridgeActivity page = Bridge.open("https://h5.appserver.example/form.html").get();
        Bridge.call(page, "Page", "updateTitle", "{\"title\":\"Order\"}");
        assertEquals("Order", text(page, R.id.tv_toolbar_title));

        // addNavigationItem fills the right-hand slots in call order, so Save takes item 1 and
        // Help item 2. The Save call's id is kept because its answer only comes when the button is
        // tapped.
        String save = Bridge.call(page, "Page", "addNavigationItem", "{\"title\":\"Save\"}");
        Bridge.call(page, "Page", "addNavigationItem", "{\"title\":\"Help\"}");
        TextView first = page.findViewById(R.id.tv_toolbar_right_item_1);
        TextView second = page.findViewById(R.id.tv_toolbar_right_item_2);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("Save", first.getText().toString());
        first.performClick();
        // A tap answers the call that added the button with an empty JSON object.
        assertEquals("{}", Bridge.answer(page, save));
        Bridge.call(page, "Page", "clearNavigationItems", "{}");
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());

        // Hiding the navigation bar hides the toolbar view held by the activity's
        // HBToolbarWrapper.
        Bridge.call(page, "Page", "setNavigationBarHidden", "{\"hidden\":true}");
        assertEquals(View.GONE, page.getToolbarWrapper().getToolbar().getVisibility());
        Bridge.call(page, "Page", "setFullScreen", "{\"full\":true}");
        // setFullScreen both sets and clears FLAG_FULLSCREEN on the window, so the flag test goes
        // both ways.
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Bridge.call(page, "Page", "setFullScreen", "{\"full\":false}");
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bridge.call(page, "Page", "close", "{}");
        assertTrue(page.isFinishing());
    }
}
