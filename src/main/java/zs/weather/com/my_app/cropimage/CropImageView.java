/*
 * Shows one bitmap fitted into the view with a square crop frame over it, and lets touch move or
 * resize that frame. layoutImage computes the image rectangle and a starting frame whenever the
 * bitmap or view size changes. onTouchEvent decides on ACTION_DOWN whether the touch resizes from
 * a corner, moves the frame or is ignored, and move and resize then keep the frame square and
 * inside the image. getCroppedBitmap maps the frame from view coordinates back into bitmap pixels
 * and cuts out that square.
 */
package zs.weather.com.my_app.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 显示一张图片和一个正方形裁剪框：拖动框内移动，拖动四角缩放
 */
public class CropImageView extends View {

    /**
     * The mode is chosen on ACTION_DOWN and kept until UP or CANCEL; a MODE_NONE touch is not
     * consumed.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_RESIZE = 2;

    private Bitmap mBitmap;
    /**
     * Where the bitmap is drawn (fit centre), in view coordinates.
     */
    private final RectF mImageRect = new RectF();
    /**
     * The square crop frame, in view coordinates, always inside mImageRect.
     */
    private final RectF mCrop = new RectF();

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Half-width of the square around each corner that starts a resize, 24dp each way.
     */
    private final float mTouchSlop;
    /**
     * The smallest frame side a resize allows, unless the image leaves less room than that.
     */
    private final float mMinSide;

    private int mMode = MODE_NONE;
    private float mLastX;
    private float mLastY;
    /**
     * While resizing: the fixed corner, and the direction (+1/-1) from it to the dragged one.
     */
    private float mAnchorX;
    private float mAnchorY;
    private int mSignX;
    private int mSignY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = dp(24);
        mMinSide = dp(48);
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(0xffffffff);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(dp(1.5f));
        mCornerPaint.setColor(0xffffffff);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setStrokeWidth(dp(4));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Safe to call before measuring: layoutImage returns early on a zero size, and
        // onSizeChanged lays the image out later.
        layoutImage(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage(w, h);
    }

    /**
     * Fits the bitmap in the view and centres a frame of 80% of its shorter side.
     */
    private void layoutImage(int width, int height) {
        if (mBitmap == null || width <= 0 || height <= 0) {
            return;
        }
        // Fit-centre scale. For example, a 2000×1000 bitmap in a 1000×1000 view gives min(0.5,
        // 1.0)=0.5, so it is drawn 1000×500 at top 250, with a starting frame side of 400.
        float scale = Math.min((float) width / mBitmap.getWidth(), (float) height / mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        float left = (width - w) / 2;
        float top = (height - h) / 2;
        mImageRect.set(left, top, left + w, top + h);
        float side = Math.min(w, h) * 0.8f;
        // The frame is reset on every layout, so a size change discards the frame the user set.
        mCrop.set(mImageRect.centerX() - side / 2, mImageRect.centerY() - side / 2,
                mImageRect.centerX() + side / 2, mImageRect.centerY() + side / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // Darken everything outside the frame.
        canvas.drawRect(0, 0, getWidth(), mCrop.top, mShadePaint);
        canvas.drawRect(0, mCrop.bottom, getWidth(), getHeight(), mShadePaint);
        // The side strips span only the frame's height, so they don't overlap the top and bottom
        // strips and shade twice.
        canvas.drawRect(0, mCrop.top, mCrop.left, mCrop.bottom, mShadePaint);
        canvas.drawRect(mCrop.right, mCrop.top, getWidth(), mCrop.bottom, mShadePaint);
        canvas.drawRect(mCrop, mFramePaint);
        // Corner marks are 16dp long but never more than a third of the frame side, so on a small
        // frame they don't meet.
        float len = Math.min(dp(16), mCrop.width() / 3);
        // The signs of dx and dy send each mark from its corner along the frame's edges, into the
        // frame.
        drawCorner(canvas, mCrop.left, mCrop.top, len, len);
        drawCorner(canvas, mCrop.right, mCrop.top, -len, len);
        drawCorner(canvas, mCrop.left, mCrop.bottom, len, -len);
        drawCorner(canvas, mCrop.right, mCrop.bottom, -len, -len);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, mCornerPaint);
        canvas.drawLine(x, y, x, y + dy, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                // Corners are tested first, so a touch near a corner resizes even though it also
                // lies inside the frame.
                if (startResize(x, y)) {
                    mMode = MODE_RESIZE;
                } else if (mCrop.contains(x, y)) {
                    mMode = MODE_MOVE;
                } else {
                    mMode = MODE_NONE;
                    // Returning false leaves the touch to other views, and the rest of this
                    // gesture is not delivered here.
                    return false;
                }
                // Stops parent views from intercepting the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_MOVE) {
                    // Moving uses the step since the last event, while resizing uses the absolute
                    // finger position against the anchor.
                    move(x - mLastX, y - mLastY);
                } else if (mMode == MODE_RESIZE) {
                    resize(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A touch within the slop of a corner resizes from it, keeping the opposite corner fixed.
     */
    private boolean startResize(float x, float y) {
        float[][] corners = {{mCrop.left, mCrop.top}, {mCrop.right, mCrop.top},
                {mCrop.left, mCrop.bottom}, {mCrop.right, mCrop.bottom}};
        for (float[] c : corners) {
            if (Math.abs(x - c[0]) <= mTouchSlop && Math.abs(y - c[1]) <= mTouchSlop) {
                // The sign is -1 on the left or top edge, and the anchor is the opposite corner;
                // for example, the top-left corner gives signs -1,-1 and anchor (right, bottom).
                mSignX = c[0] == mCrop.left ? -1 : 1;
                mSignY = c[1] == mCrop.top ? -1 : 1;
                mAnchorX = mSignX > 0 ? mCrop.left : mCrop.right;
                mAnchorY = mSignY > 0 ? mCrop.top : mCrop.bottom;
                return true;
            }
        }
        return false;
    }

    private void move(float dx, float dy) {
        // Clamps the step so the frame stays inside the image. For example, with the frame's left
        // edge 10 past the image's left and dx -30, max(-10, ...) gives -10.
        dx = Math.max(mImageRect.left - mCrop.left, Math.min(dx, mImageRect.right - mCrop.right));
        dy = Math.max(mImageRect.top - mCrop.top, Math.min(dy, mImageRect.bottom - mCrop.bottom));
        mCrop.offset(dx, dy);
    }

    private void resize(float x, float y) {
        float maxW = mSignX > 0 ? mImageRect.right - mAnchorX : mAnchorX - mImageRect.left;
        float maxH = mSignY > 0 ? mImageRect.bottom - mAnchorY : mAnchorY - mImageRect.top;
        // The largest square that fits between the anchor and the image edges on the dragged side.
        float max = Math.min(maxW, maxH);
        // If there is less room than mMinSide, the minimum drops to that room so min never exceeds
        // max.
        float min = Math.min(mMinSide, max);
        // The larger of the two finger distances sets the side, which keeps the frame square.
        float side = Math.max(Math.abs(x - mAnchorX), Math.abs(y - mAnchorY));
        side = Math.max(min, Math.min(side, max));
        // With a negative sign the frame extends back from the anchor, so the anchor corner stays
        // fixed.
        float left = mSignX > 0 ? mAnchorX : mAnchorX - side;
        float top = mSignY > 0 ? mAnchorY : mAnchorY - side;
        mCrop.set(left, top, left + side, top + side);
    }

    /**
     * The part of the bitmap under the frame, as a square bitmap; null before an image is laid out.
     */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return null;
        }
        // One factor serves both axes because the fit keeps the aspect ratio. For example, a
        // 2000-px-wide bitmap drawn 1000 wide gives 2, so a 400 frame becomes 800 pixels.
        float scale = mBitmap.getWidth() / mImageRect.width();
        int x = Math.round((mCrop.left - mImageRect.left) * scale);
        int y = Math.round((mCrop.top - mImageRect.top) * scale);
        int side = Math.round(mCrop.width() * scale);
        // The clamps keep rounding from pushing the square past the bitmap's edge, and side stays
        // at least 1 so createBitmap gets a valid size.
        x = Math.max(0, Math.min(x, mBitmap.getWidth() - 1));
        y = Math.max(0, Math.min(y, mBitmap.getHeight() - 1));
        side = Math.max(1, Math.min(side, Math.min(mBitmap.getWidth() - x, mBitmap.getHeight() - y)));
        return Bitmap.createBitmap(mBitmap, x, y, side, side);
    }
}
