package zs.weather.com.my_app.util;

import org.junit.Test;

import zs.weather.com.my_app.R;

import static org.junit.Assert.*;

/** The code and name tables, looked up the way the screens do. */
public class MapUtilTest {
    @Test
    public void lookUpsAsTheScreensMakeThem() {
        // weather page: a one-digit code padded, 中山's own icons from 30 on
        assertEquals(R.drawable.weather_icon_3, (int) MapUtil.getWeatherStatusMap().get("0" + "3"));
        assertEquals(R.drawable.weather_icon_z30, (int) MapUtil.getZWeatherStatusMap().get("30"));
        assertEquals(R.drawable.weather_icon_30, (int) MapUtil.getWeatherStatusMap().get("30"));
        // the observation service's code gives both an icon and a text (nowcast screen, traffic)
        assertEquals(MapUtil.getWeatherStatusMap().keySet(), MapUtil.getGeoStatus().keySet());
        assertEquals("小雨", MapUtil.getGeoStatus().get("07"));
        assertEquals("东南风", MapUtil.getGeoWind().get("3"));
        assertEquals("多云", MapUtil.getSkyconMap().get("PARTLY_CLOUDY_NIGHT"));
        // warnings: type + level, large and small icons for the same keys
        assertEquals(MapUtil.getWranLIconMap().keySet(), MapUtil.getWranIconMap().keySet());
        assertEquals(R.drawable.l_b3, (int) MapUtil.getWranLIconMap().get("暴雨" + "黄色"));
        assertEquals(R.drawable.s_g5, (int) MapUtil.getWranIconMap().get("雷雨大风" + "红色"));
        assertNull(MapUtil.getWranIconMap().get("暴雨蓝色"));
        assertEquals(R.drawable.l_e5, (int) MapUtil.getWranLIconMap().get("大雾" + "红色"));   // not the orange one
        assertEquals(R.drawable.s_e5, (int) MapUtil.getWranIconMap().get("大雾" + "红色"));
        assertEquals(R.drawable.live_index_uv, (int) MapUtil.getIndexLiveIconMap().get("紫外线指数"));
    }
}
