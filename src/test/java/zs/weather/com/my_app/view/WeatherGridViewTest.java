package zs.weather.com.my_app.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The life-index grid's lines: under every row but the last, between the cells of a row. */
@RunWith(RobolectricTestRunner.class)
public class WeatherGridViewTest {
    @Test
    public void gridLinesOfAPartialLastRow() {
        Context context = RuntimeEnvironment.getApplication();
        WeatherGridView grid = new WeatherGridView(context);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new String[]{"1", "2", "3", "4", "5", "6", "7"}));
        DrawLog log = DrawLog.draw(grid, 300, 600);
        assertEquals(7, grid.getChildCount());
        int lastRowTop = grid.getChildAt(6).getTop(), under = 0, between = 0;
        for (DrawLog.Op line : log.lines) {
            if (line.y == line.y2) {
                under++;
                assertEquals(true, line.y <= lastRowTop);
            } else {
                between++;
            }
        }
        assertEquals(6, under);
        assertEquals(5 + 2, between); // 2, 2 and 1 inner cell edges, 2 edges of the empty slots
    }
}
