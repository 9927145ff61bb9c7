package zs.weather.com.my_app.animation.animatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Falling rain over the weather background: slanted translucent streaks that fall at different
 * speeds and start again at the top once they leave the bottom. The view animates itself while it
 * is attached and shown (it and all its parents visible); when hidden it stops redrawing.
 */
public class RainView extends FallingView {

    /** One drop for this many square dp of the view. */
    private static final float AREA_PER_DROP_DP = 1800f;
    private static final int MAX_DROPS = 150;
    /** Horizontal drift per unit of fall: the rain slants slightly to the left. */
    private static final float SLANT = -0.18f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float[] mX = new float[0];
    private float[] mY = new float[0];
    /** Streak length in px. */
    private float[] mLength = new float[0];
    /** Fall speed in px per second. */
    private float[] mSpeed = new float[0];

    public RainView(Context context) {
        this(context, null);
    }

    public RainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x99FFFFFF);
        mPaint.setStrokeWidth(Math.max(1f, 1.2f * mDensity));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int count = particleCount(w, h, AREA_PER_DROP_DP, MAX_DROPS);
        mX = new float[count];
        mY = new float[count];
        mLength = new float[count];
        mSpeed = new float[count];
        for (int i = 0; i < count; i++) {
            resetDrop(i, w, h, true);
        }
    }

    /** A new drop somewhere above the top edge, or anywhere in the view at the start. */
    private void resetDrop(int i, int w, int h, boolean anywhere) {
        mLength[i] = (12 + mRandom.nextFloat() * 14) * mDensity;
        mSpeed[i] = (500 + mRandom.nextFloat() * 350) * mDensity;
        // Drops drift left while falling, so they may start to the right of the view.
        mX[i] = mRandom.nextFloat() * (w + h * -SLANT);
        mY[i] = anywhere ? mRandom.nextFloat() * h : -mLength[i] - mRandom.nextFloat() * h * 0.3f;
    }

    @Override
    void step(float seconds) {
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < mX.length; i++) {
            float dy = mSpeed[i] * seconds;
            mY[i] += dy;
            mX[i] += dy * SLANT;
            if (mY[i] > h || mX[i] < -mLength[i]) {
                resetDrop(i, w, h, false);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mX.length; i++) {
            canvas.drawLine(mX[i], mY[i], mX[i] + mLength[i] * SLANT, mY[i] + mLength[i], mPaint);
        }
    }
}
