/*
 * Computes BitmapFactory sample sizes by comparing an image's pixel size with a target size. It
 * also finds those sizes: the image's through a bounds-only decode of a stream, and a view's
 * through a chain of fallbacks ending at the screen size. ImageSize is the plain width and height
 * pair passed between them.
 */
package com.raldavan.util;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.InputStream;
import java.lang.reflect.Field;

public class ImageSampler {

	public static int calculateSampleSize(ImageSize originSize, ImageSize requestSize) {
		final int width = originSize.width;
		final int height = originSize.height;
		final int reqWidth = requestSize.width;
		final int reqHeight = requestSize.height;

		int inSampleSize = 1;


		// Applies only when both dimensions exceed the request; each ratio is rounded and the
		// larger wins, e.g. 4000x3000 into 1000x1000 gives ratios 4 and 3, so 4. If either side
		// already fits, the size stays 1.
		if (width > reqWidth && height > reqHeight) {
			// Calculate ratios of height and width to requested height and width

			final int widthRatio = Math.round((float) width / (float) reqWidth);
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			inSampleSize = Math.max(widthRatio, heightRatio);
		}
		return inSampleSize;
	}

	public static int calculateSampleSizeForView(ImageSize originSize, ImageSize requestSize, ImageView view) {
		final int width = originSize.width;
		final int height = originSize.height;
		final int reqWidth = requestSize.width;
		final int reqHeight = requestSize.height;

		int inSampleSize = 1;

		// Calculate ratios of height and width to requested height and width
		if (view == null) {
			// Integer division truncates, and requested width and height must be nonzero or this
			// throws ArithmeticException.
			inSampleSize = Math.max(width / reqWidth, height / reqHeight);
		} else {
			ScaleType scaleType = view.getScaleType();
			// Every scale type uses the same formula as the null-view case.
			switch (scaleType) {
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
			case CENTER_INSIDE:
				inSampleSize = Math.max(width / reqWidth, height / reqHeight);
				break;
			case CENTER:
			case CENTER_CROP:
			case MATRIX:
				inSampleSize = Math.max(width / reqWidth, height / reqHeight);
				break;

			default:
				inSampleSize = Math.max(width / reqWidth, height / reqHeight);
				break;
			}
		}
		// Truncation can give 0, e.g. 500x400 into 1000x1000, so the result is raised to at least
		// 1.
		inSampleSize = inSampleSize >= 1 ? inSampleSize : 1;
		return inSampleSize;
	}

	/**
	 * Reads an int field declared on ImageView by reflection; any failure, or a value not strictly
	 * between 0 and Integer.MAX_VALUE, returns 0 so the caller moves on to its next fallback.
	 */
	private static int getIntFieldValue(Object object, String fieldName) {
		Field field;
		int ret = 0;
		try {
			field = ImageView.class.getDeclaredField(fieldName);// mMaxHeight 实例变量名称
			field.setAccessible(true);
			int fieldValue = field.getInt(object);// object 对象 实例变量的值
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				return fieldValue;
			}
		} catch (Exception e) {
		}

		return ret;
	}

	public static ImageSize getViewSize(View view) {
		ImageSize viewSize = new ImageSize();
		viewSize.width = getViewWidth(view);
		viewSize.height = getViewHeight(view);
		return viewSize;
	}

	public static ImageSize getImageSize(InputStream inputStream) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only bounds are decoded, so no pixels are allocated; the stream has been read
		// afterwards, so decoding the image itself needs a fresh stream.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, options);
		ImageSize originSize = new ImageSize(options.outWidth, options.outHeight);
		return originSize;
	}

	private static int getViewHeight(View view) {
		int measuredHeight = 0;
		if (view != null) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			// The measured height is skipped for WRAP_CONTENT; the layout value is tried next and
			// kept only if positive, since MATCH_PARENT and WRAP_CONTENT are negative constants,
			// then ImageView's mMaxHeight, then the screen height. A null view gives 0.
			if (lp != null && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				measuredHeight = view.getHeight();
			}

			if (measuredHeight <= 0 && lp != null) {
				measuredHeight = lp.height;
			}

			if (measuredHeight <= 0) {
				measuredHeight = getIntFieldValue(view, "mMaxHeight");
			}

			if (measuredHeight <= 0) {
				measuredHeight = view.getContext().getResources().getDisplayMetrics().heightPixels;
			}
		}
		return measuredHeight;
	}

	private static int getViewWidth(View view) {
		int measuredWidth = 0;
		if (view != null) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp != null && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
				measuredWidth = view.getWidth();
			}

			if (measuredWidth <= 0 && lp != null) {
				measuredWidth = lp.width;
			}
			if (measuredWidth <= 0) {
				measuredWidth = getIntFieldValue(view, "mMaxWidth");
			}

			if (measuredWidth <= 0) {
				measuredWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
			}

		}
		return measuredWidth;
	}

	public static class ImageSize {
		int width;
		int height;

		public ImageSize() {
		}

		public ImageSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		public String toString() {
			return "ImageSize{" +
					"width=" + width +
					", height=" + height +
					'}';
		}
	}
}
