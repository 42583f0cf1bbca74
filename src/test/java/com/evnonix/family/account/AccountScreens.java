package com.evnonix.family.account;

import static com.evnonix.family.TestSupport.click;
import static com.evnonix.family.TestSupport.next;
import static com.evnonix.family.TestSupport.open;

import android.app.Activity;
import android.widget.EditText;

import com.evnonix.family.R;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers for the account tests: opening screens the way the app starts them, typing, the
 * toolbar's action and the latest toast.
 */
final class AccountScreens {

    private AccountScreens() {
    }

    /** A plain activity standing for the screen the user came from. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the app's own launcher from a host screen and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Consumer<Activity> launcher) {
        launcher.accept(host());
        return (T) open(next());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The toolbar's right-hand action ("完成"). */
    static void done(Activity activity) {
        click(activity, R.id.tv_toolbar_right);
    }
}
