package zs.weather.com.my_app.bean;

/**
 * One point of the statistic and trend charts: the x-axis label (date, hour or minutes) and the
 * value drawn for it.
 */
public class TwoCurverDataBean {

    private String data;
    private float value;

    public TwoCurverDataBean(String data, float value) {
        this.data = data;
        this.value = value;
    }

    public String getData() {
        return data;
    }

    public float getValue() {
        return value;
    }
}
