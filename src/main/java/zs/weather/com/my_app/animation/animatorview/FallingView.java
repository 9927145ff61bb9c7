package zs.weather.com.my_app.animation.animatorview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Base of the falling rain and snow: the view moves its particles every frame (step) and redraws
 * while it is attached and shown (it and all its parents visible); when hidden it stops redrawing.
 */
abstract class FallingView extends View {

    /** Redraw interval while animating, about 30 frames a second. */
    private static final long FRAME_MS = 33;

    final Random mRandom = new Random();
    /** Screen density: px per dp. */
    final float mDensity;

    private boolean mAttached;
    private boolean mRunning;
    private long mLastFrameTime;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (!mAttached || !isShown()) {
                mRunning = false;
                return;
            }
            long now = SystemClock.uptimeMillis();
            step(Math.min(100, now - mLastFrameTime) / 1000f);
            mLastFrameTime = now;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    /** How many particles a view of w x h px holds: one for each areaPerParticleDp square dp, at most max. */
    int particleCount(int w, int h, float areaPerParticleDp, int max) {
        float areaDp = (w / mDensity) * (h / mDensity);
        return (int) Math.min(max, Math.max(0, areaDp / areaPerParticleDp));
    }

    /** Moves the particles on by the given time. */
    abstract void step(float seconds);

    private void updateRunning() {
        boolean shouldRun = mAttached && isShown();
        if (shouldRun && !mRunning) {
            mRunning = true;
            mLastFrameTime = SystemClock.uptimeMillis();
            removeCallbacks(mFrame);
            postDelayed(mFrame, FRAME_MS);
        } else if (!shouldRun && mRunning) {
            mRunning = false;
            removeCallbacks(mFrame);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        updateRunning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateRunning();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateRunning();
    }
}
