/*
 * Shows a Content's images full-screen in a swipeable pager, starting at a chosen index. The start
 * helper packs the Content and index into an Intent, and onCreate reads them back, copies the
 * image list and builds the pager and its dot indicator. The pager holds one ImageDetailFragment
 * per image, and each page change recolours the dots. Tapping the pager or the dot row closes the
 * screen, and so does the back key.
 */
package com.evnonix.family.page.topic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnonix.family.R;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.Content;
import com.evnonix.family.model.Image;
import com.evnonix.family.page.topic.image.ImageDetailFragment;
import com.evnonix.family.page.topic.view.HackyViewPager;
import com.evnonix.family.utils.AppUtil;

import java.util.ArrayList;

public class ScanImagesActivity extends BaseActivity {
	private HackyViewPager viewPager;

	private LinearLayout pointLayout;

	private PagerAdapter pagerAdapter;

	private int currentIndex = 0;

	private ArrayList<Image> images = new ArrayList<Image>();
	private ArrayList<ImageDetailFragment> fragments = new ArrayList<ImageDetailFragment>();

	/**
	 * Both values travel as Intent extras under the keys "index" and "substance", which onCreate
	 * reads back with the same keys.
	 */
	public static void start(Activity activity, Content substance, int index) {
		Intent intent = new Intent(activity, ScanImagesActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("substance", substance);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("\u6d4f\u89c8\u56fe\u7247");
		setContentView(R.layout.activity_images_show);
		setSupportActionBar(null);

		// When no index extra is present, the pager opens on the first image.
		currentIndex = getIntent().getIntExtra("index", 0);
		Content substance = (Content) getIntent().getSerializableExtra("substance");
		images = new ArrayList<>(substance.images);

		// This must run before updatePoints, because it is what looks up pointLayout, and
		// updatePoints reads that field.
		matchParentParams();
		updatePoints(currentIndex, images.size());

		AppUtil.hideKeyboard(this);
	}

	private void matchParentParams() {
		pointLayout = (LinearLayout) findViewById(R.id.point_linear);
		viewPager = (HackyViewPager) findViewById(R.id.image_detail_viewpager);
		// With a single image the bottom strip is hidden, and updatePoints adds no dots for a
		// count of 1 either.
		if (images.size() == 1) {
			findViewById(R.id.imageview_bottom_linear).setVisibility(View.GONE);
		} else {
			findViewById(R.id.imageview_bottom_linear).setVisibility(View.VISIBLE);
		}

		pointLayout.setOnClickListener(v -> finish());

		viewPager.setOnClickListener(v -> finish());

		if (images != null && images.size() > 0) {
			// The offscreen limit equals the image count, so every page's fragment stays created;
			// for example, with 5 images all 5 stay alive while swiping.
			viewPager.setOffscreenPageLimit(images.size());
			for (int i = 0; i < images.size(); i++) {
				ImageDetailFragment imageFragment = ImageDetailFragment.newInstance(images.get(i).url, images.get(i).url, images.get(i).width, images.get(i).height);
				fragments.add(imageFragment);
			}
			pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
				@Override
				public final Fragment getItem(int position) {
					return (Fragment) fragments.get(position);
				}

				@Override
				public final int getCount() {
					return fragments.size();
				}
			};
			viewPager.setAdapter(pagerAdapter);
			// Only onPageSelected does any work, redrawing the dots for the newly shown position;
			// the other two callbacks are empty.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public final void onPageScrolled(int position,
								final float positionOffset, final int positionOffsetPixels) {
				}

				@Override
				public final void onPageSelected(final int position) {
					updatePoints(position, images.size());
				}

				@Override
				public final void onPageScrollStateChanged(final int state) {
				}
			});
			// The starting page is set after the adapter, so the pager has pages to jump to.
			viewPager.setCurrentItem(currentIndex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Creates the page indicator dots on first call, afterwards only refreshes the selected one.
	private void updatePoints(int currentPosition, int pointCount) {
		// These become margins on all four sides of each dot, so neighbouring dots sit 20 px apart
		// horizontally.
		int posX = 10;
		int posY = 10;

		// Children already exist, so the dots were built earlier and are only recoloured here; the
		// null checks skip any index beyond the existing children.
		if (pointLayout.getChildCount() != 0) {
			for (int i = 0; i < pointCount; i++) {
				ImageView imageView = (ImageView) pointLayout.getChildAt(i);
				if (i == currentPosition) {
					if (imageView != null) {
						imageView.setImageResource(R.drawable.banner_point_fill);
					}
				} else {
					if (imageView != null) {
						imageView.setImageResource(R.drawable.banner_point_empty);
					}
				}
			}
		} else {
			// Dots are built only for two or more images, so a single image never gets an
			// indicator.
			if (pointCount > 1) {
				for (int i = 0; i < pointCount; i++) {
					ImageView imageView = new ImageView(this);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(posX, posY, posX, posY);
					imageView.setLayoutParams(layoutParams);
					if (i == currentPosition) {
						imageView.setImageResource(R.drawable.banner_point_fill);
					} else {
						imageView.setImageResource(R.drawable.banner_point_empty);
					}
					pointLayout.addView(imageView);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity finishes on back, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
