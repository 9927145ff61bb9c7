package zs.weather.com.my_app.bean;

import java.util.List;

/**
 * Tourist city search result: {data:[{cityName, id, type}]}. id and type are kept as text (Gson
 * also reads JSON numbers into them), since they go straight into the details URL.
 */
public class TouristCitySeachBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String cityName;
        private String id;
        private String type;

        public String getCityName() {
            return cityName;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
