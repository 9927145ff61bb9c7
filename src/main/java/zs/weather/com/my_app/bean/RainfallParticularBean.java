/*
 * Models a reply whose data list holds DataEntity records, each grouping three lists:
 * OtherStaEntity entries, a list of boxed Float values and a list of hour/value text pairs.
 * Accessors only store and return the given references, with no copying or checks, so a caller
 * that edits a returned list edits the bean. Fields that were never set stay null, so each list
 * needs a null check before it is iterated.
 */
package zs.weather.com.my_app.bean;

import java.util.List;

public class RainfallParticularBean {


    private String code;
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

    public static class DataEntity {

        private List<OtherStaEntity> otherSta;
        /**
         * Elements are boxed Float, so a null element throws NullPointerException when it is
         * unboxed to float, for example in sum += rain12.get(i).
         */
        private List<Float> rain12;
        private List<TodayEntity> today;
        public void setOtherSta(List<OtherStaEntity> otherSta) {
            this.otherSta = otherSta;
        }
        public void setRain12(List<Float> rain12) {
            this.rain12 = rain12;
        }
        public void setToday(List<TodayEntity> today) {
            this.today = today;
        }
        public List<OtherStaEntity> getOtherSta() {
            return otherSta;
        }
        public List<Float> getRain12() {
            return rain12;
        }
        public List<TodayEntity> getToday() {
            return today;
        }

        public static class OtherStaEntity {

            private String staId;
            private String staName;
            /**
             * Primitive doubles. A station built without setLog or setLat reports 0.0 for them,
             * which cannot be told apart from a stored zero.
             */
            private double log;
            private double lat;
            public void setStaId(String staId) {
                this.staId = staId;
            }
            public void setStaName(String staName) {
                this.staName = staName;
            }
            public void setLog(double log) {
                this.log = log;
            }
            public void setLat(double lat) {
                this.lat = lat;
            }
            public String getStaId() {
                return staId;
            }
            public String getStaName() {
                return staName;
            }
            public double getLog() {
                return log;
            }
            public double getLat() {
                return lat;
            }
        }

        public static class TodayEntity {

            private String hour;
            /**
             * Kept as text, so arithmetic needs a parse first. Float.parseFloat("1.5") yields
             * 1.5f, null throws NullPointerException, and non-numeric text throws
             * NumberFormatException.
             */
            private String val;
            public void setHour(String hour) {
                this.hour = hour;
            }
            public void setVal(String val) {
                this.val = val;
            }
            public String getHour() {
                return hour;
            }
            public String getVal() {
                return val;
            }
        }
    }
}
