package zs.weather.com.my_app.bean;

/**
 * One city of the city picker: its Chinese name and its full pinyin in lower case (e.g. "中山",
 * "zhongshan"). CityListAdapter also uses it for its two head rows ("定位","0") and ("热门","1").
 */
public class CityBean {

    private String name;
    private String pinyin;

    public CityBean(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
