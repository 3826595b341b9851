package com.dordevel.yizhe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture under a centred square frame; dragging moves the picture, so the part inside the
 * frame is what a(width, height) returns.
 */
public class CropImageView extends ImageView {

	private final Matrix imageMatrix = new Matrix();
	private final Paint shade = new Paint();
	private final Paint border = new Paint();
	private Bitmap bitmap;
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		shade.setColor(0x99000000);
		border.setColor(0xFFFFFFFF);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(3);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** The frame: the largest centred square inside the view. */
	private RectF frame() {
		float side = Math.min(getWidth(), getHeight());
		float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
		return new RectF(left, top, left + side, top + side);
	}

	/** Scales the picture so that it covers the frame, centred. */
	private void fit() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		RectF frame = frame();
		float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
		imageMatrix.setScale(scale, scale);
		imageMatrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
				frame.centerY() - bitmap.getHeight() * scale / 2);
		setImageMatrix(imageMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepFrameCovered();
				setImageMatrix(imageMatrix);
				lastX = event.getX();
				lastY = event.getY();
				return true;
			default:
				return true;
		}
	}

	/** Moves the picture back where a drag would leave part of the frame empty. */
	private void keepFrameCovered() {
		RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		imageMatrix.mapRect(shown);
		RectF frame = frame();
		float dx = 0, dy = 0;
		if (shown.left > frame.left) dx = frame.left - shown.left;
		if (shown.right < frame.right) dx = frame.right - shown.right;
		if (shown.top > frame.top) dy = frame.top - shown.top;
		if (shown.bottom < frame.bottom) dy = frame.bottom - shown.bottom;
		imageMatrix.postTranslate(dx, dy);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF frame = frame();
		canvas.drawRect(0, 0, getWidth(), frame.top, shade);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
		canvas.drawRect(frame, border);
	}

	/**
	 * The part of the picture inside the frame (its centred part of the width:height aspect),
	 * scaled to width x height. Before the view is laid out, the centred part of the picture with
	 * that aspect is used.
	 */
	public Bitmap a(int width, int height) {
		RectF source;
		if (getWidth() == 0 || getHeight() == 0) {
			float scale = Math.min((float) bitmap.getWidth() / width, (float) bitmap.getHeight() / height);
			float w = width * scale, h = height * scale;
			source = new RectF((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
					(bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
		} else {
			Matrix inverse = new Matrix();
			imageMatrix.invert(inverse);
			RectF frame = frame();
			float scale = Math.min(frame.width() / width, frame.height() / height);
			source = new RectF(frame.centerX() - width * scale / 2, frame.centerY() - height * scale / 2,
					frame.centerX() + width * scale / 2, frame.centerY() + height * scale / 2);
			inverse.mapRect(source);
			source.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cropped);
		Matrix toOutput = new Matrix();
		toOutput.setRectToRect(source, new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
		canvas.drawBitmap(bitmap, toOutput, new Paint(Paint.FILTER_BITMAP_FLAG));
		return cropped;
	}
}
