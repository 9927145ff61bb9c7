package zs.weather.com.my_app.bean;

/**
 * One point of the nowcast chart: a time in milliseconds and the value at that time (temperature
 * or minute rainfall).
 */
public class CurveDataBean {

    private long time;
    private float value;

    public CurveDataBean(long time, float value) {
        this.time = time;
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public float getValue() {
        return value;
    }
}
