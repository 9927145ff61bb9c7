/*
 * Models a reply whose data list holds DataEntity records, each a flat set of seven String fields.
 * The top-level and nested accessors only store and return references. Nothing parses, validates
 * or copies, so any numeric use of these values needs a parse step by the reader, and fields that
 * were never set read null.
 */
package zs.weather.com.my_app.bean;

import java.util.List;

public class RainfallTablerStationBean {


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
        private String rainBH1;

        public String getRainBH1() {
            return rainBH1;
        }

        public void setRainBH1(String rainBH1) {
            this.rainBH1 = rainBH1;
        }

        public String getRainBH3() {
            return rainBH3;
        }

        public void setRainBH3(String rainBH3) {
            this.rainBH3 = rainBH3;
        }

        /**
         * Declared between accessor groups, which Java allows because field order does not affect
         * access. Like every field in this record, it is null until its setter runs.
         */
        private String rainBH3;

        private String rain;
        private String staId;
        private String staName;
        private String rainH1;
        private String rainH3;

        public void setRain(String rain) {
            this.rain = rain;
        }

        public void setStaId(String staId) {
            this.staId = staId;
        }

        public void setStaName(String staName) {
            this.staName = staName;
        }

        public void setRainH1(String rainH1) {
            this.rainH1 = rainH1;
        }

        public void setRainH3(String rainH3) {
            this.rainH3 = rainH3;
        }

        public String getRain() {
            return rain;
        }

        public String getStaId() {
            return staId;
        }

        public String getStaName() {
            return staName;
        }

        public String getRainH1() {
            return rainH1;
        }

        public String getRainH3() {
            return rainH3;
        }

    }
}
