package zs.weather.com.my_app.view;

public interface CurveChangeListener {

     /**
      * Callback carrying temperature, humidity, weather value and time, plus two flags.
      */
     void onChange(float Temp,float Humidity,float weather,long times,boolean isTemp,boolean isNow);
}
