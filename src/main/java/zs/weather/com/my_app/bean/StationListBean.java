/*
 * Models a reply made of a code string, a message string and a data list of DataEntity records.
 * Each DataEntity is a flat record of 23 fields: lon and lat are primitive doubles and the other
 * 21 are Strings. Every method is a plain accessor that stores or returns its field with no
 * parsing, checks or copying. Readers must therefore null-check the Strings and parse them before
 * doing arithmetic, and must treat 0.0 in the doubles as possibly unset.
 */
package zs.weather.com.my_app.bean;

import java.util.List;

public class StationListBean {


    private String code;
    /**
     * getData returns this same reference, so sorting or filtering it in place reorders the bean's
     * own records.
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

    public static class DataEntity {
        /**
         * Text fields keep their values exactly as supplied. Comparing two of them as Strings
         * orders by character, so "10" sorts before "9", and numeric ordering needs a parse first.
         */
        private String dayGreatWinLevel;
        private String dayGreatWinVal;
        private String dayMaxWinLevel;
        private String dayMaxWinVal;
        /**
         * Kept as a String rather than a parsed time type, so ordering records by it is lexical.
         * That order matches chronological order only when every value uses the same fixed-width
         * layout.
         */
        private String pubTime;
        private String vis;
        private String rain;
        private String temp;
        private String pre;
        /**
         * A primitive double that reads 0.0 when never set. Together with lat, a pair of 0.0
         * values cannot be told apart from a record that stored zeros.
         */
        private double lon;
        private String rainH1;
        private String winVal;
        private String rainH3;
        private String staId;
        private String staName;
        private String r20;
        private String rh;
        private String winDir;
        private String r08;
        private double lat;

        private String winLevel;
        public String getWinLevel() {
            return winLevel;
        }
        public void setWinLevel(String winLevel) {
            this.winLevel = winLevel;
        }

        /**
         * maxWinVal1h and greatWinVal1h are declared among their accessors rather than with the
         * other fields. Their placement in the class body does not change how they are read or
         * written.
         */
        private String maxWinVal1h;

        public String getGreatWinVal1h() {
            return greatWinVal1h;
        }

        public void setGreatWinVal1h(String greatWinVal1h) {
            this.greatWinVal1h = greatWinVal1h;
        }

        public String getMaxWinVal1h() {
            return maxWinVal1h;
        }

        public void setMaxWinVal1h(String maxWinVal1h) {
            this.maxWinVal1h = maxWinVal1h;
        }

        private String greatWinVal1h;

        public String getDayGreatWinLevel() {
            return dayGreatWinLevel;
        }

        public void setDayGreatWinLevel(String dayGreatWinLevel) {
            this.dayGreatWinLevel = dayGreatWinLevel;
        }

        public String getDayMaxWinLevel() {
            return dayMaxWinLevel;
        }

        public void setDayMaxWinLevel(String dayMaxWinLevel) {
            this.dayMaxWinLevel = dayMaxWinLevel;
        }

        public String getDayGreatWinVal() {
            return dayGreatWinVal;
        }

        public void setDayGreatWinVal(String dayGreatWinVal) {
            this.dayGreatWinVal = dayGreatWinVal;
        }

        public String getDayMaxWinVal() {
            return dayMaxWinVal;
        }

        public void setDayMaxWinVal(String dayMaxWinVal) {
            this.dayMaxWinVal = dayMaxWinVal;
        }

        public String getPubTime() {
            return pubTime;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public void setVis(String vis) {
            this.vis = vis;
        }
        public void setRain(String rain) {
            this.rain = rain;
        }
        public void setTemp(String temp) {
            this.temp = temp;
        }
        public void setPre(String pre) {
            this.pre = pre;
        }
        /**
         * Accepts any double, including NaN or infinity, because no range is checked before the
         * value is stored.
         */
        public void setLon(double lon) {
            this.lon = lon;
        }
        public void setRainH1(String rainH1) {
            this.rainH1 = rainH1;
        }
        public void setWinVal(String winVal) {
            this.winVal = winVal;
        }
        public void setRainH3(String rainH3) {
            this.rainH3 = rainH3;
        }
        public void setStaId(String staId) {
            this.staId = staId;
        }
        public void setStaName(String staName) {
            this.staName = staName;
        }
        public void setR20(String r20) {
            this.r20 = r20;
        }
        public void setRh(String rh) {
            this.rh = rh;
        }
        public void setWinDir(String winDir) {
            this.winDir = winDir;
        }
        public void setR08(String r08) {
            this.r08 = r08;
        }
        public void setLat(double lat) {
            this.lat = lat;
        }
        public String getVis() {
            return vis;
        }
        public String getRain() {
            return rain;
        }
        public String getTemp() {
            return temp;
        }
        public String getPre() {
            return pre;
        }
        public double getLon() {
            return lon;
        }
        public String getRainH1() {
            return rainH1;
        }
        public String getWinVal() {
            return winVal;
        }
        public String getRainH3() {
            return rainH3;
        }
        public String getStaId() {
            return staId;
        }
        public String getStaName() {
            return staName;
        }
        public String getR20() {
            return r20;
        }
        public String getRh() {
            return rh;
        }
        public String getWinDir() {
            return winDir;
        }
        public String getR08() {
            return r08;
        }
        public double getLat() {
            return lat;
        }

    }
}
