/*
 * Shows one saved draft as a list row. setData stores the draft and its list position, loads the
 * draft's face file as a thumbnail and prints its date. A tap on the thumbnail or on the issue
 * button marks the draft as current in DraftManager and then opens FilterActivity or
 * LaunchActivity. The delete button opens a confirmation dialog built with a callback made from
 * this item. ButterKnife.bind in the constructor fills the view fields, so they exist before
 * setData runs.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.event.DeleteDraftEvent;
import com.evnonix.family.model.Draft;
import com.evnonix.family.page.video.activity.FilterActivity;
import com.evnonix.family.page.video.activity.LaunchActivity;
import com.evnonix.family.qupai.session.VideoSessionClientFactoryImpl;
import com.evnonix.family.utils.DraftManager;
import com.evnonix.family.utils.TimeFormatter;
import com.evnonix.family.view.dialog.ConfirmDialog;

import java.io.File;

public class ListViewDraftItem extends LinearLayout {

	public ListViewDraftItem(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.listitem_draft,
				this);
		ButterKnife.bind(this);
	}

	@Bind(R.id.ImageViewFace)
	ImageView mImageViewFace;
	@Bind(R.id.TextViewTime)
	TextView mTextViewTime;
	Draft draft;
	int position;

	public void setData(Draft draft, int position) {
		this.draft = draft;
		this.position = position;

		if (!TextUtils.isEmpty(draft.face)) {
			// The thumbnail is resized to 70 times DeviceInfo.screenDensity pixels on each side,
			// for example 140 px at density 2.0, then center-cropped. A load failure shows the
			// default background instead.
			Picasso.with(getContext()).load(new File(draft.face))
					.placeholder(R.drawable.bg_item_default_normal)
					.error(R.drawable.bg_item_default_normal)
					.resize((int) (70 * DeviceInfo.screenDensity), (int) (70 * DeviceInfo.screenDensity)).centerCrop().into(mImageViewFace);
		} else {
			Picasso.with(getContext()).load(R.drawable.bg_item_default_normal).into(mImageViewFace);
		}
		// The date is divided by 1000 before formatting, so 90000 reaches TimeFormatter as 90.
		mTextViewTime.setText(TimeFormatter.formatTime(draft.date / 1000L));
	}

	@OnClick({ R.id.ImageViewFace, R.id.ButtonDelete, R.id.ButtonIssue })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageViewFace:// edit draft
			DraftManager.getInstance().setCurrentDraft(draft, position);
			// The cast to BaseActivity requires the item to be created with an activity of that
			// type as its context. The result comes back under request code 2.
			new FilterActivity.Request(new VideoSessionClientFactoryImpl(),
					null).setProjectUri(Uri.fromFile(new File(draft.project)))
					.setDraft(draft).startForResult((BaseActivity) getContext(), 2);
			break;
		case R.id.ButtonDelete:
			ConfirmDialog.show(getContext(), "","", "", "",
					ListViewDraftItemCallback.create(this), NoOpDraftCallback.getInstance());
			break;
		case R.id.ButtonIssue:
			DraftManager.getInstance().setCurrentDraft(draft, position);
			LaunchActivity.startFromDraft((BaseActivity) getContext(), draft);
			break;
		}
	}

	// Removes the item's draft and announces the deletion on the event bus.
	static void deleteDraft(ListViewDraftItem item) {
		// Removal happens before the event is posted, so listeners see the draft already gone from
		// DraftManager.
		DraftManager.getInstance().removeDraft(item.draft);
		AppComponents.getInstance().getBus().post(new DeleteDraftEvent(item.draft));
	}
}
