/*
 * Shows the about screen. It inflates activity_about_us and binds three text views. It then writes
 * the app name plus a fixed version label into the version view, and rewrites the intro text from
 * the layout with full-width characters folded to half-width.
 */
package com.evnonix.family.page.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.Route;
import com.evnonix.family.common.activity.ToolbarStyle;

@Route(route = "setting/about_us")
public class AboutActivity extends BaseActivity {

    @Bind(R.id.AboutTelephoneTextView)
    TextView mTelephoneTextView;

    @Bind(R.id.AboutVersionTextView)
    TextView mVersionTextView;

    @Bind(R.id.AboutIntroTextView)
    TextView mAboutIntroTextView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setToolbar(ToolbarStyle.RETURN_TITLE);
        this.setTitle("关于");

        this.setContentView(R.layout.activity_about_us);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout, and must precede the two setText calls below, which use the bound fields.
        ButterKnife.bind(this);

        mVersionTextView.setText(this.getResources().getText(R.string.app_name) + "  v2.1.0 Build2100");

        // The intro is read back from the view itself, so its wording comes from the layout and is
        // only normalised here.
        mAboutIntroTextView.setText(toHalfWidth(mAboutIntroTextView.getText().toString()));
    }

    // Converts full-width characters (including the ideographic space) to their half-width forms.
    private static String toHalfWidth(String src) {
        char[] charArray = src.toCharArray();

        // Each char is mapped on its own. 12288 becomes 32, and anything from 65281 to 65374 is
        // shifted down by 65248, so 65281 becomes 33 and 65374 becomes 126. All other chars, such
        // as 65280 or 65375, stay unchanged.
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] == 12288) {
                charArray[i] = (char) 32;
            } else if (charArray[i] > 65280 && charArray[i] < 65375) {
                charArray[i] = (char) (charArray[i] - 65248);
            }
        }

        return new String(charArray);
    }
}
