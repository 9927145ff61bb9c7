/*
 * Models a reply of code, message and an ArrayList of DataEntity records, each a flat record of
 * text, numeric and boolean fields. Gson's SerializedName maps the JSON key "new" onto the field
 * newX, and the other fields keep their own names. Setters and getters store and return values as
 * given, and the list getter hands back the bean's own ArrayList.
 */
package zs.weather.com.my_app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TouristCityBean {


    private String code;
    /**
     * Declared as ArrayList rather than List, so setData accepts only an ArrayList, and callers of
     * getData get ArrayList-specific methods.
     */
    private ArrayList<DataEntity> data;
    private String message;


    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ArrayList<DataEntity> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataEntity {
        private String imgUrl;
        /**
         * new is a Java keyword and cannot name a field, so the field is newX and this annotation
         * binds it to the JSON key "new". Its accessor follows the boolean isX pattern as isNewX.
         */
        @SerializedName("new")
        private boolean newX;
        private int score;
        private String cityName;
        /**
         * Typed long rather than int, so values above 2147483647 fit without overflow.
         */
        private long modifierTime;
        private long createdTime;
        private String description;
        private double lon;
        /**
         * A primitive int, so an entry whose id was never set reads 0, which cannot be told apart
         * from a stored 0.
         */
        private int id;
        private int type;
        private double lat;
        private int starNum;

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setNewX(boolean newX) {
            this.newX = newX;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setModifierTime(long modifierTime) {
            this.modifierTime = modifierTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public boolean isNewX() {
            return newX;
        }

        public int getScore() {
            return score;
        }

        public String getCityName() {
            return cityName;
        }

        public long getModifierTime() {
            return modifierTime;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public String getDescription() {
            return description;
        }

        public double getLon() {
            return lon;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public double getLat() {
            return lat;
        }

        public int getStarNum() {
            return starNum;
        }
    }
}
