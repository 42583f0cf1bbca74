/*
 * Shows a list of Category items as tappable TextViews in wrapping rows, placing each row's views
 * inside this RelativeLayout through left and top margins. The constructor reads the styled
 * attributes, plus the declared layout width and horizontal margins, into availableWidth.
 * setTextViews falls back to DeviceInfo.screenWidth when that width is not a fixed size, then
 * calls layoutTextViews. layoutTextViews rebuilds every child: it marks categories found in the
 * selection, breaks rows on width or on item count, and can justify each row. A tap reports the
 * view and its bound category to the registered listener.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.model.Category;
import com.evnonix.family.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleTextViewGroup extends RelativeLayout {
	private int textColor;
	private float textSize;
	private int selectedTextColor; 
	private float selectedTextSize;
	private int horizontalSpacing;
	private int verticalSpacing;
	private int backgroundRes;
	private int selectedBackgroundRes;
	private int itemStyleRes;
	private int itemMinWidth;
	private int itemPaddingLeft;
	private int itemPaddingRight;
	private int itemPaddingTop;
	private int itemPaddingBottom;
	private boolean justify;
	private int maxItemsPerLine;
	private Context context;
	private boolean ready = false;
	private int availableWidth;
	private int marginRight;
	private int marginLeft;
	OnMultipleTVItemClickListener itemClickListener;

	public MultipleTextViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
				R.styleable.MultipleTextViewGroup);
		textColor = styledAttrs
				.getColor(
						0,
				        Color.GREEN);
		textSize = styledAttrs
				.getDimension(
						1,
						24);
		selectedTextColor = styledAttrs
				.getColor(
						2,
						Color.GREEN);
		selectedTextSize = styledAttrs
				.getDimension(
						3,
						24);
		// TextView.setTextSize(float) takes sp, so the pixel dimensions are divided by
		// scaledDensity; 48px at scaledDensity 2 becomes 24sp, and the fallback of 24 is also
		// treated as pixels.
		textSize = pxToSp(context, textSize);
		selectedTextSize = pxToSp(context, selectedTextSize);
		horizontalSpacing = styledAttrs.getDimensionPixelSize(
				4, 0);
		verticalSpacing = styledAttrs.getDimensionPixelSize(
				5, 0);
		// A value of -1 means no background resource; layoutTextViews checks for it before calling
		// setBackgroundResource.
		backgroundRes = styledAttrs.getResourceId(6, -1);
		selectedBackgroundRes = styledAttrs.getResourceId(7, -1);
		itemStyleRes = styledAttrs.getResourceId(12, -1);
		itemMinWidth = styledAttrs.getDimensionPixelSize(13, -1);
		itemPaddingLeft = styledAttrs.getDimensionPixelSize(8, 0);
		itemPaddingRight = styledAttrs.getDimensionPixelSize(9, 0);
		itemPaddingTop = styledAttrs.getDimensionPixelSize(10, 0);
		itemPaddingBottom = styledAttrs.getDimensionPixelSize(11, 0);
		justify = styledAttrs.getBoolean(14, false);
		// With this fallback, a line is in practice limited only by width.
		maxItemsPerLine = styledAttrs.getInteger(16, 1000);
		styledAttrs.recycle();
		TypedArray attributeSet = context.obtainStyledAttributes(attrs, new int[]{
				android.R.attr.id,
                android.R.attr.background,
                android.R.attr.layout_width,
                android.R.attr.layout_height,
                android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginRight});
		// A fixed width gives pixels here; MATCH_PARENT or WRAP_CONTENT gives a negative value,
		// and so does a missing attribute, and setTextViews later replaces any negative value with
		// the screen width.
		availableWidth  = attributeSet.getLayoutDimension(2, -1);
		marginLeft = attributeSet.getDimensionPixelSize(4, 0);
		marginRight = attributeSet.getDimensionPixelSize(5, 0);
		computeAvailableWidth(false);
		attributeSet.recycle();
	}
	/**
	 * Truncates to whole sp, so fractional sizes are rounded down.
	 */
	private static int pxToSp(Context context, float pxValue){
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(pxValue / fontScale);
    }
	
	/**
	 * Receives the tapped TextView together with the Category bound to it when the views were
	 * built.
	 */
	public interface OnMultipleTVItemClickListener {
		public void onMultipleTVItemClick(TextView textView, Category category);
	}
	public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
		itemClickListener = listener;
	}
	
	/**
	 * Subtracts both margins; numb also reserves 10 density-scaled pixels. Each call subtracts
	 * again, so it runs on a freshly assigned width.
	 */
	private void computeAvailableWidth(boolean numb) {
		availableWidth = availableWidth - marginRight - marginLeft;
		if (numb)
			availableWidth -= 10 * DeviceInfo.screenDensity;
	}

	/**
	 * Passing null for the selection lets layoutTextViews substitute its placeholder list.
	 */
	public void setTextViews(List<Category> textViews , boolean three, boolean numb) {
		setTextViews(textViews, null, three, numb);
	}
	
	public void setTextViews(List<Category> textViews, List<Category> selectedCategories, boolean three, boolean numb) {
		// A negative width comes from a non-fixed layout width. It is reset from the screen width
		// only while it is still negative, so later calls keep the width computed the first time.
		if (availableWidth < 0) {
			availableWidth = DeviceInfo.screenWidth;
			computeAvailableWidth(numb);
			layoutTextViews(textViews, selectedCategories);
		}else {
			layoutTextViews(textViews, selectedCategories);
		}
	}

	/**
	 * Builds one TextView per category and arranges them in lines that fit the available width.
	 */
	private void layoutTextViews(List<Category> categories, List<Category> selectedCategories) {
		int currentLineWidth = 0;
		int lineTop = 0;
		int lineNum = 0;
		// The parent must already be a ViewGroup, because getParent() is cast and dereferenced
		// before anything else.
		int width = ((ViewGroup)this.getParent()).getWidth();
		// Returns before removeAllViews, so a null or empty list leaves the current children on
		// screen.
		if (categories == null || categories.size() == 0) 
				return;
		removeAllViews();
		Map<Integer, List<TextView>> linesMap = new HashMap<Integer, List<TextView>>();
		List<TextView> oneLineList = new ArrayList<TextView>();
		linesMap.put(lineNum, oneLineList);
		// A missing selection becomes a list holding one new Category, so the matching loop below
		// always has a candidate.
		if (CollectionUtils.isEmpty(selectedCategories)) {
			selectedCategories = new ArrayList<Category>();
			Category category = new Category();
			selectedCategories.add(category);
		}
		for (int i = 0; i < categories.size(); i++) {
			Category category = categories.get(i);
			Category selectedCategory = category;
			TextView textView = new TextView(context);
			textView.setText(category.name + " ");
			textView.setTextSize(textSize);
			textView.setPadding(itemPaddingLeft, 0, itemPaddingRight, 0);
			textView.setTextColor(textColor);
			if (backgroundRes != -1) {
				textView.setBackgroundResource(backgroundRes);
			}
			// The first selected entry with an equal id wins; it restyles the view, stores the id
			// as its tag and becomes the category reported on click.
			for (int j = 0; j < selectedCategories.size(); j++) {
				Category candidate = selectedCategories.get(j);
				if(candidate.id == category.id || (textView.getTag() != null && (Integer)textView.getTag() == candidate.id)){
					selectedCategory = candidate;
					textView.setTag(selectedCategory.id);
					textView.setTextColor(selectedTextColor);
					if (selectedBackgroundRes != -1) {
						textView.setBackgroundResource(selectedBackgroundRes);
					}
					break;
				}else {
					textView.setTextColor(textColor);
					if (backgroundRes != -1) {
						textView.setBackgroundResource(backgroundRes);
					}
				}
			}
			
			final Category clickedCategory = selectedCategory;
			textView.setOnClickListener(v -> {
				if (itemClickListener != null) {
					itemClickListener.onMultipleTVItemClick(textView, clickedCategory);
				}
			});
			// Measures with no constraints, so the natural text width decides the row breaks.
			textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int tvLineHeight = textView.getMeasuredHeight();
			int tvWidth = textView.getMeasuredWidth();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The last item counts its right padding a second time when it is checked against the
			// row width.
			if (i == categories.size() - 1) {
				tvWidth += itemPaddingRight;
			}
			// The non-empty test keeps an item wider than availableWidth alone on its own row. For
			// example, with a width of 300, a row filled to 250 and an item of 80, 330 > 300
			// starts a new row, which moves down by this item's height plus verticalSpacing.
			if ((!linesMap.get(lineNum).isEmpty() && currentLineWidth + tvWidth > availableWidth) || linesMap.get(lineNum).size() >= maxItemsPerLine){
				// start a new line
				currentLineWidth = 0;
				lineTop = lineTop + tvLineHeight + verticalSpacing;
				linesMap.put(++lineNum, new ArrayList<TextView>());
			}
			params.leftMargin = currentLineWidth;
			params.topMargin = lineTop;
			textView.setGravity(Gravity.CENTER);
			
			currentLineWidth = currentLineWidth + tvWidth + horizontalSpacing;
			textView.setLayoutParams(params);
			linesMap.get(lineNum).add(textView);
			
		}
		int tempPadding = 0;
		
		// With justify on, the space left after the last item's right edge is shared out per row.
		// With a width of 300, a right edge at 240 and 3 items, each side gets (300−240)/6 = 10
		// extra, and item j shifts 20·j; with justify off, tempPadding stays 0 and views are added
		// unchanged.
		for (int i = 0; i <= lineNum; i++) {
			if(justify){
				int tvNum = linesMap.get(i).size();
				TextView lastTV =  linesMap.get(i).get(tvNum - 1);
				int left = ((RelativeLayout.LayoutParams) lastTV.getLayoutParams()).leftMargin + lastTV.getMeasuredWidth(); 
				tempPadding = (availableWidth - left) / (2 * tvNum);
			}
			for (int j = 0; j < linesMap.get(i).size(); j++) {
				TextView tv = (TextView) linesMap.get(i).get(j);
				// spread the remaining width evenly across the line
				if(justify){
					RelativeLayout.LayoutParams params = (LayoutParams) tv.getLayoutParams();
					params.leftMargin += tempPadding * 2 * j;
				}
				tv.setPadding(tv.getPaddingLeft() + tempPadding, tv.getPaddingTop(), tv.getPaddingRight() + tempPadding, tv.getPaddingBottom());
				addView(tv);
			}
		}

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
}
