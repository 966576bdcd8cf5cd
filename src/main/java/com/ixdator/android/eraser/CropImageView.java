/*
 * Lets the user pick a crop rectangle by touch. Touches are mapped back into bitmap pixels through
 * the inverse of the fit matrix, so the rectangle does not depend on the view's size. A press near
 * a corner drags that corner, and a press inside moves the whole rectangle; each move keeps the
 * rectangle within the bitmap. Drawing dims the picture outside the rectangle and frames it with
 * round handles. Nothing is drawn or handled until setBitmap has been called.
 */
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
 * Shows a bitmap fitted and centred, with a crop rectangle (kept in the bitmap's pixels) over it.
 */
final class CropImageView extends View {
	/**
	 * Bit flags for the edges a drag moves; ALL is the four together (1 | 2 | 4 | 8 = 15), which
	 * shifts the rectangle without resizing it.
	 */
	private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, ALL = 15;

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint dimPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final RectF crop = new RectF();
	private Bitmap bitmap;
	/** The edges a drag moves (LEFT | TOP ...), 0 when no drag is going on. */
	private int drag;
	/**
	 * The previous touch in bitmap pixels; a whole-rectangle move shifts by the difference from
	 * it.
	 */
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		dimPaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(2 * density);
	}

	/** Shows the bitmap with the rectangle on the whole of it. */
	void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		invalidate();
	}

	Bitmap getBitmap() {
		return bitmap;
	}

	/** The crop rectangle in the bitmap's pixels. */
	Rect getCropRect() {
		Rect rect = new Rect();
		// Rounds to the nearest whole pixels, so an edge may move by up to half a pixel.
		crop.round(rect);
		return rect;
	}

	/** Maps the bitmap's pixels to the view: fitted and centred. */
	private Matrix fit() {
		Matrix matrix = new Matrix();
		// CENTER keeps the aspect ratio: a 2000 x 1000 bitmap in a 1000 x 1000 view scales by 0.5
		// and sits 250 px down.
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		return matrix;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) return;
		Matrix matrix = fit();
		RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF frame = new RectF();
		matrix.mapRect(image);
		matrix.mapRect(frame, crop);
		canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		canvas.save();
		// Clipping out the frame dims only the picture around the crop, so its inside stays at
		// full brightness.
		canvas.clipOutRect(frame);
		canvas.drawRect(image, dimPaint);
		canvas.restore();
		framePaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(frame, framePaint);
		framePaint.setStyle(Paint.Style.FILL);
		float handle = 5 * density;
		canvas.drawCircle(frame.left, frame.top, handle, framePaint);
		canvas.drawCircle(frame.right, frame.top, handle, framePaint);
		canvas.drawCircle(frame.left, frame.bottom, handle, framePaint);
		canvas.drawCircle(frame.right, frame.bottom, handle, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || bitmap == null) return false;
		Matrix inverse = new Matrix();
		fit().invert(inverse);
		float[] p = { event.getX(), event.getY() };
		inverse.mapPoints(p);
		float x = p[0], y = p[1];
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 20 dp of screen turned into bitmap pixels, so the grab distance for a corner stays
			// the same on screen at any bitmap size.
			float reach = inverse.mapRadius(20 * density);
			float dl = Math.abs(x - crop.left), dr = Math.abs(x - crop.right);
			float dt = Math.abs(y - crop.top), db = Math.abs(y - crop.bottom);
			// An x edge and a y edge both within reach: the nearer of each pair is taken, so the
			// corner nearest the touch is dragged (ties go to right and bottom).
			if (Math.min(dl, dr) < reach && Math.min(dt, db) < reach) {
				drag = (dl < dr ? LEFT : RIGHT) | (dt < db ? TOP : BOTTOM);
			} else {
				// A press near only one edge, away from any corner, counts as inside or outside
				// like any other press.
				drag = crop.contains(x, y) ? ALL : 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (drag == ALL) {
				// The shift is clamped so no edge leaves the bitmap: with left at 10, a move of
				// -30 becomes -10.
				crop.offset(clamp(x - lastX, -crop.left, width - crop.right), clamp(y - lastY, -crop.top, height - crop.bottom));
			} else {
				// A corner follows the finger but leaves the rectangle at least 48 dp on the screen.
				float min = Math.min(inverse.mapRadius(48 * density), Math.min(width, height));
				// Each moved edge stops at the bitmap's border and min short of the opposite edge.
				if ((drag & LEFT) != 0) crop.left = clamp(x, 0, crop.right - min);
				if ((drag & RIGHT) != 0) crop.right = clamp(x, crop.left + min, width);
				if ((drag & TOP) != 0) crop.top = clamp(y, 0, crop.bottom - min);
				if ((drag & BOTTOM) != 0) crop.bottom = clamp(y, crop.top + min, height);
			}
			invalidate();
			break;
		default:
			break;
		}
		// Stored after every event, the down included, so the first move measures from the press.
		lastX = x;
		lastY = y;
		// Returning true only while a drag is going on keeps the rest of that gesture coming here;
		// a press outside the rectangle passes it on.
		return drag != 0;
	}

	private static float clamp(float value, float low, float high) {
		// When low exceeds high, low wins.
		return Math.max(low, Math.min(high, value));
	}
}
