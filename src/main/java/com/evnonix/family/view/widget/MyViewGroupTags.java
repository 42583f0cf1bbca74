/*
 * Flow layout that places visible children left to right and wraps to a new row when the next
 * child would pass the content width. Spacing is 4 density-scaled pixels in each direction.
 * onMeasure adds up the row heights and, when stretch is set, widens the narrow children of each
 * full row through stretchRow. onLayout repeats the same wrap test to place the children. A
 * margin-aware LayoutParams subclass is enforced, so the casts in both passes hold.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evnonix.family.app.DeviceInfo;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 标签控件
 * 
 */
public class MyViewGroupTags extends ViewGroup {
	
	//水平方向间隔
	int horizontalSpacing = (int)(DeviceInfo.screenDensity * 4);
	//垂直方向间隔
	int verticalSpacing = (int)(DeviceInfo.screenDensity * 4);

	/**
	 * When true, each row closed during measuring goes through stretchRow.
	 */
	private boolean stretch;

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {


		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(MyViewGroupTags.LayoutParams source) {
			super(source);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MyViewGroupTags.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MyViewGroupTags.LayoutParams(p);
	}

	/**
	 * Other param types fail this check and are converted via generateLayoutParams(p), which keeps
	 * the casts in onMeasure and onLayout valid.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MyViewGroupTags.LayoutParams;
	}

	public MyViewGroupTags(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewGroupTags(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// 获取父控件期望的宽度和高度，以及测量方式
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		//获取子控件的个数
		int count = getChildCount();


		// Rows wrap against the width inside the padding.
		int myWidth = widthSize-getPaddingLeft()-getPaddingRight();
		
		LinkedList<View> lineViews = new LinkedList<View>();
		int lineWidth = 0;
		int totalHeight = 0;
		int lineHeight = 0;
		
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			
			if (child.getVisibility() == GONE)continue;
			
			measureChildWithMargins(child, widthMeasureSpec,0,heightMeasureSpec,0);
			
			MyViewGroupTags.LayoutParams lp = (LayoutParams) child.getLayoutParams();

			int cWidth = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
			// The height includes verticalSpacing, so every summed row height already carries the
			// gap below it.
			int cHeight = lp.topMargin + child.getMeasuredHeight()+verticalSpacing+lp.bottomMargin;
			
			// When the width is unconstrained, everything stays on one row: the widths add up with
			// no spacing, and the height is that of the tallest child.
			if (widthMode == MeasureSpec.UNSPECIFIED){
				lineWidth += cWidth;
				totalHeight = cHeight > totalHeight ? cHeight : totalHeight;
				continue;
			}
			
			// lineWidth already includes horizontalSpacing after each child. With myWidth 300,
			// lineWidth 250 and cWidth 60, 310 > 300 closes the row before this child is added.
			if(lineWidth + cWidth > myWidth){  
				
				if(stretch){
					stretchRow(lineViews,myWidth,widthMeasureSpec,heightMeasureSpec);	
				}
				lineViews.clear();
				totalHeight = lineHeight+totalHeight;
				lineWidth = 0;
				lineHeight=0;
			}

			lineViews.add(child);
			lineWidth = lineWidth+cWidth+horizontalSpacing;
			lineHeight = cHeight > lineHeight ? cHeight : lineHeight;
		}
		
		// Closes the last, still-open row, which the loop never finishes itself.
		if(widthMode != MeasureSpec.UNSPECIFIED){
			if(!lineViews.isEmpty()){
				if(stretch){
					stretchRow(lineViews,myWidth,widthMeasureSpec,heightMeasureSpec);
				}
				lineViews.clear();
				totalHeight += lineHeight;
			}
		}


		int measuredWidth = 0;
		int measuredHeight = 0;

		// For a bounded width, the full size offered is taken; when unconstrained, the summed
		// child widths plus padding are used.
		switch(widthMode){
		case MeasureSpec.EXACTLY:
		case MeasureSpec.AT_MOST:
			measuredWidth = widthSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			measuredWidth = lineWidth+getPaddingLeft()+getPaddingRight();
			break;
		}

		switch(heightMode){
		case MeasureSpec.EXACTLY:
			measuredHeight = heightSize;
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			measuredHeight = totalHeight+getPaddingTop()+getPaddingBottom();
			break;
		}
		
		setMeasuredDimension(measuredWidth, measuredHeight);		

	}

	/**
	 * Removes margins from the share, then repeatedly drops children wider than the equal share,
	 * recomputing it from what remains. For example, 300 wide with children of 50, 60 and 160: the
	 * share of 100 drops the 160, leaving 140/2 = 70, so both small children get width 70 and are
	 * remeasured. Children are removed from the caller's list, which the caller clears next.
	 */
	private void stretchRow(LinkedList<View> lineViews,int myWidth,int widthMeasureSpec,int heightMeasureSpec){
		int count = lineViews.size();
	
		for(View child : lineViews){
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			
			if(lp instanceof ViewGroup.MarginLayoutParams){
				ViewGroup.MarginLayoutParams mlp = ((ViewGroup.MarginLayoutParams)child.getLayoutParams());
				myWidth = myWidth-mlp.leftMargin-mlp.rightMargin;
			}
		}
		
		int averageWidth =myWidth/count;
		boolean replay =true;
		
		do{
			for (Iterator<View> iterator = lineViews.iterator(); iterator.hasNext();) {
				View child = iterator.next();
				
				if(child.getMeasuredWidth()>averageWidth){
					myWidth = myWidth-child.getMeasuredWidth();
					count--;
					iterator.remove();
				}
			}
			
			averageWidth = myWidth/count;
			replay = true;
			
			for (View child : lineViews) {
				if(child.getMeasuredWidth()>averageWidth){
					replay = false;
				}
			}
		}while(!replay);
		
		for (View child : lineViews) {
			if(child.getMeasuredWidth()<averageWidth){
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				// The new width stays in the child's LayoutParams, so it also applies to later
				// measure passes.
				lp.width = averageWidth;
				child.setLayoutParams(lp);
				
				if(lp instanceof ViewGroup.MarginLayoutParams){
					measureChildWithMargins(child, widthMeasureSpec,0,heightMeasureSpec,0);
				}else{
					measureChild(child, widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
	}
	
	/**
	 * The wrap test matches onMeasure's, because comparing against width minus padding is
	 * equivalent. Each row moves down by its tallest child, margins included, plus
	 * verticalSpacing.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();

		int width = r -l;
		
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();
		
		int currentLineHeight=0;
		
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)continue;
			MyViewGroupTags.LayoutParams lp = (MyViewGroupTags.LayoutParams) child.getLayoutParams();
			
			int childW = lp.leftMargin + child.getMeasuredWidth()+lp.rightMargin;

			if (xpos + childW+getPaddingRight() > width) {
				xpos = getPaddingLeft();
				ypos = ypos + currentLineHeight + verticalSpacing;
				currentLineHeight = 0;
			}
			
			child.layout(lp.leftMargin+xpos, lp.topMargin+ypos, lp.leftMargin+xpos + child.getMeasuredWidth(), lp.topMargin+ypos + child.getMeasuredHeight());
			
			xpos = xpos + childW + horizontalSpacing;
			
			int childH = lp.topMargin+child.getMeasuredHeight()+lp.bottomMargin;
		
			if (childH > currentLineHeight)
				currentLineHeight = childH;
		}

	}
}
