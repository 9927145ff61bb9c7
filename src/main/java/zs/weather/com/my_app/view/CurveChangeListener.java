package zs.weather.com.my_app.view;

public interface CurveChangeListener {

     /**
      * Callback carrying the curve's highest and lowest value, the touched point's value and time,
      * whether a finger is on the chart, and whether the touched bar has rain.
      */
     void onChange(float maxValue,float minValue,float value,long time,boolean touching,boolean hasRain);
}
