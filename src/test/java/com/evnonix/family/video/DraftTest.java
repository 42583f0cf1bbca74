/*
 * Saves a publish form as a draft while logged in as 10001, then works the draft list. The row
 * helper waits for the list to hold a header, the draft and a footer, lays the list out and
 * returns the draft row view. Its buttons start the form again with the draft flag, open the
 * filter editor from the cover, and delete the draft after a confirmation. The reopened form is
 * built from the captured intent to check that the title comes back. Deleting empties
 * DraftManager's stored drafts and leaves only the header and footer in the list.
 */
package com.evnonix.family.video;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.host;
import static com.evnonix.family.TestSupport.idle;
import static com.evnonix.family.TestSupport.logIn;
import static com.evnonix.family.TestSupport.waitFor;
import static com.evnonix.family.video.VideoScreens.open;
import static com.evnonix.family.video.VideoScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.page.mine.activity.MyDraftListActivity;
import com.evnonix.family.page.video.activity.FilterActivity;
import com.evnonix.family.page.video.activity.LaunchActivity;
import com.evnonix.family.utils.DraftManager;
import com.evnonix.family.view.widget.ListViewDraftItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A saved draft is listed, reopens the form or the editor, and is deleted. */
@RunWith(RobolectricTestRunner.class)
public class DraftTest extends ServerTest {

    @Before
    public void setUp() {
        // Saving and listing drafts need a logged-in user, so every test starts as 10001.
        logIn(server, "10001");
    }

    private static ListViewDraftItem row(MyDraftListActivity drafts) {
        ListView list = drafts.findViewById(R.id.list);
        // A count above two means the one draft row has arrived between the header and the footer.
        waitFor(() -> list.getAdapter().getCount() > 2);   // header, draft, footer
        // The row views exist only after a layout pass, so the list is laid out before searching
        // its children.
        VideoScreens.layout(list);
        return VideoScreens.child(list, ListViewDraftItem.class);
    }

    @Test
    public void savedDraftIsListedReopenedAndDeleted() {
        // The form is opened without a topic, the same way PublishFormTest opens it.
        LaunchActivity form = PublishFormTest.openForm(null);
        ((EditText) form.findViewById(R.id.Title)).setText("草稿里的标题");
        // Save stores the form's current state, including this title, as a draft.
        click(form.findViewById(R.id.Save));

        MyDraftListActivity.launch(host());
        MyDraftListActivity drafts = open(MyDraftListActivity.class);
        ListViewDraftItem item = row(drafts);

        click(item.findViewById(R.id.ButtonIssue));
        // started returns the intent that asked for LaunchActivity, which has not been run yet.
        Intent again = started(LaunchActivity.class);
        assertTrue(again.getBooleanExtra("isFromDraft", false));
        // Building the form from that intent shows that it restores the draft's title.
        LaunchActivity reopened = Robolectric.buildActivity(LaunchActivity.class, again).setup().get();
        assertEquals("草稿里的标题", ((EditText) reopened.findViewById(R.id.Title)).getText().toString());

        // Tapping the draft's cover opens the filter editor instead of the form.
        click(item.findViewById(R.id.ImageViewFace));
        assertNotNull(started(FilterActivity.class));

        click(item.findViewById(R.id.ButtonDelete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the delete; cancelling would keep the draft.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the delete posted, so the stored drafts and the list are updated before
        // the checks.
        idle();
        assertEquals(0, DraftManager.getInstance().load().getDrafts().size());
        ListView list = drafts.findViewById(R.id.list);
        // Only the header and footer rows remain.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }
}
