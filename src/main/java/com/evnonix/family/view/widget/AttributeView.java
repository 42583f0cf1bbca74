/*
 * Builds a labelled row by reading custom attributes from XML, inflating a fixed layout into
 * itself, and applying those values once, in the constructor. Divider lines are shown or hidden,
 * and the arrow and icon are inflated from view stubs only when their attributes ask for them. No
 * shown code updates the row after construction, so a changed value means building a new view.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonix.family.R;

public class AttributeView extends LinearLayout {
	public AttributeView(Context context) {
		this(context, null);
	}

	public AttributeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AttributeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.AttributeView, defStyleAttr, 0);

		// getIndex returns only the attributes actually present. Each case number is a position in
		// the AttributeView styleable array, so an absent attribute leaves its field at its
		// initializer: null, -1, 0 or false.
		final int count = ta.getIndexCount();
		for (int i = 0; i < count; i++) {
			final int attr = ta.getIndex(i);
			switch (attr) {
			case 0:
				name = ta.getString(attr);
				break;
			case 1:
				content = ta.getString(attr);
				break;
			case 3:
				namePaddingLeft = ta.getDimension(attr, 0);
				break;
			case 4:
				contentPaddingRight = ta.getDimension(attr, 0);
				break;
			case 2:
				iconResId = ta.getResourceId(attr, -1);
				break;
			case 5:
				hasArrow = ta.getBoolean(attr, false);
				break;
			case 6:
				showTopLine = ta.getBoolean(attr, false);
				break;
			case 7:
				showBottomLine = ta.getBoolean(attr, false);
				break;
			}
		}
		ta.recycle();

		LayoutInflater.from(context).inflate(R.layout.view_attribute_view,
				this, true);
		nameView = (TextView) findViewById(R.id.NameTextView);
		contentView = (TextView) findViewById(R.id.ContentTextView);
		topLineView = findViewById(R.id.TopLineView);
		bottomLineView = findViewById(R.id.BottomLineView);

		bottomLineView.setVisibility(showBottomLine?VISIBLE:GONE);
		topLineView.setVisibility(showTopLine?VISIBLE:GONE);
		nameView.setText(name);
		// The int cast truncates the float dimension, so 12.7px becomes 12. The other three
		// padding sides are set to 0.
		nameView.setPadding((int) namePaddingLeft, 0, 0, 0);
		contentView.setText(content);
		contentView.setPadding(0, 0, (int) contentPaddingRight, 0);

		if (hasArrow) {
			ViewStub stub = (ViewStub) findViewById(R.id.ArrowViewStub);
			stub.inflate();
		}
		
		if(iconResId != -1){
			((ViewStub) findViewById(R.id.IconViewStub)).inflate();
			ImageView imageView = (ImageView)findViewById(R.id.ImageView);
			imageView.setImageResource(iconResId);
		}
	}

	private TextView nameView, contentView;
	private View topLineView, bottomLineView;

	private String name, content;
	/**
	 * This is already -1 when the constructor body reads attributes, because field initializers
	 * run right after super(). It stays -1 when no icon is given, which skips the icon stub.
	 */
	private int iconResId = -1;
	private float namePaddingLeft, contentPaddingRight;

	private boolean hasArrow = false;
	private boolean showTopLine = false, showBottomLine = false;

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}
}
