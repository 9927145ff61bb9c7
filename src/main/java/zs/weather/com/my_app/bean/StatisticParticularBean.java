/*
 * Models a reply of code, message and a data list of DataEntity records. Each DataEntity mixes
 * twelve String fields with three lists: OtherStaEntity entries, and two lists of hour/value pairs
 * typed TodayEntity and YesterdayEntity. Accessors store and return references only, so lists come
 * back as the bean's own objects and fields that were never set read null. Text values are never
 * parsed here, so readers convert them before doing any comparison or arithmetic.
 */
package zs.weather.com.my_app.bean;

import java.util.List;

public class StatisticParticularBean {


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

        /**
         * Text, so the setter enforces no time format, and two values compare as characters unless
         * they are parsed first.
         */
        private String tempDayMaxTime;
        private String winDayMaxTime;
        private String tempDayMax;
        /**
         * Stored as a String here, while OtherStaEntity below keeps lat and log as double. Moving
         * values between the two needs Double.parseDouble, which turns "113.5" into 113.5 and
         * throws on null or non-numeric text.
         */
        private String lon;
        private String winDayGreatTime;
        private String staId;
        private String staName;
        private String tempDayMin;
        private String tempDayMinTime;
        private String winDayMax;
        private String winDayGreat;
        private String lat;
        /**
         * Returned as the same list reference. A null here means the list was never set, which is
         * distinct from an empty list.
         */
        private List<OtherStaEntity> otherSta;
        private List<TodayEntity> today;
        private List<YesterdayEntity> yesterday;
        public void setTempDayMaxTime(String tempDayMaxTime) {
            this.tempDayMaxTime = tempDayMaxTime;
        }
        public void setOtherSta(List<OtherStaEntity> otherSta) {
            this.otherSta = otherSta;
        }

        public void setWinDayMaxTime(String winDayMaxTime) {
            this.winDayMaxTime = winDayMaxTime;
        }
        public void setTempDayMax(String tempDayMax) {
            this.tempDayMax = tempDayMax;
        }
        public void setLon(String lon) {
            this.lon = lon;
        }
        public void setWinDayGreatTime(String winDayGreatTime) {
            this.winDayGreatTime = winDayGreatTime;
        }
        public void setStaId(String staId) {
            this.staId = staId;
        }
        public void setStaName(String staName) {
            this.staName = staName;
        }
        public void setTempDayMin(String tempDayMin) {
            this.tempDayMin = tempDayMin;
        }
        public void setTempDayMinTime(String tempDayMinTime) {
            this.tempDayMinTime = tempDayMinTime;
        }
        public void setWinDayMax(String winDayMax) {
            this.winDayMax = winDayMax;
        }
        public void setWinDayGreat(String winDayGreat) {
            this.winDayGreat = winDayGreat;
        }
        public void setLat(String lat) {
            this.lat = lat;
        }
        public String getTempDayMaxTime() {
            return tempDayMaxTime;
        }
        public List<OtherStaEntity> getOtherSta() {
            return otherSta;
        }

        public String getWinDayMaxTime() {
            return winDayMaxTime;
        }
        public String getTempDayMax() {
            return tempDayMax;
        }
        public String getLon() {
            return lon;
        }
        public String getWinDayGreatTime() {
            return winDayGreatTime;
        }
        public String getStaId() {
            return staId;
        }
        public String getStaName() {
            return staName;
        }
        public String getTempDayMin() {
            return tempDayMin;
        }
        public String getTempDayMinTime() {
            return tempDayMinTime;
        }
        public String getWinDayMax() {
            return winDayMax;
        }
        public String getWinDayGreat() {
            return winDayGreat;
        }
        public String getLat() {
            return lat;
        }

        public List<TodayEntity> getToday() {
            return today;
        }
        public void setToday(List<TodayEntity> today) {
            this.today = today;
        }
        public List<YesterdayEntity> getYesterday() {
            return yesterday;
        }
        public void setYesterday(List<YesterdayEntity> yesterday) {
            this.yesterday = yesterday;
        }

        public static class OtherStaEntity {

            private String staId;
            private String staName;
            /**
             * A primitive double, so an entity on which setLog was never called reports 0.0.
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
        /**
         * YesterdayEntity and TodayEntity have identical fields but are separate types, so a
         * List<TodayEntity> cannot be passed to setYesterday. Copying between them means building
         * new objects field by field.
         */
        public static class YesterdayEntity {

            private String hour;
            /**
             * val is text: Float.parseFloat("2.5") gives 2.5f, while non-numeric text throws
             * NumberFormatException.
             */
            private String val;
            public String getHour() {
                return hour;
            }
            public void setHour(String hour) {
                this.hour = hour;
            }
            public String getVal() {
                return val;
            }
            public void setVal(String val) {
                this.val = val;
            }
        }
        public static class TodayEntity {

            /**
             * hour is text here too, so sorting entries by hour as Strings puts "10" before "9"
             * unless the values are parsed or zero-padded.
             */
            private String hour;
            private String val;
            public String getHour() {
                return hour;
            }
            public void setHour(String hour) {
                this.hour = hour;
            }
            public String getVal() {
                return val;
            }
            public void setVal(String val) {
                this.val = val;
            }
        }
    }
}
