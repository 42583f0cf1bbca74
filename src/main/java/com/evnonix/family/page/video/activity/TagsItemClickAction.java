package com.evnonix.family.page.video.activity;

import android.widget.TextView;

import com.evnonix.family.model.Category;
import com.evnonix.family.view.widget.MultipleTextViewGroup;

/**
 * Forwards each tag click to TagsActivity.toggleTag, passing the held activity, the clicked
 * TextView and its Category unchanged.
 */
final class TagsItemClickAction implements MultipleTextViewGroup.OnMultipleTVItemClickListener{

    private final TagsActivity activity;

    private TagsItemClickAction(TagsActivity activity){
        this.activity = activity;
    }

    /**
     * The factory returns only the listener interface, so callers never depend on this class.
     */
    public static MultipleTextViewGroup.OnMultipleTVItemClickListener create(TagsActivity activity){
        return new TagsItemClickAction(activity);
    }

    @Override
    public final void onMultipleTVItemClick(TextView v,Category data){
        TagsActivity.toggleTag(activity,v,data);
    }

}
