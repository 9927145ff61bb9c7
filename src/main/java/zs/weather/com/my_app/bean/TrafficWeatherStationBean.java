package zs.weather.com.my_app.bean;

import java.util.List;

/**
 * Traffic weather stations: {data:[{stationName, lat, log}]}. log is the longitude; both
 * coordinates arrive as text.
 */
public class TrafficWeatherStationBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String stationName;
        private String lat;
        private String log;

        public String getStationName() {
            return stationName;
        }

        public String getLat() {
            return lat;
        }

        public String getLog() {
            return log;
        }
    }
}
