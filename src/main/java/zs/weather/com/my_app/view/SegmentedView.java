/*
 * Draws and handles taps on a segmented control whose segments always split the inner width evenly
 * by label count. onMeasure asks for the summed label widths, while onDraw and indexAt share the
 * same even split, so a tap maps to the segment drawn under it. Drawing and touch handling both
 * read the label array, the selected index and mInvalidate, and each setter invalidates so the
 * next draw shows the change. A tap passes through onTouchEvent, select and isSelectable before
 * the listener hears of it.
 */
package zs.weather.com.my_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal segments in a rounded frame, one of them selected (filled). The labels come from
 * setSegmentStrings or, for a view inflated from a layout, from the res-auto attribute "segments"
 * (comma-separated, e.g. app:segments="中山,国内,国外"). A tap selects the segment under the finger
 * and reports it to the ECSegmentedControlListener; setSelectedIndex selects without reporting.
 * After setmInvalidate(false) only segment 0 can be chosen: taps on the others change nothing.
 */
public class SegmentedView extends View {

    private static final int DEFAULT_COLOR = 0xFF2A8BE8;
    private static final int DISABLED_TEXT_COLOR = 0xFFB0B0B0;

    /**
     * Never null: the default, the constructor and setSegmentStrings all leave an array, so length
     * checks are enough. Elements may still be null, and onMeasure and onDraw treat them as "".
     */
    private String[] mSegmentStrings = new String[0];
    /**
     * Can point past the labels, because setSelectedIndex accepts any non-negative index while
     * there are none; onDraw checks the range before filling.
     */
    private int mSelectedIndex = 0;
    /** false: only segment 0 may be selected by a tap. */
    private boolean mInvalidate = true;
    private ECSegmentedControlListener mListener;

    private int mColor = DEFAULT_COLOR;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mPath = new Path();
    /** The selected segment's outline and its corner radii, reused by each draw. */
    private final RectF mSelectedRect = new RectF();
    private final float[] mRadii = new float[8];
    private float mCorner;
    private float mStroke;
    /** Segment index under the finger at ACTION_DOWN, or -1. */
    private int mDownIndex = -1;

    public SegmentedView(Context context) {
        this(context, null);
    }

    public SegmentedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Corner and stroke are dp turned into pixels: at density 2 the corner is 10 px and the
        // stroke 2 px. The max keeps the stroke at least 1 px on densities below 1, so 0.75 gives
        // 1.
        float density = getResources().getDisplayMetrics().density;
        mCorner = 5 * density;
        mStroke = Math.max(1f, 1 * density);

        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(mStroke);
        mFramePaint.setColor(mColor);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(mColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));

        if (attrs != null) {
            String segments = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "segments");
            if (segments != null && segments.length() > 0) {
                // Trimming turns "a, b ,c" into three labels "a", "b" and "c". Trailing commas add
                // no segment, since split drops trailing empty strings.
                String[] parts = segments.split(",");
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = parts[i].trim();
                }
                mSegmentStrings = parts;
            }
        }
        setClickable(true);
    }

    public void setSegmentStrings(String[] segmentStrings) {
        // The copy means later writes to the caller's array can't change the labels without a
        // redraw. A selection past the new end falls back to 0, so index 3 with two labels becomes
        // 0.
        mSegmentStrings = segmentStrings == null ? new String[0] : segmentStrings.clone();
        if (mSelectedIndex >= mSegmentStrings.length) {
            mSelectedIndex = 0;
        }
        // A new layout is needed because onMeasure sums the label widths.
        requestLayout();
        invalidate();
    }

    /**
     * Selects the segment without calling the listener. An index outside the segments is ignored
     * while segments exist.
     */
    public void setSelectedIndex(int index) {
        // With no labels, an index such as 5 is stored here, and a later setSegmentStrings with
        // fewer labels resets it to 0.
        if (index < 0 || (mSegmentStrings.length > 0 && index >= mSegmentStrings.length)) {
            return;
        }
        mSelectedIndex = index;
        invalidate();
    }

    public void setECSegmentedControlListener(ECSegmentedControlListener listener) {
        mListener = listener;
    }

    /**
     * false allows only segment 0 to be chosen (the others are drawn greyed), true allows all.
     */
    public void setmInvalidate(boolean invalidate) {
        // The current selection is kept: a selected index other than 0 stays filled after false.
        // It just can't be chosen again by a tap.
        mInvalidate = invalidate;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // The wanted size is the text height plus 8 dp above and below, and each label's width
        // plus 12 dp on each side. At density 2, with no padding and labels 40 px and 60 px wide,
        // the width is 88 + 108 = 196. resolveSize then fits this to the parent's spec.
        int desiredHeight = (int) (textHeight + 16 * density) + getPaddingTop() + getPaddingBottom();
        int desiredWidth = getPaddingLeft() + getPaddingRight();
        for (String s : mSegmentStrings) {
            desiredWidth += (int) (mTextPaint.measureText(s == null ? "" : s) + 24 * density);
        }
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mSegmentStrings.length;
        // The frame is inset by half the stroke, because a stroke is centred on its path; this
        // keeps the outline inside the padding.
        float half = mStroke / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        if (right <= left || bottom <= top) {
            return;
        }
        mRect.set(left, top, right, bottom);
        if (count == 0) {
            canvas.drawRoundRect(mRect, mCorner, mCorner, mFramePaint);
            return;
        }
        // With a 300 px inner width and 3 labels each segment is 100 px, so segment 1 spans 100 to
        // 200 px from left.
        float segWidth = (right - left) / count;

        // Selected segment: filled, rounded only on the outer corners.
        if (mSelectedIndex >= 0 && mSelectedIndex < count) {
            float sl = left + segWidth * mSelectedIndex;
            float sr = sl + segWidth;
            // Only the end segments round their outer corners to match the frame. A single segment
            // is both first and last, so all four of its corners round.
            boolean first = mSelectedIndex == 0;
            boolean last = mSelectedIndex == count - 1;
            // corners clockwise from top left, x and y radius each
            mRadii[0] = mRadii[1] = mRadii[6] = mRadii[7] = first ? mCorner : 0;
            mRadii[2] = mRadii[3] = mRadii[4] = mRadii[5] = last ? mCorner : 0;
            mSelectedRect.set(sl, top, sr, bottom);
            mPath.reset();
            mPath.addRoundRect(mSelectedRect, mRadii, Path.Direction.CW);
            canvas.drawPath(mPath, mFillPaint);
        }

        // The frame and dividers go on after the fill so they stay visible on top of it.
        canvas.drawRoundRect(mRect, mCorner, mCorner, mFramePaint);
        for (int i = 1; i < count; i++) {
            float x = left + segWidth * i;
            canvas.drawLine(x, top, x, bottom, mFramePaint);
        }

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent from the midline
        // places the glyphs' centre on the segment's centre.
        float baseline = (top + bottom) / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < count; i++) {
            // The selected label is white on the fill even when it isn't selectable; only
            // unselected labels turn grey.
            if (i == mSelectedIndex) {
                mTextPaint.setColor(0xFFFFFFFF);
            } else if (!isSelectable(i)) {
                mTextPaint.setColor(DISABLED_TEXT_COLOR);
            } else {
                mTextPaint.setColor(mColor);
            }
            String text = mSegmentStrings[i] == null ? "" : mSegmentStrings[i];
            canvas.drawText(text, left + segWidth * i + segWidth / 2, baseline, mTextPaint);
        }
    }

    private boolean isSelectable(int index) {
        return mInvalidate || index == 0;
    }

    /**
     * Uses the same even split as onDraw, without the half-stroke inset, and returns -1 for x
     * outside the padded area. An x at the right edge gives count, which min clamps to the last
     * index: width 300, 3 labels and x = 300 give 3, then 2.
     */
    private int indexAt(float x) {
        int count = mSegmentStrings.length;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (count == 0 || width <= 0 || x < left || x > left + width) {
            return -1;
        }
        int index = (int) ((x - left) / (width / count));
        return Math.min(index, count - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so a disabled view doesn't consume the touch.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is consumed even off the segments, so the view still receives the up
                // for this gesture.
                mDownIndex = indexAt(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                int index = indexAt(event.getX());
                // A tap counts only when the up lands on the down's segment and within the view's
                // height. Sliding to another segment, or off the top or bottom, drops it.
                if (index != -1 && index == mDownIndex && event.getY() >= 0 && event.getY() <= getHeight()) {
                    select(index);
                    // performClick runs for any matched tap, selectable or not; select does its
                    // own check.
                    performClick();
                }
                mDownIndex = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDownIndex = -1;
                return true;
            default:
                return true;
        }
    }

    /** A tap on a selectable segment selects it and reports it, even when already selected. */
    private void select(int index) {
        if (!isSelectable(index)) {
            return;
        }
        mSelectedIndex = index;
        invalidate();
        if (mListener != null) {
            mListener.onSelectIndex(index);
        }
    }

    public interface ECSegmentedControlListener {
        void onSelectIndex(int index);
    }
}
