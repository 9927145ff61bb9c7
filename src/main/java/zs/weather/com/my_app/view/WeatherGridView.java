/*
 * Draws divider lines between the cells of a grid whose height wraps its content. After the
 * children draw, it derives the column and row counts from the grid width and the first cell's
 * width. It then draws right-edge lines for cells outside the last column and bottom lines for
 * cells outside the last row. It also draws right-edge lines for the empty slots of a partly
 * filled last row.
 */
package zs.weather.com.my_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import zs.weather.com.my_app.R;

public class WeatherGridView extends WrapHeightGridView {

    public WeatherGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeatherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherGridView(Context context) {
        super(context);
    }



    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
        if (childCount > 0)
        {
            View firstChild = getChildAt(0);
            int width = getWidth();
            int columnWidth = firstChild.getWidth();
            // Requires a laid-out first child whose width is between 1 and the grid width, or the
            // divisions below fail. For example, a width of 300 and a cell width of 100 give 3
            // columns, and 7 children give 3 rows.
            int rowCount = (int) Math.ceil(childCount / (double) (width / columnWidth));
            int columnCount = width / columnWidth;
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getContext().getResources().getColor(R.color.light_gray));
            for (int i = 0; i < childCount; i++)
            {
                View cellView = getChildAt(i);
                // Skips cells whose index + 1 is a multiple of the column count, which puts them
                // in the last column; with 3 columns those are indices 2 and 5. Both branches draw
                // the same right-edge line.
                if ((i + 1) % columnCount != 0)
                {
                    if ((i + 1) > (childCount - childCount
                            % columnCount))
                    {
                        canvas.drawLine(cellView.getRight(), cellView.getTop(),
                                cellView.getRight(), cellView.getBottom(), paint);   // 画竖线
                    }
                    else
                    {
                        canvas.drawLine(cellView.getRight(), cellView.getTop(),
                                cellView.getRight(), cellView.getBottom(), paint);
                    }
                }
                // i / columnCount is the row index, so only cells in the last row get no bottom
                // line; in the example that is index 6, in row 2.
                if (rowCount != (int) Math.ceil((i / columnCount)) + 1)
                {
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                            cellView.getRight(), cellView.getBottom(), paint);  // 画横线
                }

            }
            // With 7 children and 3 columns, the last row has two empty slots. Lines are drawn at
            // the last cell's right edge plus 0 and then 1 cell widths.
            if (childCount % columnCount != 0)
            {
                for (int j = 0; j < (columnCount - childCount
                        % columnCount); j++)
                {
                    View lastView = getChildAt(childCount - 1);
                    canvas.drawLine(lastView.getRight() + lastView.getWidth() * (j),
                            lastView.getTop(), lastView.getRight() + lastView.getWidth()
                                    * (j), lastView.getBottom(), paint);  // 画最下面空白宫格右面的竖线
                }
            }
        }
    }
}
