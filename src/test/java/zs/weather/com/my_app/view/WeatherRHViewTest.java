/*
 * Builds a WeatherRHView from attributes at xhdpi, then checks the text sizes its children get and
 * that the title getter and setter reach the title TextView.
 */
package zs.weather.com.my_app.view;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zs.weather.com.my_app.R;

import static org.junit.Assert.assertEquals;

/** The weather page's humidity, visibility and reminder items: sizes and texts from the layout and setters. */
@RunWith(RobolectricTestRunner.class)
public class WeatherRHViewTest {
    @Test
    @Config(qualifiers = "xhdpi")
    public void layoutSizesAndTitleSetterShow() {
        // rh_title_size 14px stays at 14 pixels. rh_desc_size 14sp becomes 28 pixels, since xhdpi
        // has a density of 2.
        WeatherRHView item = new WeatherRHView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rh_title, "相对湿度").addAttribute(R.attr.rh_title_size, "14px")
                .addAttribute(R.attr.rh_desc_size, "14sp").build());
        TextView title = item.findViewById(R.id.weather_rh_title);
        assertEquals(14, title.getTextSize(), 0.01);
        assertEquals(28, ((TextView) item.findViewById(R.id.weather_rh_desc)).getTextSize(), 0.01);
        assertEquals("相对湿度", item.getTitle());
        // The new title must appear in the same TextView that was looked up by id earlier.
        item.setTitle("能见度");
        assertEquals("能见度", title.getText().toString());
    }
}
