package zs.weather.com.my_app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import zs.weather.com.my_app.R;

/**
 * A panel that sits at the bottom of its parent (e.g. over a map) and opens upwards. It stacks two
 * children vertically: the handle (id drawerHandle), always shown, and the content (id
 * drawerContent), shown only while the panel is open. A tap on the handle, or any touch that starts
 * there (its own buttons included), toggles the panel; a swipe up on it opens, a swipe down closes.
 * The panel slides while it changes; the content's visibility changes at once, and the listener
 * hears each change.
 */
public class DrawerLayout extends LinearLayout {

    private static final long ANIM_DURATION = 250;

    private View mHandle;
    private View mContent;
    private boolean mOpened = false;
    private DrawerListener mListener;
    private ObjectAnimator mAnimator;

    private final int mTouchSlop;
    private boolean mTrackingHandle;
    private boolean mMoved;
    private float mDownX;
    private float mDownY;
    private final Rect mHandleRect = new Rect();

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandle = findViewById(R.id.drawerHandle);
        mContent = findViewById(R.id.drawerContent);
        if (mHandle == null && getChildCount() > 0) {
            mHandle = getChildAt(0);
        }
        if (mContent == null && getChildCount() > 1) {
            mContent = getChildAt(1);
        }
        applyState();
    }

    /**
     * Sets the state without animation and without calling the listener: 1 is closed (content
     * hidden), any other value open.
     */
    public void setInitialState(int state) {
        mOpened = state != 1;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setTranslationY(0);
        applyState();
    }

    public void setDrawerListener(DrawerListener listener) {
        mListener = listener;
    }

    private void applyState() {
        if (mContent != null) {
            mContent.setVisibility(mOpened ? View.VISIBLE : View.GONE);
        }
    }

    private void toggle() {
        if (mOpened) {
            close();
        } else {
            open();
        }
    }

    private void open() {
        if (mOpened) {
            return;
        }
        mOpened = true;
        int contentHeight = 0;
        if (mContent != null) {
            mContent.setVisibility(View.VISIBLE);
            int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            contentHeight = mContent.getMeasuredHeight();
        }
        // The panel grows upwards by the content's height; it starts that far down and slides up.
        slide(contentHeight);
        if (mListener != null) {
            mListener.drawerOpened();
        }
    }

    private void close() {
        if (!mOpened) {
            return;
        }
        mOpened = false;
        int contentHeight = 0;
        if (mContent != null) {
            contentHeight = mContent.getHeight();
            mContent.setVisibility(View.GONE);
        }
        // The handle drops by the content's height; it starts that far up and slides down.
        slide(-contentHeight);
        if (mListener != null) {
            mListener.drawerClosed();
        }
    }

    private void slide(float from) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (from == 0) {
            setTranslationY(0);
            return;
        }
        mAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, from, 0f);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                setTranslationY(0);
            }
        });
        mAnimator.start();
    }

    private boolean isInHandle(float x, float y) {
        if (mHandle == null || mHandle.getVisibility() != View.VISIBLE) {
            return false;
        }
        mHandle.getHitRect(mHandleRect);
        return mHandleRect.contains((int) x, (int) y);
    }

    /**
     * Watches touches that start on the handle while still passing them to its children, so the
     * handle reacts even where a child (such as a button) takes the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTrackingHandle = isInHandle(ev.getX(), ev.getY());
                mMoved = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTrackingHandle && !mMoved) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
                        // A vertical swipe: up opens, down closes.
                        mMoved = true;
                        if (dy < 0) {
                            open();
                        } else {
                            close();
                        }
                    } else if (Math.abs(dx) > mTouchSlop) {
                        // A sideways drag is neither a tap nor a swipe.
                        mMoved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTrackingHandle && !mMoved) {
                    toggle();
                }
                mTrackingHandle = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTrackingHandle = false;
                break;
        }
        // Every touch on the panel stays here (its release must arrive even when no child takes
        // it), so nothing reaches the map below through the panel.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public interface DrawerListener {
        void drawerOpened();

        void drawerClosed();
    }
}
