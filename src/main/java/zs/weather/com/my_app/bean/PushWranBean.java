/*
 * Holds a reply made of a code string, a message string and a nested list of DataEntity records.
 * Setters and getters store and return references unchanged, with no copying or checks. The outer
 * list groups inner lists, so a reader walks two levels to reach one record, and either level
 * reads null if it was never set. DataEntity carries six text fields plus an int status.
 */
package zs.weather.com.my_app.bean;

import java.util.List;

public class PushWranBean {


    private String code;
    /**
     * A list of lists, so getData().get(i).get(j) reaches a single record. The getter returns this
     * same list, so changes made through it show in the bean.
     */
    private List<List<DataEntity>> data;
    private String message;
    public void setCode(String code) {
        this.code = code;
    }
    public void setData(List<List<DataEntity>> data) {
        this.data = data;
    }



    public void setMessage(String message) {
        this.message = message;
    }
    public String getCode() {
        return code;
    }
    public List<List<DataEntity>> getData() {
        return data;
    }


    public String getMessage() {
        return message;
    }

    public static class DataEntity {
        private String publishTime;
        private String code;
        private String warnLevel;
        private String warnType;
        private String warnMeaning;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Declared after its accessors, which Java permits. As a primitive it reads 0 until
         * setStatus runs, so an unset status cannot be told apart from a stored 0.
         */
        private int status;

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public void setWarnLevel(String warnLevel) {
            this.warnLevel = warnLevel;
        }
        public void setWarnType(String warnType) {
            this.warnType = warnType;
        }
        public void setWarnMeaning(String warnMeaning) {
            this.warnMeaning = warnMeaning;
        }
        public void setWarnGuide(String warnGuide) {
            this.warnGuide = warnGuide;
        }

        private String warnGuide;

        public String getPublishTime() {
            return publishTime;
        }

        public String getCode() {
            return code;
        }

        public String getWarnLevel() {
            return warnLevel;
        }

        public String getWarnType() {
            return warnType;
        }

        public String getWarnMeaning() {
            return warnMeaning;
        }

        public String getWarnGuide() {
            return warnGuide;
        }
    }
}
