package zs.weather.com.my_app.bean;

/**
 * Observation reply of the geoweather service: {status ("0" = ok), msg, data:{l:{l1..l11}}}.
 */
public class GeoweatherBean {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private LBean l;

        public LBean getL() {
            return l;
        }

        /**
         * l1 temperature, l2 relative humidity, l3 wind force, l4 wind direction code, l5 weather
         * code, l6 hourly rain, l9 visibility, l10 pressure, l11 wind speed.
         */
        public static class LBean {
            private String l1;
            private String l2;
            private String l3;
            private String l4;
            private String l5;
            private String l6;
            private String l9;
            private String l10;
            private String l11;

            public String getL1() {
                return l1;
            }

            public String getL2() {
                return l2;
            }

            public String getL3() {
                return l3;
            }

            public String getL4() {
                return l4;
            }

            public String getL5() {
                return l5;
            }

            public String getL6() {
                return l6;
            }

            public String getL9() {
                return l9;
            }

            public String getL10() {
                return l10;
            }

            public String getL11() {
                return l11;
            }
        }
    }
}
