/*
 * A LinearLayout that inflates view_hot_comment into itself and binds its comment TextView. It
 * also holds an inner list adapter that shows Comment items as CommentDetailView rows and can
 * total the rows' natural heights.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.model.Comment;
import com.evnonix.family.page.article.view.CommentDetailView;

public class HotCommentView extends LinearLayout {

    @Bind(R.id.TextViewComment)
    TextView mTextViewComment;

    public HotCommentView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_hot_comment, this);
        ButterKnife.bind(this);
    }


    /**
     * This is an inner, non-static class, so each adapter holds a reference to an enclosing
     * HotCommentView.
     */
    public class MyViewListAdapter extends BaseListAdapter<Comment> {

        public MyViewListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.e("lius", "position " + position);
            // The recycled row is reused when one is given, and it is cast to CommentDetailView
            // without a check.
            if (convertView == null) {
                convertView = new CommentDetailView(mContext);
            }
            CommentDetailView.CommentItem commentItem = CommentDetailView.CommentItem.itemFromComment((Comment) getItem(position));
            ((CommentDetailView) convertView).setData(commentItem, false, null, null);

            Log.e("lius", "height: " + convertView.getHeight());
            return convertView;
        }


        /**
         * Sums the measured height of every item by filling one throwaway CommentDetailView with
         * each comment in turn and measuring it with unspecified width and height, so each row
         * takes its natural size. For rows of 120, 80 and 100 pixels it returns 300, and an empty
         * adapter returns 0.
         */
        public int getUpdateHeight() {
            CommentDetailView view = new CommentDetailView(mContext);
            int height = 0;
            for (int i = 0; i < super.getCount(); i++) {
                CommentDetailView.CommentItem commentItem = CommentDetailView.CommentItem.itemFromComment((Comment) getItem(i));
                ((CommentDetailView) view).setData(commentItem, false, null, null);
                int measuredWidth = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int measuredHeight = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                view.measure(measuredWidth, measuredHeight);
                int temp = view.getMeasuredHeight();
                height += temp;
                Log.e("lius", i + " height: " + temp + " height: " + height);
            }
            return height;
        }
    }
}
