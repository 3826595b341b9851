/*
 * Draws a horizontal progress bar as a rounded reached segment, an optional circular thumb at the
 * progress point and a rounded unreached segment after it. Defaults come from dp and sp
 * conversions, then initAttributes overrides them from styled attributes. onMeasure stores the
 * drawable width in viewWidth, which onDraw uses to place each part.
 */
package com.dordevel.yizhe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.dordevel.yizhe.R;
import com.dordevel.yizhe.util.Logger;

public class HorizontalProgressBarWithNumber extends ProgressBar
{
	
	protected Paint paint = new Paint();

	protected int progressColor = 0xFF76C1D1;
	protected int circleColor = 0xFF78C0D2;
	
	protected int textSize = spToPx(10);
	protected int startOffset = dpToPx(10);

	protected int reachedBarHeight = dpToPx(2);
	protected int reachedColor = 0xFF76C1D1;
	
	protected int unreachedColor = 0xFF378BA0;
	protected int unreachedBarHeight = dpToPx(2);
	
	protected int viewWidth;
	protected boolean showThumb = true;

	

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		// load styled attributes.
		initAttributes(attrs);

		
		paint.setTextSize(textSize);
		paint.setColor(progressColor);
		

	}

	

	private void initAttributes(AttributeSet attrs) {
		TypedArray attributes = getContext().obtainStyledAttributes(attrs,
				R.styleable.HorizontalProgressBarWithNumber);

		// Values are read by fixed position in the styleable array, so each index must match the
		// attribute at that position.
		progressColor = attributes.getColor(5, progressColor);
		textSize =  (int) attributes.getDimension(4, textSize);
		// Falls back to the progressColor just read, so this read must stay after it.
		reachedColor = attributes.getColor(1, progressColor);
		unreachedColor = attributes.getColor(0, 0xFF378BA0);

		reachedBarHeight = (int) attributes.getDimension(2,
				reachedBarHeight);

		unreachedBarHeight = (int) attributes
				.getDimension(3,
						unreachedBarHeight);
		startOffset = (int) attributes
		.getDimension(6,
				startOffset);
		

		int textVisible = attributes
				.getInt(7,
						0);
		// Any nonzero value hides the thumb; the default 0 keeps it shown.
		if (textVisible != 0)
		{
			showThumb = false;
		}

		attributes.recycle();
	}

	private int measureHeight(int measureSpec)
	{
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int result = size;

		// EXACTLY keeps the given size. Otherwise the height is padding plus the larger of the bar
		// heights and the text height, capped by size under AT_MOST; for example, bars 6, text 35,
		// padding 0 and AT_MOST 20 give 20.
		if (mode != MeasureSpec.EXACTLY)
		{
			int textHeight = (int) (paint.descent() - paint.ascent());
			result = getPaddingTop() + getPaddingBottom()
					+ Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight));

			if (mode == MeasureSpec.AT_MOST)
			{
				result = Math.min(result, size);
			}
		}
		return result;
	}
	protected int dpToPx(int dpVal){
		// The float result is truncated, so 2 dp at density 1.5 gives 3 px, but at density 1.33 it
		// gives 2.
		int c = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
		Logger.error("fange", " dp -- px :"+c , null);
		return c;
		
	}
	
	protected int spToPx(int spVal){
		int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
		Logger.error("fange", " sp -- px :"+d , null);
		return d;
		
	}
	@Override
	protected synchronized void onDraw(Canvas canvas)
	{

		canvas.save();
		canvas.translate(getPaddingLeft(), getHeight() / 2);

		{
			boolean noNeedBg = false;
			// Example: viewWidth 500 and progress 50 of 100 give x 250. With startOffset 30, the
			// reached bar spans 40 to 250, the thumb sits at 270 and the unreached bar spans 295
			// to 445.
			float radio = getProgress() * 1.0f / this.getMax();
			float progressPosX = (int) (viewWidth * radio);
			String text = getProgress() + "%";
			float textWidth = 20;
			// Near the end, as at progress 100 where 500 + 20 > 500, x is clamped to 480 and the
			// unreached bar is skipped.
			if ((progressPosX + textWidth) > viewWidth){
				progressPosX = viewWidth - textWidth;
				noNeedBg = true;
			}
			
			float endX = progressPosX - startOffset/2;
			if (endX > 0){
				paint.setColor(this.reachedColor);
				paint.setStrokeWidth(20);
				canvas.drawRoundRect(new RectF(startOffset + 10, 0, endX + startOffset/2, 10 ), 8, 8, paint);
			}
			else {
				paint.setColor(this.reachedColor);
				paint.setStrokeWidth(20);
				canvas.drawRoundRect(new RectF(startOffset + 10, 0, startOffset/2, 10 ), 5, 5, paint);
			}

			if (showThumb){
				paint.setColor(this.circleColor);
				paint.setStrokeWidth(10);
				if (progressPosX > 0 ){
					canvas.drawCircle(progressPosX + 20 ,5 , 5, paint);
				}
			}

			if (!noNeedBg){
				float start = progressPosX + startOffset/2 + 30;
				
				float end = viewWidth - 40 - startOffset/2;
				paint.setColor(this.unreachedColor);
				paint.setStrokeWidth(20);
				canvas.drawRoundRect(new RectF(start, 0, end, 10 ), 8, 8, paint);
			}
		}
		canvas.restore();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec)
	{
		int widthVal = MeasureSpec.getSize(widthMeasureSpec);
		int heightVal = measureHeight(heightMeasureSpec);

		setMeasuredDimension(widthVal, heightVal);
		// viewWidth excludes horizontal padding; onDraw uses it with the left padding as origin.
		viewWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();

	}

	

}
