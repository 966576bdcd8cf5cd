package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the edited bitmap fitted into the view through a zoom/pan matrix, the original faintly
 * beneath it, the extractor's markers over it, and the brush cursor.
 */
public class EraserImageView extends View {
	// 1 auto, 2 manual, 3 repair, 4 zoom, 5 keep, 6 remove, 7 unselect, 8 extractor zoom.
	private int mode;
	/**
	 * Picks the cursor's colour: blue when adding, red otherwise.
	 */
	private boolean addMode;
	private Bitmap originalBitmap;
	private Bitmap eraserBitmap;
	private Bitmap extractorBitmap;
	// Maps image pixels to view pixels.
	private final Matrix matrix = new Matrix();
	private final Paint originalPaint = new Paint();
	private final Paint markerPaint = new Paint();
	private final Paint cursorPaint = new Paint();
	private final float density;
	private double cursorRadiusDip;
	private double cursorOffsetDip;
	// The touch point in view pixels; the cursor stands the offset above it.
	private double touchX;
	private double touchY;
	private int lastCount;
	private float lastX;
	private float lastY;
	private float lastSpan;

	public EraserImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		// The original shows through at 64 of 255 opacity, the markers at 128.
		originalPaint.setAlpha(64);
		markerPaint.setAlpha(128);
		cursorPaint.setStyle(Paint.Style.STROKE);
		cursorPaint.setStrokeWidth(2 * density);
		cursorPaint.setAntiAlias(true);
	}

	void setMode(int mode) {
		this.mode = mode;
	}

	void setAddMode(boolean addMode) {
		this.addMode = addMode;
	}

	void setOriginalBitmap(Bitmap bitmap) {
		originalBitmap = bitmap;
		invalidate();
	}

	void setEraserBitmap(Bitmap bitmap) {
		eraserBitmap = bitmap;
		// A new bitmap resets zoom and pan to the fitted view.
		fitImage();
		invalidate();
	}

	void setExtractorBitmap(Bitmap bitmap) {
		extractorBitmap = bitmap;
	}

	void setCursorRadiusDip(double radius) {
		cursorRadiusDip = radius;
	}

	void setCursorOffsetDip(double offset) {
		cursorOffsetDip = offset;
	}

	void setCursorPoint(double x, double y) {
		touchX = x;
		touchY = y;
	}

	double getCursorPointXOnImage() {
		return cursorOnImage()[0];
	}

	double getCursorPointYOnImage() {
		return cursorOnImage()[1];
	}

	double getCursorRadiusOnImage() {
		// In image pixels, so the brush covers less of the image when zoomed in: at 2x zoom a 20
		// px circle spans 10 image pixels.
		return inverse().mapRadius(cursorRadiusPx());
	}

	/** The visible part of the image in image pixels, clipped to the image; null without an image. */
	Rect getVisibleRectOnImage() {
		if (eraserBitmap == null) return null;
		RectF visible = new RectF(0, 0, getWidth(), getHeight());
		inverse().mapRect(visible);
		Rect rect = new Rect();
		visible.roundOut(rect);
		// Intersect fails when the view shows none of the image; the empty rectangle then tells
		// callers so.
		if (!rect.intersect(0, 0, eraserBitmap.getWidth(), eraserBitmap.getHeight())) rect.setEmpty();
		return rect;
	}

	/** One finger pans, two fingers pinch-zoom about their midpoint. */
	boolean handleGesture(MotionEvent event) {
		int count = event.getPointerCount();
		float x = event.getX(0);
		float y = event.getY(0);
		float span = 0;
		if (count > 1) {
			x = (x + event.getX(1)) / 2;
			y = (y + event.getY(1)) / 2;
			span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
		}
		// Only a move with the same fingers as the last event changes the matrix, so a finger
		// landing or lifting does not make the picture jump.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
			matrix.postTranslate(x - lastX, y - lastY);
			// Scaling by the span ratio about the midpoint keeps the point between the fingers
			// fixed; a span going from 100 to 150 zooms by 1.5.
			if (count > 1) matrix.postScale(span / lastSpan, span / lastSpan, x, y);
			invalidate();
		}
		lastCount = count;
		lastX = x;
		lastY = y;
		lastSpan = span;
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		fitImage();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (eraserBitmap == null) return;
		if (originalBitmap != null) canvas.drawBitmap(originalBitmap, matrix, originalPaint);
		canvas.drawBitmap(eraserBitmap, matrix, null);
		// Modes 5 to 8 draw the markers, so extractorBitmap must be set before any of them.
		if (mode >= 5) canvas.drawBitmap(extractorBitmap, matrix, markerPaint);
		// No cursor in the zoom modes 4 and 8 (nor before a mode is set).
		if (mode % 4 != 0) {
			cursorPaint.setColor(addMode ? Color.BLUE : Color.RED);
			canvas.drawCircle((float) touchX, (float) (touchY - cursorOffsetDip * density), cursorRadiusPx(), cursorPaint);
		}
	}

	private void fitImage() {
		// Width is 0 before layout; onSizeChanged fits again once the size is known.
		if (eraserBitmap == null || getWidth() == 0) return;
		float width = eraserBitmap.getWidth();
		float height = eraserBitmap.getHeight();
		// Fits without cropping: 1000 by 500 in a 500 by 500 view gets scale 0.5 and moves 125 px
		// down.
		float scale = Math.min(getWidth() / width, getHeight() / height);
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
	}

	private float cursorRadiusPx() {
		return (float) (cursorRadiusDip * density);
	}

	private Matrix inverse() {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		return inverse;
	}

	private float[] cursorOnImage() {
		// The same point as the drawn cursor, offset above the finger, so edits land under the
		// circle.
		float[] point = {(float) touchX, (float) (touchY - cursorOffsetDip * density)};
		inverse().mapPoints(point);
		return point;
	}
}
