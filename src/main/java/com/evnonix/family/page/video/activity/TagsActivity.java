/*
 * Screen for choosing up to three tags for a video. start opens it for a result with the tags
 * already chosen. onCreate copies them into categories and shows them marked inside the full list
 * from RemoteConfigManager. toggleTag adds or removes one tag. The Complete button returns the
 * final list under the same extra key and closes the screen.
 */
package com.evnonix.family.page.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.family.R;
import com.evnonix.family.app.RemoteConfigManager;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.Category;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.utils.ToastUtil;
import com.evnonix.family.view.widget.MultipleTextViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagsActivity extends BaseActivity {


    @Bind(R.id.Complete)
    TextView mComplete;
    @Bind(R.id.MultipleTextViewGroup)
    MultipleTextViewGroup mMultipleTextViewGroup;
    /**
     * Working selection. The tag group is given this same list in onCreate, toggleTag changes it,
     * and onClick returns it.
     */
    List<Category> categories = new ArrayList<>();

    public static void start(BaseActivity activity, List<Category> category) {
        Intent intent = new Intent(activity, TagsActivity.class);
        // The cast requires a serializable list, such as an ArrayList, at runtime. The same key
        // "selectCategory" carries the result back.
        intent.putExtra("selectCategory", (Serializable) category);
        // The caller must watch for request code 101 in onActivityResult to read the chosen tags.
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(null);
        setContentView(R.layout.activity_tags);
        ButterKnife.bind(this);
        // The extra is cast without a check, so it must hold a list of Category.
        List<Category> category = (List<Category>) getIntent().getSerializableExtra("selectCategory");
        // If any passed tag has a negative id, the whole preselection is dropped. For example, ids
        // [5, -1, 7] start the screen with nothing selected.
        if (CollectionUtils.isNotEmpty(category)) {
            for (Category item : category) {
                if (item.id < 0) {
                    category.clear();
                    break;
                }
            }
        }
        categories.addAll(category);
        // The remote list supplies every tag shown. categories marks which ones start selected.
        mMultipleTextViewGroup.setTextViews(RemoteConfigManager.getInstance().getCategories(), categories, false, true);
        mMultipleTextViewGroup.setOnMultipleTVItemClickListener(TagsItemClickAction.create(this));
    }



    @OnClick(R.id.Complete)
    public void onClick() {
        Intent intent = new Intent();
        // Returns the live categories list as it stands, even when it is empty.
        intent.putExtra("selectCategory", (Serializable) categories);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // Toggles a tag's selection; at most three tags can be selected.
    static void toggleTag(TagsActivity activity, TextView view, Category category) {
        // Checked first, so at the limit a tag that is already selected can still be removed. The
        // check relies on Category equality.
        if (activity.categories.contains(category)) {
            view.setTextColor(activity.getResources().getColor(R.color.tag_text_normal));
            view.setBackgroundResource(R.drawable.tag_unselect);
            activity.categories.remove(category);
        } else if (activity.categories.size() > 2) {
            ToastUtil.show(activity, "最多可选3个标签");
        } else {
            view.setTextColor(activity.getResources().getColor(R.color.white));
            view.setBackgroundResource(R.drawable.tag_select);
            activity.categories.add(category);
        }
    }
}
