package zs.weather.com.my_app.bean;

/**
 * A fixed hot entry of the tourist city search: its name, type (1 国外, 2 国内, 3 中山) and id.
 */
public class TouristCitySeachHotBean {

    private String cityName;
    private String type;
    private String id;

    public TouristCitySeachHotBean(String cityName, String type, String id) {
        this.cityName = cityName;
        this.type = type;
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
