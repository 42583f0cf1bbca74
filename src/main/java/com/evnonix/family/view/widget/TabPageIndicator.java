/*
 * Horizontal tab bar that builds one equal-width child per TabResource and highlights the chosen
 * tab. setTabViewResources inflates the children and gives each its index as view id; a tap passes
 * that id to setSelected. setSelected first asks the listener's onPending, which can veto the
 * change, then repaints every child with its selected or normal image and text color, and reports
 * onSelected. setTabViewResources must run before setSelected, which looks up resources by child
 * position.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonix.family.R;
import com.evnonix.family.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TabPageIndicator extends LinearLayout {
    /**
     * onPending runs before any repaint; returning false leaves the selection unchanged and skips
     * onSelected.
     */
    public interface OnTabMenuSelectedListener {
        default boolean onPending(int index) {
            return true;
        }

        void onSelected(int index);
    }

    private List<TabResource> tabResources = new ArrayList<>(0);
    private OnTabMenuSelectedListener tabMenuListener;
    /**
     * Stays -1 until the first accepted selection.
     */
    private int selectedIndex = -1;

    /**
     * Pairs a tab label with its normal and selected image resource ids.
     */
    public static class TabResource {
        int selectedImageResourceId;
        int normalImageResourceId;
        String name;

        public TabResource(String name, int normalImageResourceId, int selectedImageResourceId) {
            this.name = name;
            this.normalImageResourceId = normalImageResourceId;
            this.selectedImageResourceId = selectedImageResourceId;
        }

        public int getSelectedImageResourceId() {
            return selectedImageResourceId;
        }

        public void setSelectedImageResourceId(int selectedImageResourceId) {
            this.selectedImageResourceId = selectedImageResourceId;
        }

        public int getNormalImageResourceId() {
            return normalImageResourceId;
        }

        public void setNormalImageResourceId(int normalImageResourceId) {
            this.normalImageResourceId = normalImageResourceId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTabMenuSelectedListener(OnTabMenuSelectedListener listener) {
        tabMenuListener = listener;
    }

    public void setTabViewResources(List<TabResource> tabResources) {
        // Runs only when CollectionUtils.isNotEmpty accepts the list; otherwise the previous list
        // is kept.
        if (CollectionUtils.isNotEmpty(tabResources)) {
            this.tabResources = tabResources;

            for (int i = 0; i < tabResources.size(); ++i) {
                View tabView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_tab_menu_item, null);
                // The index doubles as the view id; tabClickListener reads it back to know which
                // tab was tapped.
                tabView.setId(i);
                ImageView imageView = (ImageView) tabView.findViewById(R.id.TabImageView);
                imageView.setImageResource(this.tabResources.get(i).getNormalImageResourceId());
                TextView nameTextView = (TextView) tabView.findViewById(R.id.NameTextView);
                nameTextView.setText(this.tabResources.get(i).getName());
                tabView.setOnClickListener(tabClickListener);
                // Zero width with weight 1 splits the bar evenly among tabs, and the height
                // matches the parent.
                this.addView(tabView, new LayoutParams(0, -1, 1));
            }
        }

    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelected(int index) {
        // With no listener, every selection is accepted.
        if (tabMenuListener == null || tabMenuListener.onPending(index)) {
            selectedIndex = index;
            int childCount = this.getChildCount();

            // Every child is repainted, so the previous tab reverts without separate tracking. An
            // index that matches no child is still stored and reported, with no tab highlighted.
            for (int i = 0; i < childCount; ++i) {
                View view = this.getChildAt(i);
                int nameColor = this.getResources().getColor(R.color.d);
                int imageId = this.tabResources.get(i).getNormalImageResourceId();
                if (i == index) {
                    nameColor = this.getResources().getColor(R.color.a);
                    imageId = this.tabResources.get(i).getSelectedImageResourceId();
                }

                ImageView imageView = (ImageView) view.findViewById(R.id.TabImageView);
                imageView.setImageResource(imageId);
                TextView textView = (TextView) view.findViewById(R.id.NameTextView);
                textView.setTextColor(nameColor);
            }

            if (tabMenuListener != null) {
                tabMenuListener.onSelected(index);
            }
        }

    }

    /**
     * Initialized with the instance, so it is non-null by the time setTabViewResources attaches it
     * to each tab.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View v) {
            TabPageIndicator.this.setSelected(v.getId());
        }
    };
}
