/*
 * Lays out exactly two children on one row: the first child (title) is placed at the left and the
 * second (value) at the right. Widths come from both children's own desired widths, the free
 * width, and a minimum width that protects one of them. The preferTitle flag picks which child
 * keeps its full desired width. onMeasure caches both children and sizes them, and onLayout then
 * places them from those measured sizes, so layout depends on a measure pass having run first. The
 * title's vertical position follows mTitleGravity, while the value is always bottom-aligned.
 */
package eu.inmite.android.fw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.inmite.android.fw.R;

/**
 * Holds two children, childs that are above a specified minimum width are
 * guaranteed to keep that width with no squeezing.  In any case if its
 * possible to have children align at their minimum widths, the higher priority
 * child expands to fill the remaining space if there is some.
 */
public class RowHolderLayout extends ViewGroup {

    /**
     * In dp; it is multiplied by the display density before use.
     */
    private static final int DEFAULT_MINIMUM_TITLE_WIDTH = 52;

    private View mViewLeft;
    private View mViewRight;
    private boolean mPreferTitle;
    /**
     * Pixels; for example, the default at density 2.0 is 52 * 2.0 = 104 px.
     */
    private final int mMinimumTitleWidth;

    private int mTitleGravity = Gravity.BOTTOM;

    /**
     * The XML attributes can override the minimum width, the preferTitle flag and the title
     * gravity; each one falls back to its default when absent.
     */
    public RowHolderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final float density = context.getResources().getDisplayMetrics().density;
        final float defaultMinimumTitleWidth = DEFAULT_MINIMUM_TITLE_WIDTH * density;

        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.RowHolderLayout);
        mMinimumTitleWidth = (int) attributes.getDimension(
                R.styleable.RowHolderLayout_layout_minTitleWidth, defaultMinimumTitleWidth);

        mPreferTitle = attributes.getBoolean(R.styleable.RowHolderLayout_layout_preferTitle, false);
        mTitleGravity = attributes.getInteger(R.styleable.RowHolderLayout_layout_titleGravity, Gravity.BOTTOM);
        attributes.recycle();
    }

    /**
     * Helper constructor which adds two TextView's.
     *
     * @param context     Current context
     * @param title       Text which view should hold in TextView on the left
     * @param value       Text which view should hold in TextView on the right
     * @param textAppearance textAppearance style resource for both TextViews
     */
    public RowHolderLayout(Context context, CharSequence title, CharSequence value, int textAppearance) {
        // This path never reads XML attributes, so preferTitle stays false and the title gravity
        // stays BOTTOM.
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        final int p = (int) (2 * density);
        mMinimumTitleWidth = (int) (DEFAULT_MINIMUM_TITLE_WIDTH * density);
        setPadding(p, p, p, p);

        TextView vValue = new TextView(context, null, 0);
        vValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        vValue.setText(value);
        vValue.setTextSize(12.f);
        vValue.setPadding(p, p, p, p);
        vValue.setId(998);
        vValue.setTextAppearance(context, textAppearance);

        TextView vTitle = new TextView(context, null, 0);
        vTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        vTitle.setText(title);
        vTitle.setPadding(p, p, p, p);
        vTitle.setTextSize(12.f);
        vTitle.setId(999);
        vTitle.setTextAppearance(context, textAppearance);

        // The title is added first so that it becomes child 0, which onMeasure treats as the left
        // view.
        addView(vTitle);
        addView(vValue);
    }

    /**
     * Constructor which uses the default textAppearance.
     */
    public RowHolderLayout(Context context, CharSequence title, CharSequence value) {
        // A textAppearance of 0 is passed straight to both TextViews.
        this(context, title, value, 0);
    }

    public RowHolderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout has to have exactly two children at measure time; any other count throws.
        if (getChildCount() != 2) {
            throw new UnsupportedOperationException("currently this view only supports two children, not " + getChildCount());
        }

        mViewLeft = getChildAt(0);
        mViewRight = getChildAt(1);

        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // In the first pass, UNSPECIFIED lets each child report its full natural width.
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.UNSPECIFIED);

        mViewLeft.measure(childWidthSpec, heightMeasureSpec);
        mViewRight.measure(childWidthSpec, heightMeasureSpec);

        final int rightDesiredWidth = mViewRight.getMeasuredWidth();
        final int leftDesiredWidth = mViewLeft.getMeasuredWidth();

        int leftWidth;
        int rightWidth;
        if (mPreferTitle) {
            // The minimum width protects the right child here. Example: left wants 150, right
            // wants 80, maxWidth 200. rightWidth = 52 and newWidth = 50, so the left view shrinks
            // to 148.
            rightWidth = Math.min(mMinimumTitleWidth, rightDesiredWidth);
            int newWidth = maxWidth - leftDesiredWidth;
            if (newWidth < rightWidth) {
                leftWidth = leftDesiredWidth + (newWidth - rightWidth);
            } else {
                leftWidth = leftDesiredWidth;
                rightWidth = Math.min(newWidth, rightDesiredWidth);
            }
        } else {
            // Example (maxWidth 200, min 52): left wants 80 and right wants 150, so leftWidth = 52
            // and newWidth = 50. Because 50 < 52, the right view shrinks to 148 and the left stays
            // at 52. If the right view wants only 100 instead, it keeps 100 and the left view
            // fills the remaining 100.
            leftWidth = Math.min(mMinimumTitleWidth, leftDesiredWidth);
            int newWidth = maxWidth - rightDesiredWidth;
            if (newWidth < leftWidth) {
                rightWidth = rightDesiredWidth - (leftWidth - newWidth);
            } else {
                rightWidth = rightDesiredWidth;
                leftWidth = newWidth;
            }
        }

        // UNSPECIFIED, so a child that wraps at its new width may grow taller.
        final int heightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(Math.max(
                        mViewLeft.getMeasuredHeight(), mViewRight.getMeasuredHeight()),
                        getSuggestedMinimumHeight()), MeasureSpec.UNSPECIFIED);

        mViewLeft.measure(MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY),
                heightSpec);
        mViewRight.measure(MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY),
                heightSpec);
        final int maxHeight = Math.max(mViewLeft.getMeasuredHeight(), mViewRight.getMeasuredHeight())
                + (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // These are the widths from the last onMeasure, and mViewLeft and mViewRight are set only
        // there.
        final int leftWidth = mViewLeft.getMeasuredWidth();
        final int rightWidth = mViewRight.getMeasuredWidth();

        final int horizontal = getPaddingLeft();
        final int endHorizontal = getPaddingRight();
        final int verticalPad = getPaddingBottom();

        final int verticalLeft = getTop(getPaddingTop(), verticalPad, mViewLeft);
        mViewLeft.layout(horizontal, verticalLeft,
                horizontal + leftWidth, (verticalLeft + (mViewLeft.getMeasuredHeight())));

        // The right child ignores the gravity setting and always sits on the bottom padding.
        final int verticalRight = getMeasuredHeight() - verticalPad - mViewRight.getMeasuredHeight();
        final int horizontalRight = (getMeasuredWidth() - endHorizontal - rightWidth);
        mViewRight.layout(horizontalRight, verticalRight,
                getWidth() - endHorizontal,
                verticalRight + (mViewRight.getMeasuredHeight()));
    }

    /**
     * Gravity is compared for exact equality, so combined values such as TOP|LEFT fall through to
     * bottom alignment.
     */
    private int getTop(int padding, int endPadding, View view) {
        if (mTitleGravity == Gravity.BOTTOM) {
            return getHeight() - endPadding - view.getMeasuredHeight();
        } else {
            if (mTitleGravity == Gravity.TOP) {
                return padding;
            } else {
                if (mTitleGravity == Gravity.CENTER_VERTICAL || mTitleGravity == Gravity.CENTER) {
                    return padding + (getHeight() - endPadding - padding - view.getMeasuredHeight()) / 2;
                }
            }
        }
        return getHeight() - endPadding - view.getMeasuredHeight();
    }

    /**
     * Works before the first measure by reading child 0 directly.
     */
    public View getViewLeft() {
        if (mViewLeft == null) {
            mViewLeft = getChildAt(0);
        }
        return mViewLeft;
    }

    public View getViewRight() {
        if (mViewRight == null) {
            mViewRight = getChildAt(1);
        }
        return mViewRight;
    }

    public void setPreferTitle(boolean prefer) {
        mPreferTitle = prefer;
        requestLayout();
    }

    /**
     * Only the title's vertical placement changes; the right child is unaffected.
     */
    public void setGravity(int gravity) {
        mTitleGravity = gravity;
        requestLayout();
    }
}
