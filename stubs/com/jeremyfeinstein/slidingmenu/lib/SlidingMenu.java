// Stand-in for SlidingMenu 1.3 (com.jeremyfeinstein.slidingmenu): a view with a menu behind the content that slides aside.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the behind view (the menu, setMenu) under the above view (the content, setContent). When
 * the menu shows, the content is moved aside by the behind width (right for LEFT, left for RIGHT);
 * the shadow drawable is drawn along the content's edge and the menu darkened by the fade degree
 * while partly covered. Dragging the content (anywhere with TOUCHMODE_FULLSCREEN, from its edge
 * with TOUCHMODE_MARGIN) moves it; a tap on the moved-aside content closes the menu.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIMATION_MS = 250;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final int mTouchSlop;
    private final float mDensity;
    private int mMode = LEFT;
    private int mBehindWidth = -1;
    private int mShadowWidth;
    private Drawable mShadowDrawable;
    private float mFadeDegree = 0.33f;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private boolean mMenuShowing;
    private ValueAnimator mAnimator;

    private float mDownX;
    private float mDownY;
    private float mDownOffset;
    private boolean mDragging;
    private boolean mTracking;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDensity = context.getResources().getDisplayMetrics().density;
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    /**
     * The content, lying above the menu.
     */
    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The menu, lying behind the content.
     */
    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * LEFT: the menu is at the left and the content moves right; RIGHT: the other way.
     */
    public void setMode(int mode) {
        // SlidingMenu throws IllegalStateException here and also accepts LEFT_RIGHT (2), a menu on
        // each side; this stub rejects it with IllegalArgumentException.
        if (mode != LEFT && mode != RIGHT) {
            throw new IllegalArgumentException("SlidingMenu mode must be LEFT or RIGHT");
        }
        mMode = mode;
        applyBehindWidth();
        setAboveOffset(mMenuShowing ? openOffset() : 0);
    }

    public void setBehindWidth(int width) {
        mBehindWidth = width;
        applyBehindWidth();
        setAboveOffset(mMenuShowing ? openOffset() : 0);
    }

    public void setShadowWidth(int pixels) {
        mShadowWidth = pixels;
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * How dark (0 to 1) the menu is while the content covers it.
     */
    public void setFadeDegree(float degree) {
        if (degree < 0 || degree > 1) {
            throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
        }
        mFadeDegree = degree;
        invalidate();
    }

    public void setTouchModeAbove(int mode) {
        if (mode != TOUCHMODE_FULLSCREEN && mode != TOUCHMODE_MARGIN && mode != TOUCHMODE_NONE) {
            throw new IllegalStateException("TouchMode must be set to either TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
        }
        mTouchModeAbove = mode;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        // SlidingMenu also has showMenu(boolean animate) and open and close listeners; here
        // showing always animates and no listener is told.
        mMenuShowing = true;
        animateAboveTo(openOffset());
    }

    public void showContent() {
        mMenuShowing = false;
        animateAboveTo(0);
    }

    private int behindWidth() {
        if (mBehindWidth > 0) {
            return mBehindWidth;
        }
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int openOffset() {
        return mMode == LEFT ? behindWidth() : -behindWidth();
    }

    private void applyBehindWidth() {
        LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
        lp.width = mBehindWidth > 0 ? mBehindWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = (mMode == LEFT ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;
        mBehind.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mAnimator == null || !mAnimator.isRunning()) {
            setAboveOffset(mMenuShowing ? openOffset() : 0);
        }
    }

    private void animateAboveTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mAbove.getTranslationX(), offset);
        // A fixed 250 ms; SlidingMenu works the duration out from the distance left and the fling
        // speed.
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAboveOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setAboveOffset(float offset) {
        mAbove.setTranslationX(offset);
        // Only the visible part of the menu takes touches.
        mBehind.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        invalidate();
    }

    /**
     * How far open the menu is, 0 to 1.
     */
    private float openFraction() {
        int width = behindWidth();
        return width == 0 ? 0 : Math.min(1f, Math.abs(mAbove.getTranslationX()) / width);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // SlidingMenu also slides the menu by its behind scroll scale as the content moves; here
        // the menu stays still and is only darkened.
        super.dispatchDraw(canvas);
        float offset = mAbove.getTranslationX();
        if (offset == 0) {
            return;
        }
        // Darken the menu by the part the content still covers, then draw the content's shadow.
        int alpha = (int) (mFadeDegree * (1 - openFraction()) * 255);
        if (alpha > 0) {
            canvas.save();
            if (mMode == LEFT) {
                canvas.clipRect(0, 0, offset, getHeight());
            } else {
                canvas.clipRect(getWidth() + offset, 0, getWidth(), getHeight());
            }
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        if (mShadowDrawable != null && mShadowWidth > 0) {
            int edge = mMode == LEFT ? (int) offset : (int) (getWidth() + offset);
            if (mMode == LEFT) {
                mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, getHeight());
            } else {
                mShadowDrawable.setBounds(edge, 0, edge + mShadowWidth, getHeight());
            }
            mShadowDrawable.draw(canvas);
        }
    }

    /** Whether a touch at x lies on the content as it is now placed. */
    private boolean onAbove(float x) {
        float offset = mAbove.getTranslationX();
        return x >= offset && x <= getWidth() + offset;
    }

    /** Whether a drag may start at x with the menu closed. */
    private boolean canStartDrag(float x) {
        switch (mTouchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                float margin = 48 * mDensity;
                return mMode == LEFT ? x <= margin : x >= getWidth() - margin;
            default:
                return false;
        }
    }

    /**
     * Whether a view under (x, y) inside v (v's coordinates) can itself scroll horizontally by
     * direction, as a ViewPager not on its first page can; the drag is then left to it.
     */
    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && x + group.getScrollX() >= child.getLeft() && x + group.getScrollX() < child.getRight()
                        && y + group.getScrollY() >= child.getTop() && y + group.getScrollY() < child.getBottom()
                        && canScroll(child, direction, x + group.getScrollX() - child.getLeft(),
                        y + group.getScrollY() - child.getTop())) {
                    return true;
                }
            }
        }
        return v.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // There are no ignored views (addIgnoredView) and no setTouchModeBehind. With the menu
        // open, a touch on the menu is left to it, and only the content can start a drag.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mAbove.getTranslationX();
                mDragging = false;
                mTracking = mMenuShowing ? onAbove(mDownX) : canStartDrag(mDownX);
                // With the menu open, the moved-aside content takes the touch (a tap closes it).
                return mMenuShowing && onAbove(mDownX);
            case MotionEvent.ACTION_MOVE:
                if (mTracking && mTouchModeAbove != TOUCHMODE_NONE) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    boolean towardMenu = mMode == LEFT ? dx > 0 : dx < 0;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                            && (mMenuShowing || towardMenu)
                            && (mMenuShowing || !canScroll(mAbove, (int) -dx, mDownX - mAbove.getTranslationX(), mDownY))) {
                        mDragging = true;
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mTracking;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mTouchModeAbove != TOUCHMODE_NONE
                        && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    float offset = mDownOffset + ev.getX() - mDownX;
                    int open = openOffset();
                    offset = open > 0 ? Math.max(0, Math.min(open, offset)) : Math.min(0, Math.max(open, offset));
                    setAboveOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // SlidingMenu also weighs fling speed and distance. Here only where the
                    // content is at release decides: 0.6 of the behind width open shows the menu,
                    // and 0.4 closes it.
                    if (openFraction() > 0.5f) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (mMenuShowing && onAbove(ev.getX())) {
                    showContent();
                }
                mDragging = false;
                mTracking = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    if (mMenuShowing) {
                        showMenu();
                    } else {
                        showContent();
                    }
                }
                mDragging = false;
                mTracking = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
