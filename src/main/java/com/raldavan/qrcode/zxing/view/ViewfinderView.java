/*
 * Paints the overlay above the camera preview around CameraManager's framing rectangle: a tinted
 * mask outside it, then either a frozen result bitmap or corner markers, a sliding scan line and
 * candidate points. Points from addPossibleResultPoint gather in a set that each draw swaps out,
 * so a point is drawn full size on one frame and smaller on the next. While no result bitmap is
 * set, each draw posts a delayed repaint of the frame area, which keeps the animation running.
 */
package com.raldavan.qrcode.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.raldavan.R;
import com.raldavan.qrcode.zxing.autofocus.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the scan line
 * animation and result points.
 */
public final class ViewfinderView extends View {
	private static final int SMALL_POINT_RADIUS = 5;
	private static final int POINT_RADIUS = 6;
	private static final int OPAQUE_ALPHA = 255;
	private static final long INVALIDATE_DELAY_MS = 10;
	/**
	 * Static, so every new instance overwrites it with its own context's display density.
	 */
	private static float density;
	private static final int TEXT_SIZE_DP = 16;
	private static final int LABEL_OFFSET = 30;

	private Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	/**
	 * Set on the first draw that has a framing rectangle, so the scan line starts at the frame's
	 * top once and then keeps its own position across draws.
	 */
	boolean rectInitialized;
	private final int pointColor;
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> previousPoints;

	private int cornerLength;
	private static final int CORNER_STROKE = 5;
	private static final int SCAN_STEP = 5;
	private int scanLineY;
	private int frameBottom;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;

		// 15 dp in pixels; at density 2.0 each corner arm is 30 px long.
		cornerLength = (int) (15 * density);

		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		pointColor = resources.getColor(R.color.possible_result_points);
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// With no framing rectangle nothing is drawn and no repaint is posted, so the animation
		// resumes only when something else invalidates the view.
		Rect frame = CameraManager.getInstance().getFramingRect();
		if (null == frame) {
			return;
		}
		if (!rectInitialized) {
			rectInitialized = true;
			scanLineY = frame.top;
			frameBottom = frame.bottom;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Top, left, right and bottom bands around the frame; the +1 offsets keep the mask off the
		// column at frame.right and the row at frame.bottom.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE_ALPHA);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			// Draw the corner markers.
			paint.setColor(Color.GREEN);
			canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + CORNER_STROKE, paint);
			canvas.drawRect(frame.left, frame.top, frame.left + CORNER_STROKE, frame.top + cornerLength, paint);
			canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + CORNER_STROKE, paint);
			canvas.drawRect(frame.right - CORNER_STROKE, frame.top, frame.right, frame.top + cornerLength, paint);
			canvas.drawRect(frame.left, frame.bottom - CORNER_STROKE, frame.left + cornerLength, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + CORNER_STROKE, frame.bottom, paint);
			canvas.drawRect(frame.right - cornerLength, frame.bottom - CORNER_STROKE, frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right - CORNER_STROKE, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

			// The line moves SCAN_STEP px per draw and jumps back to the top on reaching the
			// bottom; for a frame from y=100 to y=400 one sweep takes 60 draws.
			scanLineY += SCAN_STEP;
			if (scanLineY >= frame.bottom) {
				scanLineY = frame.top;
			}

			// Draw scan line.
			Rect divider = new Rect();
			divider.left = frame.left;
			divider.right = frame.right;
			divider.top = scanLineY;
			divider.bottom = scanLineY + 18;
			canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.divider_qrcode_scan)).getBitmap(), null, divider, paint);

			paint.setColor(Color.WHITE);
			paint.setTextSize(TEXT_SIZE_DP * density);
			paint.setAlpha(64);
			paint.setTypeface(Typeface.create("System", Typeface.BOLD));

			// The set is handed over and replaced rather than cleared, so points reported after
			// this draw go into the new set while this draw's points become previousPoints for the
			// next one.
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = previousPoints;
			if (currentPossible.isEmpty()) {
				previousPoints = null;
			} else {
				possibleResultPoints = new HashSet<ResultPoint>(5);
				previousPoints = currentPossible;
				paint.setAlpha(OPAQUE_ALPHA);
				paint.setColor(pointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), POINT_RADIUS, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(OPAQUE_ALPHA / 2);
				paint.setColor(pointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), POINT_RADIUS / 2, paint);
				}
			}

			// Request another update at the animation interval, but only
			// repaint the framing rectangle,
			// not the entire viewfinder mask.
			postInvalidateDelayed(INVALIDATE_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	public void clearResultBitmap() {
		resultBitmap = null;
		// The full invalidate redraws the mask in maskColor and, through the scanning branch,
		// restarts the delayed repaint loop.
		invalidate();
	}

	public void setResultBitmap(Bitmap resultBitmap) {
		this.resultBitmap = resultBitmap;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
