/*
 * getItemOffsets reserves a strip of divider thickness on the right and bottom of each cell, and
 * onDraw paints the divider into exactly those strips, so the two must agree. Both ask
 * isLastColumn and isLastRow, which work from the adapter position alone and assume items fill
 * rows left to right. When the theme gives no divider, both methods do nothing: no offsets and no
 * drawing.
 */
package zs.weather.com.my_app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Grid dividers for a RecyclerView: the theme's list divider is drawn under every cell and on the
 * right of every cell, except under the last row and right of the last column. Cells are assumed
 * to take one span each.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The theme's list divider attribute, read once in the constructor.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // This is null when the theme defines no listDivider; onDraw and getItemOffsets both check
        // for that.
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || parent.getAdapter() == null) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Children that are being removed or animated out have no adapter position and get no
            // divider.
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            boolean lastColumn = isLastColumn(position, spanCount);
            if (!isLastRow(position, spanCount, itemCount)) {
                // Under the cell, reaching across the vertical line on its right.
                int left = child.getLeft() - params.leftMargin;
                // The line under a cell is extended by one divider width, so it also covers the
                // corner where it meets the vertical line on the right.
                int right = child.getRight() + params.rightMargin + (lastColumn ? 0 : dividerWidth());
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + dividerHeight());
                mDivider.draw(c);
            }
            if (!lastColumn) {
                // On the right of the cell.
                int top = child.getTop() - params.topMargin;
                int bottom = child.getBottom() + params.bottomMargin;
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, top, left + dividerWidth(), bottom);
                mDivider.draw(c);
            }
        }
    }

    private int dividerWidth() {
        // A drawable with no intrinsic size, such as a ColorDrawable that reports -1, still gets a
        // 1 px line.
        return Math.max(1, mDivider.getIntrinsicWidth());
    }

    private int dividerHeight() {
        return Math.max(1, mDivider.getIntrinsicHeight());
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // A linear layout counts as one column, so every item is in the last column and only
        // horizontal lines are drawn.
        return 1;
    }

    private boolean isLastColumn(int pos, int spanCount) {
        // With spanCount 3, positions 2, 5 and 8 give (pos + 1) % 3 == 0, so those items are last
        // in their row.
        return (pos + 1) % spanCount == 0;
    }

    private boolean isLastRow(int pos, int spanCount, int childCount) {
        // With 7 items and spanCount 3, 7 % 3 = 1, so only position 6 is in the last row; with 6
        // items the remainder is 0, so the last row is a full 3 items and holds positions 3 to 5.
        int lastRowCount = childCount % spanCount;
        if (lastRowCount == 0) {
            lastRowCount = spanCount;
        }
        return pos >= childCount - lastRowCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // Without an adapter the count is 0, so isLastRow is true for every position and no bottom
        // offset is given.
        int childCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // These offsets are the gaps that onDraw fills, one divider width on the right and one
        // divider height below.
        int right = isLastColumn(position, spanCount) ? 0 : dividerWidth();
        int bottom = isLastRow(position, spanCount, childCount) ? 0 : dividerHeight();
        outRect.set(0, 0, right, bottom);
    }
}
