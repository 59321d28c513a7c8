/*
 * Extends the platform image view so that its own measurement can read the adjust-bounds flag and
 * maximum sizes, which it copies from the parent's private fields by reflection and keeps in step
 * through overridden setters. onMeasure replaces the parent's result with one built from the
 * drawable's intrinsic size plus padding. When bounds are adjusted and a dimension is not exact,
 * it resizes that side to keep the drawable's aspect ratio, capped by the maximum size. The final
 * size is also written into the layout params of an optional related view set through
 * setRelatedView.
 */
package eu.inmite.android.fw.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import eu.inmite.android.fw.DebugLog;

import java.lang.reflect.Field;

public class ImageView extends android.widget.ImageView {

	private boolean mAdjustViewBounds;
	private int mMaxWidth = Integer.MAX_VALUE;
	private int mMaxHeight = Integer.MAX_VALUE;
	private int mDrawableWidth;
	private int mDrawableHeight;
	private View relatedView;


	public ImageView(Context context) {
		super(context);
	}

	public ImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Field initializers run only after super() returns, so any value the parent constructor
		// set through the overridden setters is overwritten by the defaults; reading the parent's
		// fields back restores it. The one-argument constructor skips this and keeps the defaults.
		try {
			// local initialization of parent private field, dirty hack
			Field mAdjustViewBoundsField = android.widget.ImageView.class.getDeclaredField("mAdjustViewBounds");
			mAdjustViewBoundsField.setAccessible(true);
			setAdjustViewBounds((Boolean) mAdjustViewBoundsField.get(this));

			Field mMaxWidthField = android.widget.ImageView.class.getDeclaredField("mMaxWidth");
			mMaxWidthField.setAccessible(true);
			setMaxWidth((Integer) mMaxWidthField.get(this));

			Field mMaxHeightField = android.widget.ImageView.class.getDeclaredField("mMaxHeight");
			mMaxHeightField.setAccessible(true);
			setMaxHeight((Integer) mMaxHeightField.get(this));
		} catch (Exception e) {
			// On failure the local copies stay at false and Integer.MAX_VALUE.
			DebugLog.e("Access to parent private field failed", e);
		}
	}

	@Override public void setAdjustViewBounds(boolean adjustViewBounds) {
		super.setAdjustViewBounds(adjustViewBounds);
		mAdjustViewBounds = adjustViewBounds;
	}

	@Override public void setMaxWidth(int maxWidth) {
		super.setMaxWidth(maxWidth);
		mMaxWidth = maxWidth;
	}

	@Override public void setMaxHeight(int maxHeight) {
		super.setMaxHeight(maxHeight);
		mMaxHeight = maxHeight;
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Drawable d = getDrawable();
		if (d == null) {
			// Without a drawable the view measures 0x0, ignoring padding and specs, and
			// relatedView is left untouched.
			setMeasuredDimension(0, 0);
		} else {
			mDrawableWidth = getDrawable().getIntrinsicWidth();
			mDrawableHeight = getDrawable().getIntrinsicHeight();
			int w = mDrawableWidth;
			int h = mDrawableHeight;
			boolean resizeWidth = false;
			boolean resizeHeight = false;

			float desiredAspect = 0.0f;

			// A drawable with no intrinsic width, reported as a non-positive value, is sized as
			// 0x0 plus padding and never keeps an aspect ratio.
			if (w > 0) {
				if (w <= 0) w = 1;
				// A non-positive height is clamped to 1 so that the aspect division below never
				// divides by zero.
				if (h <= 0) h = 1;
				if (mAdjustViewBounds) {
					int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
					int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
					// Only a dimension whose spec is not EXACTLY may be resized to match the
					// aspect ratio.
					if (widthSpecMode != MeasureSpec.EXACTLY)
						resizeWidth = true;
					if (heightSpecMode != MeasureSpec.EXACTLY)
						resizeHeight = true;
					desiredAspect = (float) w / (float) h;
				}
			} else {
				w = 0;
				h = 0;
			}

			int pleft = getPaddingLeft();
			int pright = getPaddingRight();
			int ptop = getPaddingTop();
			int pbottom = getPaddingBottom();

			int widthSize;
			int heightSize;

			if (!resizeWidth && !resizeHeight) {
				int desiredWidth = Math.max(w + (pleft + pright), getSuggestedMinimumWidth());
				int desiredHeight = Math.max(h + (ptop + pbottom), getSuggestedMinimumHeight());

				widthSize = resolveSize(desiredWidth, widthMeasureSpec);
				heightSize = resolveSize(desiredHeight, heightMeasureSpec);
			} else {
				widthSize = resolveAdjustedSize(w + pleft + pright, mMaxWidth, widthMeasureSpec);
				heightSize = resolveAdjustedSize(h + ptop + pbottom, mMaxHeight, heightMeasureSpec);

				if (desiredAspect != 0.0f) {
					// Example with zero padding: a 200x100 drawable (aspect 2), width AT_MOST 300
					// and height EXACTLY 120 give 200x120 here; the width branch then yields 240
					// and recomputes the height as 120.
					float actualAspect = (float) (widthSize - pleft - pright) / (heightSize - ptop - pbottom);
					if (Math.abs(actualAspect - desiredAspect) > 0.0000001) {
						if (resizeWidth) {
							int newWidth = (int)(desiredAspect * (heightSize - ptop - pbottom)) +
									pleft + pright;

							if (newWidth > 0) {
								widthSize = Math.min(newWidth, mMaxWidth);
								heightSize = (int)((widthSize - pleft - pright) / desiredAspect) +
										ptop + pbottom;
							}
						}
						// This runs after the width branch and uses its widthSize, so when both
						// sides may resize, the height branch decides the final size.
						if (resizeHeight) {
							int newHeight = (int)((widthSize - pleft - pright) / desiredAspect) +
									ptop + pbottom;

							if (newHeight > 0) {
								heightSize = Math.min(newHeight, mMaxHeight);
								widthSize = (int)(desiredAspect * (heightSize - ptop - pbottom)) +
										pleft + pright;
							}
						}
					}
				}
			}

			setMeasuredDimension(widthSize, heightSize);
			// The related view must already have layout params; only their width and height fields
			// are overwritten.
			if (relatedView != null) {
				relatedView.getLayoutParams().width = widthSize;
				relatedView.getLayoutParams().height = heightSize;
			}
		}
	}

	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setRelatedView(View relatedView) {
		this.relatedView = relatedView;
	}

	@Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Example: desired 200, max 150 and AT_MOST 180 give min(min(200, 180), 150) = 150, while
	 * EXACTLY 180 gives 180 and ignores the max.
	 */
	private int resolveAdjustedSize(int desiredSize, int maxSize, int measureSpec) {
		int result = desiredSize;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize =  MeasureSpec.getSize(measureSpec);
		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				// Parent says we can be as big as we want. Just don't be larger
				// than max size imposed on ourselves.
				result = Math.min(desiredSize, maxSize);
				break;
			case MeasureSpec.AT_MOST:
				// Parent says we can be as big as we want, up to specSize.
				// Don't be larger than specSize, and don't be larger than
				// the max size imposed on ourselves.
				result = Math.min(Math.min(desiredSize, specSize), maxSize);
				break;
			case MeasureSpec.EXACTLY:
				// No choice. Do what we are told.
				result = specSize;
				break;
		}
		return result;
	}

}
