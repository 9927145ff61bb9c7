/*
 * Models a reply of code, message and a single DataEntity object, unlike the list-shaped data of
 * the other beans in this package. DataEntity holds a String flag plus two lists, forecast and
 * real. Their element types, ForecastEntity and RealEntity, carry the same five String fields as
 * separate classes. Every accessor only stores or returns its field, so nothing here parses the
 * text values or orders the lists.
 */
package zs.weather.com.my_app.bean;

import java.util.List;

public class TyhoonRouteBean {


    private String code;
    /**
     * A single object rather than a list. getData() returns null when it was never set, so readers
     * check it before calling getForecast or getReal.
     */
    private DataEntity data;
    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataEntity {
        private String flag;
        /**
         * forecast and real are separate lists with no shared index. Nothing here joins them, so
         * entry i of one has no enforced link to entry i of the other.
         */
        private List<ForecastEntity> forecast;
        private List<RealEntity> real;
        public void setFlag(String flag) {
            this.flag = flag;
        }
        public void setForecast(List<ForecastEntity> forecast) {
            this.forecast = forecast;
        }
        public void setReal(List<RealEntity> real) {
            this.real = real;
        }
        public String getFlag() {
            return flag;
        }
        public List<ForecastEntity> getForecast() {
            return forecast;
        }
        public List<RealEntity> getReal() {
            return real;
        }

        public static class ForecastEntity {
            private String ps;
            private String time;
            private String ws;
            /**
             * Text, like every field in this class, so any numeric use needs Double.parseDouble,
             * which throws on null or non-numeric input.
             */
            private String log;
            private String lat;

            public void setPs(String ps) {
                this.ps = ps;
            }
            public void setLog(String log) {
                this.log = log;
            }
            public void setTime(String time) {
                this.time = time;
            }
            public void setWs(String ws) {
                this.ws = ws;
            }
            public void setLat(String lat) {
                this.lat = lat;
            }
            public String getPs() {
                return ps;
            }
            public String getLog() {
                return log;
            }
            public String getTime() {
                return time;
            }
            public String getWs() {
                return ws;
            }
            public String getLat() {
                return lat;
            }

        }

        /**
         * A field-for-field twin of ForecastEntity but a distinct type, so one cannot be assigned
         * or cast to the other. Converting between them means copying each of the five values.
         */
        public static class RealEntity {

            private String ps;
            private String log;
            private String time;
            private String ws;
            private String lat;
            public void setPs(String ps) {
                this.ps = ps;
            }
            public void setLog(String log) {
                this.log = log;
            }
            public void setTime(String time) {
                this.time = time;
            }
            public void setWs(String ws) {
                this.ws = ws;
            }
            public void setLat(String lat) {
                this.lat = lat;
            }
            public String getPs() {
                return ps;
            }
            public String getLog() {
                return log;
            }
            public String getTime() {
                return time;
            }
            public String getWs() {
                return ws;
            }
            public String getLat() {
                return lat;
            }
        }
    }
}
