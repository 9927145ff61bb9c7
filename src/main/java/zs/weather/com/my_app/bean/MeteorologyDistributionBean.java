/*
 * Holds a response made of a code, a message and a list of DataEntity records. Each record holds
 * max and min values with station ids and names, a type, a publish time and an image URL string.
 * All fields are stored as given, and code is a String, so any success test is a string comparison
 * made elsewhere.
 */
package zs.weather.com.my_app.bean;

import java.util.List;

public class MeteorologyDistributionBean {
    private String code;
    /**
     * Can be null or empty, and nothing here checks either case before callers iterate over it.
     */
    private List<DataEntity> data;
    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Nothing checks that maxVal >= minVal. Both are doubles that read 0.0 when unset, and each
     * station id is a separate string from its name, with nothing keeping the pair consistent.
     */
    public static class DataEntity {
        private String imgUrl;
        private String maxStationName;
        private double maxVal;
        private String maxStation;
        private double minVal;
        /**
         * Stored as an unparsed string, so any ordering of records by time must parse it first.
         */
        private String pubTime;
        private String type;
        private String minStationName;
        private String minStation;

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setMaxStationName(String maxStationName) {
            this.maxStationName = maxStationName;
        }

        public void setMaxVal(double maxVal) {
            this.maxVal = maxVal;
        }

        public void setMaxStation(String maxStation) {
            this.maxStation = maxStation;
        }

        public void setMinVal(double minVal) {
            this.minVal = minVal;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setMinStationName(String minStationName) {
            this.minStationName = minStationName;
        }

        public void setMinStation(String minStation) {
            this.minStation = minStation;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getMaxStationName() {
            return maxStationName;
        }

        public double getMaxVal() {
            return maxVal;
        }

        public String getMaxStation() {
            return maxStation;
        }

        public double getMinVal() {
            return minVal;
        }

        public String getPubTime() {
            return pubTime;
        }

        public String getType() {
            return type;
        }

        public String getMinStationName() {
            return minStationName;
        }

        public String getMinStation() {
            return minStation;
        }
    }
}
