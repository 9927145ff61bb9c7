/*
 * Checks the traffic-weather map screen against served road-station, observation and nowcast data.
 * Road stations become map markers, the panel shows the weather of the chosen station, and the
 * zoom, map-type, traffic and drawer controls change the map's state. roads writes the data the
 * tests share and runs before startServer. A station without coordinates, a lack of observations
 * and a stopped server each end in a missing marker or a toast.
 */
package zs.weather.com.my_app.product;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.TrafficWeatherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrafficWeatherTest extends ProductTestBase {

    /** Two road stations (Baidu coordinates), an observing station and a nowcast point beside each. */
    private void roads(boolean observed) throws Exception {
        // lat and log are strings. 京珠高速 lies beside observing station A and nowcast point a, and
        // 博爱路 lies beside B and b.
        data("traffic.json", "[{stationName:'京珠高速',lat:'22.5321',log:'113.4402'},{stationName:'博爱路',lat:'22.7',log:'113.25'}]");
        // Without observed, only the road stations and the nowcast are written, which is the
        // no-observation case.
        if (observed) {
            data("stations.json", "[{staId:'A',staName:'a',lon:113.43,lat:22.53},{staId:'B',staName:'b',lon:113.24,lat:22.69}]");
            // The header names each column, and each station has one row at hoursAgo 0.
            data("observations.csv", "staId,hoursAgo,temp,rh,pre,vis,rain,winVal,winDir,gust,weather\n"
                    + "A,0,18.5,70,1012.3,9000,0.5,3.6,90,5.0,07\nB,0,21.0,60,1010.0,12000,0.0,1.0,180,2.0,01\n");
        }
        data("nowcast.json", "[{name:'a',lon:113.43,lat:22.53,precipitation:[0.3]},{name:'b',lon:113.24,lat:22.69,precipitation:[0]}]");
    }

    /** A station without coordinates gets no marker; the others still do. */
    @Test
    public void aStationWithoutCoordinatesIsLeftOff() throws Exception {
        // 新站 has an empty lat and log, so 博爱路 holds the only marker.
        data("traffic.json", "[{stationName:'新站',lat:'',log:''},{stationName:'博爱路',lat:'22.7',log:'113.25'}]");
        startServer();
        TrafficWeatherActivity traffic = open(pressProductEntry(3));
        List<Marker> markers = ((MapView) traffic.findViewById(R.id.mapview)).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals("博爱路", markers.get(0).getTitle());
    }

    @Test
    public void stationsOnTheMapWithTheirWeather() throws Exception {
        roads(true);
        startServer();
        TrafficWeatherActivity traffic = open(pressProductEntry(3));
        View screen = traffic.getWindow().getDecorView();
        AMap map = ((MapView) traffic.findViewById(R.id.mapview)).getMap();
        List<Marker> markers = map.getMapScreenMarkers();
        // Markers follow the order of traffic.json, so index 1 is 博爱路.
        assertEquals(2, markers.size());
        assertEquals("博爱路", markers.get(1).getTitle());
        // the first station at once
        assertEquals("京珠高速", text(screen, R.id.traffic_weather_sattion_name));
        // A's row gives 18.5 as the temperature and wind 3.6 from 90 as 东风3级, while nowcast a's
        // 0.3 gives the rain reminder.
        assertEquals("气温：18.5℃", text(screen, R.id.traffic_temp));
        assertEquals("风力风向：东风3级", text(screen, R.id.traffic_windsp));
        assertEquals("小雨", text(screen, R.id.traffic_weather_state));
        assertEquals("天气君提醒您，中雨将持续两小时以上", text(screen, R.id.traffic_duanlitianqi_value));

        // The click is consumed: the panel switches to B's weather, b's zero rain gives the dry
        // message, and the camera centres on the marker with its info window open.
        assertTrue(map.performMarkerClick(markers.get(1)));
        settle();
        assertEquals("博爱路", text(screen, R.id.traffic_weather_sattion_name));
        assertEquals("气温：21.0℃", text(screen, R.id.traffic_temp));
        assertEquals("未来两小时不会下雨，放心出门吧", text(screen, R.id.traffic_duanlitianqi_value));
        assertEquals(markers.get(1).getPosition(), map.getCameraPosition().target);
        assertTrue(markers.get(1).isInfoWindowShown());

        // Each zoom button moves the camera zoom by one, in its own direction.
        float zoom = map.getCameraPosition().zoom;
        traffic.findViewById(R.id.margnif).performClick();
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 0.01);
        traffic.findViewById(R.id.shrink).performClick();
        assertEquals(zoom, map.getCameraPosition().zoom, 0.01);
        // The radio buttons switch the map type, and the check box turns on the traffic layer.
        traffic.findViewById(R.id.traffic_satellite_rb).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        traffic.findViewById(R.id.traffic_plan_rb).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());
        traffic.findViewById(R.id.traffic_cb).performClick();
        assertTrue(map.isTrafficEnabled());

        View drawer = traffic.findViewById(R.id.dial_drawer);
        View handle = traffic.findViewById(R.id.drawerHandle);
        // A touch 10 px inside the handle opens the drawer, showing its content and hiding
        // traffic_wrt; the second touch reverses both.
        touch(drawer, 10, handle.getTop() + 10);
        assertEquals(View.VISIBLE, traffic.findViewById(R.id.drawerContent).getVisibility());
        assertEquals(View.GONE, traffic.findViewById(R.id.traffic_wrt).getVisibility());
        settleAnimating();
        touch(drawer, 10, handle.getTop() + 10);
        assertEquals(View.GONE, traffic.findViewById(R.id.drawerContent).getVisibility());
        assertEquals(View.VISIBLE, traffic.findViewById(R.id.traffic_wrt).getVisibility());
    }

    @Test
    public void noStationsNoObservationAndServerError() throws Exception {
        // Only the nowcast is served, so there are no road stations, no markers and no toast.
        data("nowcast.json", "[{name:'a',lon:113.43,lat:22.53}]");
        startServer();
        TrafficWeatherActivity traffic = Robolectric.buildActivity(TrafficWeatherActivity.class).setup().get();
        settle();
        assertEquals(0, ((MapView) traffic.findViewById(R.id.mapview)).getMap().getMapScreenMarkers().size());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        server.stop();

        roads(false);
        startServer();
        traffic = Robolectric.buildActivity(TrafficWeatherActivity.class).setup().get();
        settle();
        // With road stations but no observing stations, a toast appears while the first station's
        // name is still shown.
        assertEquals("附近没有观测数据3", ShadowToast.getTextOfLatestToast());
        assertEquals("京珠高速", text(traffic.getWindow().getDecorView(), R.id.traffic_weather_sattion_name));
        server.stop();

        // Reset so that the network toast cannot be confused with the one before; this activity is
        // built with the server stopped.
        ShadowToast.reset();
        Robolectric.buildActivity(TrafficWeatherActivity.class).setup();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络或服务器异常"));
    }
}
