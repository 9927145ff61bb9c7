/*
 * Holds the parsed list of weather video programmes. Each DataEntity carries an image address, a
 * video address, a title and an upload time, all as text.
 */
package zs.weather.com.my_app.bean;

import java.util.ArrayList;

/**
 * Weather video programmes: {message ("成功" = ok), data:[{imgUrl, videoUrl, title, upTime}]}.
 */
public class WeatherShadowBean {

    /**
     * Has no default list, so this is null until filled from a reply.
     */
    private ArrayList<DataEntity> data;

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String imgUrl;
        private String videoUrl;
        private String title;
        private String upTime;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUpTime() {
            return upTime;
        }
    }
}
