package zs.weather.com.my_app.product;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.PhotographyCompetitionActivity;
import zs.weather.com.my_app.activity.Product_Meteorological_Activity;
import zs.weather.com.my_app.activity.Product_weathershadow_Activity;
import zs.weather.com.my_app.activity.TouristCityActivity;
import zs.weather.com.my_app.activity.TrafficWeatherActivity;

import static org.junit.Assert.assertEquals;

public class ProductTabTest extends ProductTestBase {
    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        startServer();
        String[] names = {"气象科普", "天气影像", "旅游城市", "交通气象", "摄影大赛"};
        Class<?>[] screens = {Product_Meteorological_Activity.class, Product_weathershadow_Activity.class,
                TouristCityActivity.class, TrafficWeatherActivity.class, PhotographyCompetitionActivity.class};
        GridView grid = productTab();
        assertEquals(screens.length, grid.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.product_item_name)).getText());
            clickItem(grid, i);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }
}
