/*
 * Wraps an inflated crop layout that holds an Overlay and an ImageTray, passing the crop size to
 * both and routing a decoded picture into the tray, which later produces the cropped bitmap. The
 * view lookups happen in the constructor, so setCropSize, loadPicture and getCroppedBitmap depend
 * on the layout having been inflated first.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evnonix.family.R;

public class ImageCropper extends FrameLayout {

	private Context context;
	Overlay overlay;
	private ImageTray imageTray;

	public ImageCropper(Context context) {
		this(context, null);
	}

	public ImageCropper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		context.getTheme()
				.obtainStyledAttributes(attrs, R.styleable.ImageCropper, 0, 0)
				.recycle();
		// Inflating with this view as the root attaches the layout's children here, which is what
		// lets the findViewById calls below find the overlay and the tray.
		inflate(context, R.layout.crop_layout, this);

		overlay = (Overlay) findViewById(R.id.overlay);
		imageTray = (ImageTray) findViewById(R.id.image_tray);

	}

	public void setCropSize(int width, int height) {
		overlay.setCropSize(width, height);
		imageTray.setCropSize(width, height);
	}

	public final boolean loadPicture(String filePath) {
		boolean result = false;
		Bitmap bitmap = BitmapUtils.decodeScaledBitmap(context, filePath);
		// A null decode leaves the tray's current picture untouched and reports false to the
		// caller.
		if (bitmap != null) {
			imageTray.setPicture(bitmap);
			result = true;
		}

		return result;
	}

	public final Bitmap getCroppedBitmap() {
		return imageTray.getCroppedBitmap();
	}

}
