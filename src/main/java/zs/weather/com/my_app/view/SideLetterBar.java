/*
 * Maps a vertical position to one entry of a fixed label list. onDraw puts the entries in equal
 * cells of the padded height, and onTouchEvent finds the touched entry by dividing the same
 * height. The two share mChoose and mShowBg: touches set them and invalidate, and the next draw
 * highlights the chosen entry and tints the background. The listener and the overlay are both
 * optional.
 */
package zs.weather.com.my_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The vertical letter index of the city list: "定位", "热门", then "A" to "Z", spread evenly over
 * the height. Touching or sliding over it reports the letter under the finger each time it changes
 * and shows that letter in the overlay TextView until the finger lifts.
 */
public class SideLetterBar extends View {

    private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private static final int TEXT_COLOR = 0xFF5C5C5C;
    private static final int TEXT_COLOR_PRESSED = 0xFF2A8BE8;
    private static final int BACKGROUND_PRESSED = 0x33000000;

    /**
     * Index of the entry under the finger, or -1 when no finger is down. The new index is compared
     * with it so that the listener fires only on a change.
     */
    private int mChoose = -1;
    private boolean mShowBg = false;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener mListener;
    private TextView mOverlay;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The TextView that shows the touched letter; it is made visible while a finger is on the bar
     * and hidden afterwards.
     */
    public void setOverlay(TextView overlay) {
        mOverlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The tint is painted first so the letters are drawn over it.
        if (mShowBg) {
            canvas.drawColor(BACKGROUND_PRESSED);
        }
        int width = getWidth();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0 || width <= 0) {
            return;
        }
        // A 560 px inner height over the 28 entries gives 20 px cells.
        float cell = (float) height / LETTERS.length;
        // Two-character entries must fit the bar's width; single letters are limited by the cell
        // height.
        float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        // With 20 px cells and a 40 px width, the candidates are 16 and about 18.2, so the size is
        // 16 px unless 12 sp is smaller.
        float textSize = Math.min(maxSize, Math.min(cell * 0.8f, width / 2.2f));
        mPaint.setTextSize(textSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? TEXT_COLOR_PRESSED : TEXT_COLOR);
            mPaint.setFakeBoldText(i == mChoose);
            float centerY = getPaddingTop() + cell * i + cell / 2;
            canvas.drawText(LETTERS[i], width / 2f, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The position is a fraction of the padded height times the entry count. y = 250 with 10
        // px top padding and a 560 px height gives 240 / 560 × 28 = 12, the entry "K".
        int index = height <= 0 ? -1
                : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // Clamping means a slide past either end keeps choosing the first or last entry rather
        // than none. With no height every touch lands on entry 0.
        if (index < 0) {
            index = 0;
        } else if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mShowBg = true;
                // A finger that rests or moves within one cell triggers only one call.
                if (index != mChoose) {
                    mChoose = index;
                    String letter = LETTERS[index];
                    if (mListener != null) {
                        mListener.onLetterChanged(letter);
                    }
                    if (mOverlay != null) {
                        mOverlay.setText(letter);
                        mOverlay.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mShowBg = false;
                // Resetting to -1 lets the next touch report its entry even if it is the same as
                // before.
                mChoose = -1;
                if (mOverlay != null) {
                    mOverlay.setVisibility(View.GONE);
                }
                invalidate();
                break;
        }
        // Every event is consumed so the bar keeps getting the moves and the up of the gesture.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
