/*
 * Holds one realtime observation: the same metadata fields as the forecast holder and a
 * ResultEntity of single current values instead of lists. Wind and precipitation are nested
 * objects that may each be null, while the other readings are primitives that read 0 when unset.
 * No parsing or checking happens.
 */
package zs.weather.com.my_app.bean;

import java.util.List;

public class DuanLinRealtimeBean {
    private String unit;
    private ResultEntity result;
    private String status;
    /**
     * A list of strings here, while the forecast holder uses List<Float>. Arithmetic needs parsing
     * first, and Float.parseFloat throws NumberFormatException on a malformed element.
     */
    private List<String> location;
    /**
     * A 32-bit int whose unset value, 0, cannot be told apart from a real 0.
     */
    private int server_time;
    private int tzshift;
    private String lang;

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLocation(List<String> location) {
        this.location = location;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public void setTzshift(int tzshift) {
        this.tzshift = tzshift;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getUnit() {
        return unit;
    }

    public ResultEntity getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getLocation() {
        return location;
    }

    public int getServer_time() {
        return server_time;
    }

    public int getTzshift() {
        return tzshift;
    }

    public String getLang() {
        return lang;
    }

    /**
     * A single snapshot with no datetime of its own. Skycon is text, and precipitation and wind
     * are nested objects that need null checks before use.
     */
    public static class ResultEntity {
        private PrecipitationEntity precipitation;
        private float humidity;
        private float cloudrate;
        private String skycon;
        private WindEntity wind;
        /**
         * A double, while every other reading here is a float. Assigning it to a float needs an
         * explicit cast, which narrows its precision.
         */
        private double temperature;
        private String status;
        private float pm25;

        public void setWind(WindEntity wind) {
            this.wind = wind;
        }

        public void setHumidity(float humidity) {
            this.humidity = humidity;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPrecipitation(PrecipitationEntity precipitation) {
            this.precipitation = precipitation;
        }

        public void setSkycon(String skycon) {
            this.skycon = skycon;
        }

        public void setPm25(float pm25) {
            this.pm25 = pm25;
        }

        public void setCloudrate(float cloudrate) {
            this.cloudrate = cloudrate;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }

        public WindEntity getWind() {
            return wind;
        }

        public float getHumidity() {
            return humidity;
        }

        public String getStatus() {
            return status;
        }

        public PrecipitationEntity getPrecipitation() {
            return precipitation;
        }

        public String getSkycon() {
            return skycon;
        }

        public float getPm25() {
            return pm25;
        }

        public float getCloudrate() {
            return cloudrate;
        }

        public double getTemperature() {
            return temperature;
        }

        /**
         * Wraps only local, so reading the intensity takes
         * getPrecipitation().getLocal().getIntensity(), with a possible null at each of the first
         * two steps.
         */
        public static class PrecipitationEntity {
            private LocalEntity local;

            public void setLocal(LocalEntity local) {
                this.local = local;
            }

            public LocalEntity getLocal() {
                return local;
            }

            public static class LocalEntity {
                private String status;
                /**
                 * A primitive float, so a missing value reads 0.0, the same as no precipitation.
                 */
                private float intensity;
                private String datasource;

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setIntensity(float intensity) {
                    this.intensity = intensity;
                }

                public void setDatasource(String datasource) {
                    this.datasource = datasource;
                }

                public String getStatus() {
                    return status;
                }

                public float getIntensity() {
                    return intensity;
                }

                public String getDatasource() {
                    return datasource;
                }
            }
        }

        /**
         * The same direction and speed pair as the hourly wind entry, but without a datetime,
         * because the whole result is one snapshot.
         */
        public static class WindEntity {
            private float direction;
            private float speed;

            public void setSpeed(float speed) {
                this.speed = speed;
            }

            public void setDirection(float direction) {
                this.direction = direction;
            }

            public float getSpeed() {
                return speed;
            }

            public float getDirection() {
                return direction;
            }
        }
    }
}
