package zs.weather.com.my_app.animation.animatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Falling snow over the weather background: translucent white flakes of different sizes that sink
 * slowly, swaying from side to side, and start again at the top once they leave the bottom. The
 * view animates itself while it is attached and shown (it and all its parents visible); when
 * hidden it stops redrawing.
 */
public class SnowView extends FallingView {

    /** One flake for this many square dp of the view. */
    private static final float AREA_PER_FLAKE_DP = 2500f;
    private static final int MAX_FLAKES = 120;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float[] mX = new float[0];
    private float[] mY = new float[0];
    /** Flake radius in px. */
    private float[] mRadius = new float[0];
    /** Fall speed in px per second. */
    private float[] mSpeed = new float[0];
    /** Sway: phase in radians, angular speed in radians per second and amplitude in px. */
    private float[] mPhase = new float[0];
    private float[] mSwaySpeed = new float[0];
    private float[] mSwayWidth = new float[0];

    public SnowView(Context context) {
        this(context, null);
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xCCFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int count = particleCount(w, h, AREA_PER_FLAKE_DP, MAX_FLAKES);
        mX = new float[count];
        mY = new float[count];
        mRadius = new float[count];
        mSpeed = new float[count];
        mPhase = new float[count];
        mSwaySpeed = new float[count];
        mSwayWidth = new float[count];
        for (int i = 0; i < count; i++) {
            resetFlake(i, w, h, true);
        }
    }

    /** A new flake just above the top edge, or anywhere in the view at the start. */
    private void resetFlake(int i, int w, int h, boolean anywhere) {
        mRadius[i] = (1.5f + mRandom.nextFloat() * 3f) * mDensity;
        // Bigger flakes fall a little faster.
        mSpeed[i] = (25 + mRadius[i] / mDensity * 12 + mRandom.nextFloat() * 20) * mDensity;
        mX[i] = mRandom.nextFloat() * w;
        mY[i] = anywhere ? mRandom.nextFloat() * h : -mRadius[i] - mRandom.nextFloat() * h * 0.2f;
        mPhase[i] = (float) (mRandom.nextFloat() * Math.PI * 2);
        mSwaySpeed[i] = 0.8f + mRandom.nextFloat() * 1.2f;
        mSwayWidth[i] = (6 + mRandom.nextFloat() * 14) * mDensity;
    }

    @Override
    void step(float seconds) {
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < mX.length; i++) {
            mY[i] += mSpeed[i] * seconds;
            mPhase[i] += mSwaySpeed[i] * seconds;
            if (mY[i] - mRadius[i] > h) {
                resetFlake(i, w, h, false);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mX.length; i++) {
            float x = mX[i] + (float) Math.sin(mPhase[i]) * mSwayWidth[i];
            canvas.drawCircle(x, mY[i], mRadius[i], mPaint);
        }
    }
}
