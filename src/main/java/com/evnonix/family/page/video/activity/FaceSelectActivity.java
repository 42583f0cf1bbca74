/*
 * Lets the user pick a gallery image, crop it, and return the cropped picture to the caller as a
 * face image. onCreate sizes the preview and the cropper, installs a grid adapter, and starts a
 * loader that queries JPEG and PNG images on the device, newest first. When that query finishes,
 * the grid is filled and one image is selected and loaded into the cropper. Tapping a grid cell
 * changes that selection. Next writes the cropped bitmap to a new JPEG, stores its path in the
 * selected Image and finishes with it as the result. The loader, the grid click handler and Next
 * all share the selectedImage field.
 */
package com.evnonix.family.page.video.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.model.Image;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.utils.StorageUtils;
import com.evnonix.family.view.widget.ImageCropper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FaceSelectActivity extends BaseActivity {

	@Bind(R.id.Next)
	TextView mNext;
	@Bind(R.id.FaceThumbnail)
	ImageCropper mFaceThumbnail;
	@Bind(R.id.Face)
	ImageView mFace;
	@Bind(R.id.GridView)
	GridView mGridView;

	/**
	 * The requested crop size in pixels, read from the starting intent. Both fall back to the
	 * screen width when the extra is missing.
	 */
	private int defaultWidth,defaultHeight;

	private boolean initialLoad = true;

	List<String> selectedPaths = new ArrayList<String>();

	/**
	 * The image currently shown in the cropper. It is null until the loader or a grid tap picks
	 * one, and Next does nothing while it is null.
	 */
	Image selectedImage;

	@OnClick({R.id.Back, R.id.Next})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.Back:
				finishToHome();
				break;
			case R.id.Next:
				Intent data = new Intent();
				try {
					// With no selection there is nothing to crop, so the page stays open and no
					// result is set.
					if (selectedImage == null) {
						break;
					}
					// iamge and selectedImage are the same object, so the path update below also
					// changes the Image held in the grid's list.
					Image iamge = selectedImage;
					Bitmap bm = mFaceThumbnail.getCroppedBitmap();
					Log.d("face_select", "bm.getHeight()=" + bm.getHeight() + " bm.getWidth()=" + bm.getWidth());
					// The random UUID in the name gives each save its own file under the face
					// directory of the storage root.
					String file = StorageUtils.getRootDir() + "/face/" + UUID.randomUUID() + "face.jpg";
					File fullFile = new File(file);
					// 如果已经存在，删除重新生成
					if (fullFile.exists()) {
						fullFile.delete();
					}
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fullFile));
					// The finally block closes the stream even if compress or flush throws. An
					// IOException then skips setResult, but the activity still finishes.
					try {
						bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
					} finally {
						bos.close();
					}
					// The result carries the path of the cropped file instead of the gallery path
					// the image was picked from.
					iamge.path = fullFile.getAbsolutePath();

					data.putExtra("selectFace", selectedImage);
					setResult(RESULT_OK, data);
				} catch (IOException e) {
					e.printStackTrace();
				}

				finish();

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSupportActionBar(null);
		setContentView(R.layout.activity_face_select);

		ButterKnife.bind(this);
		setPageName("设置封面");

		mNext.setText("完成");

		// These extras come from start(). The height sets the heights of both the preview and the
		// cropper, while their widths always fill the screen. For example, start(a, 720, 405) on a
		// 1080-wide screen gives two 1080x405 views and a 720x405 crop size.
		defaultHeight= getIntent().getIntExtra("height", DeviceInfo.screenWidth);
		defaultWidth = getIntent().getIntExtra("width",DeviceInfo.screenWidth);
		Log.d("face_select","mDefaultHeight="+defaultHeight+" mDefaultWidth="+defaultWidth);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFace.getLayoutParams();
		layoutParams.width= DeviceInfo.screenWidth;
		layoutParams.height=defaultHeight;
		mFace.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams ThumbnailParams = (LinearLayout.LayoutParams) mFaceThumbnail.getLayoutParams();
		ThumbnailParams.width = DeviceInfo.screenWidth;
		ThumbnailParams.height = defaultHeight;
		mFaceThumbnail.setLayoutParams(ThumbnailParams);
		mFaceThumbnail.setCropSize(defaultWidth,defaultHeight);

		// The grid uses four columns and no camera cell, so grid positions map directly onto image
		// indexes.
		gridAdapter = new ImageGridAdapter(FaceSelectActivity.this, false, 4);
		mGridView.setAdapter(gridAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				initialLoad = false;
				Image image = (Image) parent.getAdapter().getItem(position);
				if (image != null) {
					selectedImage = image;
					// The field is set first so that Next crops the image just shown. select then
					// marks that image in the grid.
					mFaceThumbnail.loadPicture(selectedImage.path);
					gridAdapter.select(image);
				}
			}
		});
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Thumbnail loads carry the same tag used in getView. They are paused during a
				// fling and resumed when scrolling slows or stops, so pictures that only scroll
				// past are not decoded.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					Picasso.with(view.getContext()).pauseTag("FaceSelectActivity");
				} else {
					Picasso.with(view.getContext()).resumeTag("FaceSelectActivity");
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// Uses loader id 0 with no arguments. The callbacks below build the media query and fill
		// the grid from its cursor.
		getSupportLoaderManager().initLoader(0, null, loaderCallbacks);

	}

	/**
	 * Launches the page for a result with request code 105. The caller gets the chosen Image under
	 * the "selectFace" extra.
	 */
	public static void start(BaseActivity activity, int width, int height) {
		Intent intent = new Intent(activity, FaceSelectActivity.class);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		activity.startActivityForResult(intent, 105);
	}


	ImageGridAdapter gridAdapter;
	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		// The order of this array matters because the query and the row reading below index it.
		// For example, projection[4] is SIZE and projection[3] is MIME_TYPE.
		private final String[] projection = new String[]{
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATE_ADDED,
				MediaStore.Images.Media.MIME_TYPE,
				MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media._ID};

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Selects JPEG or PNG entries with a size above zero from external storage, sorted
			// newest DATE_ADDED first.
			CursorLoader cursorLoader = new CursorLoader(
					FaceSelectActivity.this,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection,
					projection[4] + ">0 AND (" + projection[3] + "=? OR " + projection[3] + "=?) ",
					new String[]{"image/jpeg", "image/png"},
					projection[2] + " DESC");
			return cursorLoader;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			// A null or empty cursor leaves the grid and the selection as they were.
			if (data != null && data.getCount() > 0) {
				List<Image> images = new ArrayList<Image>();
				data.moveToFirst();
				do {
					String path = data.getString(data.getColumnIndexOrThrow(projection[0]));
					String name = data.getString(data.getColumnIndexOrThrow(projection[1]));
					long dateTime = data.getLong(data.getColumnIndexOrThrow(projection[2]));
					// Rows whose file no longer exists, or whose display name is empty, are
					// skipped. Only the path is copied into each Image.
					boolean fileExist = !TextUtils.isEmpty(path) ? new File(path).exists() : false;
					if (fileExist && !TextUtils.isEmpty(name)) {
						Image image = new Image();
						image.path = path;
						images.add(image);
					}
				} while (data.moveToNext());
				// setData clears the grid's selection marks, so the selection is applied again
				// right after.
				gridAdapter.setData(images);

				// 处理单选状态
				if (selectedImage != null) {
					// A selection kept from an earlier load is shown in the cropper and marked in
					// the grid again.
					mFaceThumbnail.loadPicture(selectedImage.path);
					gridAdapter.select(selectedImage);
				} else if (!images.isEmpty()) {
					// With no earlier selection, the first row (the newest image) is selected so
					// the cropper has a picture after any non-empty load.
					Image firstImage = images.get(0);
					selectedImage = firstImage;
					mFaceThumbnail.loadPicture(firstImage.path);
					gridAdapter.select(firstImage);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	};


	/**
	 * Grid adapter holding the image list and a selection list that keeps at most one entry
	 * through select. When showCamera is on, position 0 is a camera cell and every image moves
	 * down one position.
	 */
	public class ImageGridAdapter extends BaseAdapter {
		/**
		 * 显示选择指示器
		 **/
		private boolean showSelectIndicator = true;
		private boolean showCamera = true;

		private static final int TYPE_CAMERA = 0;
		private static final int TYPE_NORMAL = 1;

		/**
		 * Side length of each thumbnail in pixels: the display width divided by the column count.
		 * For example, 1080 / 4 = 270, which is used to resize each Picasso load.
		 */
		final int mGridWidth;

		private LayoutInflater mInflater;
		private Context mContext;

		private List<Image> mImages = new ArrayList<Image>();
		private List<Image> mSelectedImages = new ArrayList<Image>();

		public ImageGridAdapter(Context context, boolean showCamera, int columnNum) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.showCamera = showCamera;
			// Display.getSize needs API level 13 (HONEYCOMB_MR2), so older versions use
			// Display.getWidth instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Point point = new Point();
				((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
				mGridWidth = point.x / columnNum;
			} else {
				mGridWidth = ((WindowManager) mContext.getSystemService(
						Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / columnNum;
			}
		}

		public void showSelectIndicator(boolean b) {
			showSelectIndicator = b;
		}

		public void setShowCamera(boolean b) {
			if (showCamera == b) return;

			showCamera = b;
			notifyDataSetChanged();
		}

		public boolean isShowCamera() {
			return showCamera;
		}

		// 选择某个图片，改变选择状态
		public void select(Image image) {
			// Selecting the already selected image clears it. Otherwise any previous entry is
			// removed before adding, so at most one image stays selected.
			if (mSelectedImages.contains(image)) {
				mSelectedImages.remove(image);
			} else {
				// 只能单选
				if (CollectionUtils.isNotEmpty(mSelectedImages)) {
					mSelectedImages.remove(0);
				}
				mSelectedImages.add(image);
			}
			notifyDataSetChanged();
		}


		// 通过图片路径设置默认选择
		public void setDefaultSelected(ArrayList<String> resultList) {
			// Paths are matched case-insensitively against the loaded images. Paths with no match
			// are ignored, and current selections are kept rather than cleared.
			for (String path : resultList) {
				Image image = getImageByPath(path);
				if (image != null) {
					mSelectedImages.add(image);
				}
			}
			if (mSelectedImages.size() > 0) {
				notifyDataSetChanged();
			}
		}

		private Image getImageByPath(String path) {
			if (mImages != null && mImages.size() > 0) {
				for (Image image : mImages) {
					if (image.path.equalsIgnoreCase(path)) {
						return image;
					}
				}
			}
			return null;
		}

		/**
		 * A null or empty list empties the current list in place. Any other list replaces it by
		 * reference.
		 */
		public void setData(List<Image> images) {
			mSelectedImages.clear();

			if (images != null && images.size() > 0) {
				mImages = images;
			} else {
				mImages.clear();
			}
			notifyDataSetChanged();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (showCamera) {
				return position == 0 ? TYPE_CAMERA : TYPE_NORMAL;
			}
			return TYPE_NORMAL;
		}

		@Override
		public int getCount() {
			return showCamera ? mImages.size() + 1 : mImages.size();
		}

		@Override
		public Image getItem(int i) {
			// With the camera cell, position 0 has no Image and returns null, and position 3
			// returns mImages.get(2).
			if (showCamera) {
				if (i == 0) {
					return null;
				}
				return mImages.get(i - 1);
			} else {
				return mImages.get(i);
			}
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			if (isShowCamera()) {
				// The camera cell is inflated anew on every call and its convertView is never
				// reused.
				if (i == 0) {
					view = mInflater.inflate(R.layout.mis_list_item_camera,
							viewGroup, false);
					return view;
				}
			}

			ImageHolder holder = null;
			if (view == null) {
				view = mInflater.inflate(R.layout.mis_list_item_image, viewGroup,
						false);
				holder = new ImageHolder(view);
			} else {
				holder = (ImageHolder) view.getTag();
			}

			if (holder != null) {
				final Image image = getItem(i);
				if (image != null) {

					// When the indicator is off, only the checkmark is hidden and the mask
					// visibility is left as it was.
					if (showSelectIndicator) {
						if (mSelectedImages.contains(image)) {
							// 设置选中状态
							holder.checkmark.setImageResource(R.drawable.face_select);
							holder.maskView.setVisibility(View.VISIBLE);
						} else {
							holder.checkmark.setImageResource(R.drawable.face_unselect);
							holder.maskView.setVisibility(View.GONE);
						}
					} else {
						holder.checkmark.setVisibility(View.GONE);
					}
					File imageFile = new File(image.path);
					// A missing file shows the error drawable directly instead of starting a
					// Picasso load.
					if (imageFile.exists()) {
						Picasso.with(mContext).load(imageFile).placeholder(R.drawable.mis_default_error).tag("FaceSelectActivity").resize(mGridWidth, mGridWidth).centerCrop().into(holder.thumbnail);
					} else {
						holder.thumbnail.setImageResource(R.drawable.mis_default_error);
					}
				}
			}
			return view;
		}

		final class ImageHolder {
			ImageView thumbnail;
			ImageView checkmark;
			View maskView;

			ImageHolder(View view) {
				this.thumbnail = (ImageView) view.findViewById(R.id.image);
				this.checkmark = (ImageView) view.findViewById(R.id.checkmark);
				this.maskView = view.findViewById(R.id.mask);
				// The holder stores itself as the view's tag, so a recycled view brings back its
				// looked-up children.
				view.setTag(this);
			}
		}
	}

}
