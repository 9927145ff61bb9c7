/*
 * Holds one forecast response as a tree of mutable holders. The outer object keeps response
 * metadata and a ResultEntity, which splits into an hourly block, a daily block and a minutely
 * block. The hourly block keeps one list per quantity, and each entry pairs a value with a
 * datetime string. The daily block keeps one list per quantity, with per-date max/min/avg
 * aggregates, text index entries, wind triples and sunrise/sunset times. Every type only stores
 * and returns what its setters received, with no parsing, checks or computation, and reads null or
 * 0 until set.
 */
package zs.weather.com.my_app.bean;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so an instance starts with every field unset and
 * is filled one setter at a time. Nothing enforces that result or status is set before being read.
 */
public class DuanLinForecastBean {
    /**
     * Free text that nothing here uses to convert values. Every number in the tree stays in
     * whatever unit it was supplied in.
     */
    private String unit;
    /**
     * Root of all forecast data. It stays null until setResult is called, so chained reads such as
     * getResult().getDaily() need a null check at each step.
     */
    private ResultEntity result;
    /**
     * Plain text that is never compared or checked here. A non-null status says nothing about
     * whether result was filled.
     */
    private String status;
    /**
     * Elements are boxed Float, so any element can be null, and unboxing a null element into a
     * float throws NullPointerException. The list length is not checked, so reads by index need
     * the caller's own bounds check.
     */
    private List<Float> location;
    /**
     * Stored as a 32-bit int, so it can hold at most 2147483647. A value of 0 cannot be told apart
     * from a value that was never set.
     */
    private int server_time;
    /**
     * Same int limits as server_time. It is not applied to any datetime string in the tree, so
     * nothing here shifts any time.
     */
    private int tzshift;
    /**
     * Stored as given. Nothing in this class selects or translates text by it.
     */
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

    /**
     * Stores the caller's list reference without copying it. Later changes the caller makes to
     * that list show through getLocation, and the reverse also holds.
     */
    public void setLocation(List<Float> location) {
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

    /**
     * Returns null when setResult was never called.
     */
    public ResultEntity getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself rather than a copy. Adding or removing elements through it
     * changes this bean.
     */
    public List<Float> getLocation() {
        return location;
    }

    /**
     * Returns 0 both for a real zero and for a field that was never set.
     */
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
     * Groups the three forecast blocks. Each block can be null on its own, for example when only
     * daily data was set, so every block needs a separate check.
     */
    public static class ResultEntity {
        /**
         * A plain int that nothing here reads. It defaults to 0, which cannot be told apart from
         * an explicit 0.
         */
        private int primary;
        /**
         * Holds HourlyEntity, whose point-in-time entries are keyed by datetime strings.
         */
        private HourlyEntity hourly;
        /**
         * Holds DailyEntity, whose per-day entries are mostly keyed by date strings.
         */
        private DailyEntity daily;
        /**
         * Holds MinutelyEntity, whose precipitation list carries no timestamps of its own.
         */
        private MinutelyEntity minutely;

        public void setPrimary(int primary) {
            this.primary = primary;
        }

        public void setHourly(HourlyEntity hourly) {
            this.hourly = hourly;
        }

        public void setDaily(DailyEntity daily) {
            this.daily = daily;
        }

        public void setMinutely(MinutelyEntity minutely) {
            this.minutely = minutely;
        }

        public int getPrimary() {
            return primary;
        }

        /**
         * Returns null when the hourly block was never set, separately from the daily and minutely
         * blocks.
         */
        public HourlyEntity getHourly() {
            return hourly;
        }

        public DailyEntity getDaily() {
            return daily;
        }

        /**
         * Returns null when the minutely block was never set.
         */
        public MinutelyEntity getMinutely() {
            return minutely;
        }

        /**
         * The lists here are not linked by index, and nothing enforces that they share length or
         * order. Each entry carries its own datetime, which is the only link between entries of
         * different lists, for example between a temperature and the skycon for the same hour.
         */
        public static class HourlyEntity {
            private String status;
            private String description;
            /**
             * The simple name resolves to HourlyEntity.TemperatureEntity, which holds a value and
             * a datetime, not to DailyEntity.TemperatureEntity, which holds max, min and avg.
             */
            private List<TemperatureEntity> temperature;
            /**
             * The only hourly series with text values rather than floats.
             */
            private List<SkyconEntity> skycon;
            private List<PrecipitationEntity> precipitation;
            /**
             * The simple name resolves to HourlyEntity.WindEntity, which holds one direction and
             * speed per entry.
             */
            private List<WindEntity> wind;
            private List<HumidityEntity> humidity;
            private List<CloudrateEntity> cloudrate;
            private List<Pm25Entity> pm25;
            private List<AqiEntity> aqi;

            /**
             * Like every setter in this tree, keeps the caller's list reference without copying
             * it.
             */
            public void setWind(List<WindEntity> wind) {
                this.wind = wind;
            }

            public void setHumidity(List<HumidityEntity> humidity) {
                this.humidity = humidity;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setPrecipitation(List<PrecipitationEntity> precipitation) {
                this.precipitation = precipitation;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setAqi(List<AqiEntity> aqi) {
                this.aqi = aqi;
            }

            public void setSkycon(List<SkyconEntity> skycon) {
                this.skycon = skycon;
            }

            public void setPm25(List<Pm25Entity> pm25) {
                this.pm25 = pm25;
            }

            public void setCloudrate(List<CloudrateEntity> cloudrate) {
                this.cloudrate = cloudrate;
            }

            public void setTemperature(List<TemperatureEntity> temperature) {
                this.temperature = temperature;
            }

            /**
             * Returns the live list, so a caller that sorts or filters it in place changes the
             * bean for every later reader.
             */
            public List<WindEntity> getWind() {
                return wind;
            }

            public List<HumidityEntity> getHumidity() {
                return humidity;
            }

            public String getStatus() {
                return status;
            }

            public List<PrecipitationEntity> getPrecipitation() {
                return precipitation;
            }

            public String getDescription() {
                return description;
            }

            public List<AqiEntity> getAqi() {
                return aqi;
            }

            public List<SkyconEntity> getSkycon() {
                return skycon;
            }

            public List<Pm25Entity> getPm25() {
                return pm25;
            }

            public List<CloudrateEntity> getCloudrate() {
                return cloudrate;
            }

            public List<TemperatureEntity> getTemperature() {
                return temperature;
            }

            /**
             * One direction and speed pair for a single datetime. DailyEntity.WindEntity has the
             * same simple name but holds max, min and avg pairs per date. Code outside these
             * classes must qualify the name to get the right type.
             */
            public static class WindEntity {
                /**
                 * A primitive float, so an entry built without setDirection reads 0.0, the same as
                 * a real zero.
                 */
                private float direction;
                private float speed;
                /**
                 * Kept as an unparsed string, so sorting entries by it follows character order,
                 * not time order. The two agree only when every string uses the same fixed-width
                 * layout.
                 */
                private String datetime;

                public void setSpeed(float speed) {
                    this.speed = speed;
                }

                public void setDirection(float direction) {
                    this.direction = direction;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public float getSpeed() {
                    return speed;
                }

                public float getDirection() {
                    return direction;
                }

                public String getDatetime() {
                    return datetime;
                }
            }

            /**
             * Hourly humidity point with a float value and a datetime string. It is a separate
             * type from DailyEntity.HumidityEntity, so the two cannot be mixed in one list.
             */
            public static class HumidityEntity {
                /**
                 * Defaults to 0.0 if never set, and nothing here bounds its range.
                 */
                private float value;
                private String datetime;

                public void setValue(float value) {
                    this.value = value;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public float getValue() {
                    return value;
                }

                public String getDatetime() {
                    return datetime;
                }
            }

            /**
             * Hourly precipitation point. Its entries use datetime, while the daily precipitation
             * entries with the same simple name use date.
             */
            public static class PrecipitationEntity {
                /**
                 * No range check is applied, so negative or very large values are stored as given.
                 */
                private float value;
                private String datetime;

                public void setValue(float value) {
                    this.value = value;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public float getValue() {
                    return value;
                }

                public String getDatetime() {
                    return datetime;
                }
            }

            /**
             * Hourly AQI point. The value is a float, which holds whole numbers exactly only up to
             * 16777216 and rounds beyond that.
             */
            public static class AqiEntity {
                private float value;
                private String datetime;

                public void setValue(float value) {
                    this.value = value;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public float getValue() {
                    return value;
                }

                public String getDatetime() {
                    return datetime;
                }
            }

            /**
             * The value is a String rather than a float. Nothing here maps it to anything else, so
             * unknown or null text passes through unchanged.
             */
            public static class SkyconEntity {
                /**
                 * A null value is stored as null. Callers comparing it with equals should call
                 * equals on a constant rather than on this value to avoid a NullPointerException.
                 */
                private String value;
                private String datetime;

                public void setValue(String value) {
                    this.value = value;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public String getValue() {
                    return value;
                }

                public String getDatetime() {
                    return datetime;
                }
            }

            /**
             * Hourly PM2.5 point with the same value-plus-datetime shape as the other hourly
             * series. No check ties its datetime to any entry in another list.
             */
            public static class Pm25Entity {
                private float value;
                private String datetime;

                public void setValue(float value) {
                    this.value = value;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public float getValue() {
                    return value;
                }

                public String getDatetime() {
                    return datetime;
                }
            }

            /**
             * Hourly cloud-rate point. Nothing restricts value to a fraction or a percentage, so
             * the scale is whatever was supplied.
             */
            public static class CloudrateEntity {
                private float value;
                private String datetime;

                public void setValue(float value) {
                    this.value = value;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public float getValue() {
                    return value;
                }

                public String getDatetime() {
                    return datetime;
                }
            }

            /**
             * Hourly temperature point, returned through HourlyEntity.getTemperature. Code outside
             * these classes must write ResultEntity.HourlyEntity.TemperatureEntity to avoid
             * picking up the daily type of the same name.
             */
            public static class TemperatureEntity {
                private float value;
                private String datetime;

                public void setValue(float value) {
                    this.value = value;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public float getValue() {
                    return value;
                }

                public String getDatetime() {
                    return datetime;
                }
            }
        }

        /**
         * Per-day lists in five shapes: max/min/avg aggregates keyed by date (temperature,
         * humidity, precipitation, aqi, cloudrate, pm25) and text index entries keyed by datetime
         * (dressing, coldRisk, ultraviolet, carWashing). The other three are skycon text keyed by
         * date, wind with nested max/min/avg pairs, and astro with sunrise and sunset times. As in
         * the hourly block, lists are not linked by index, and only the per-entry date or datetime
         * ties them together.
         */
        public static class DailyEntity {
            private String status;
            /**
             * Resolves to DailyEntity.TemperatureEntity, so its entries expose getMax, getMin and
             * getAvg rather than getValue.
             */
            private List<TemperatureEntity> temperature;
            /**
             * Dressing, coldRisk, ultraviolet and carWashing share the index/desc/datetime shape
             * but are four distinct types.
             */
            private List<DressingEntity> dressing;
            private List<ColdRiskEntity> coldRisk;
            /**
             * The only daily list whose entries nest further objects for sunrise and sunset.
             */
            private List<AstroEntity> astro;
            private List<HumidityEntity> humidity;
            private List<UltravioletEntity> ultraviolet;
            private List<PrecipitationEntity> precipitation;
            private List<AqiEntity> aqi;
            private List<CarWashingEntity> carWashing;
            private List<SkyconEntity> skycon;
            private List<Pm25Entity> pm25;
            private List<CloudrateEntity> cloudrate;
            /**
             * Resolves to DailyEntity.WindEntity, whose entries hold three nested direction and
             * speed objects, not the flat pair used hourly.
             */
            private List<WindEntity> wind;

            public void setWind(List<WindEntity> wind) {
                this.wind = wind;
            }

            public void setDressing(List<DressingEntity> dressing) {
                this.dressing = dressing;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTemperature(List<TemperatureEntity> temperature) {
                this.temperature = temperature;
            }

            public void setColdRisk(List<ColdRiskEntity> coldRisk) {
                this.coldRisk = coldRisk;
            }

            public void setAstro(List<AstroEntity> astro) {
                this.astro = astro;
            }

            public void setHumidity(List<HumidityEntity> humidity) {
                this.humidity = humidity;
            }

            public void setPrecipitation(List<PrecipitationEntity> precipitation) {
                this.precipitation = precipitation;
            }

            public void setAqi(List<AqiEntity> aqi) {
                this.aqi = aqi;
            }

            public void setCarWashing(List<CarWashingEntity> carWashing) {
                this.carWashing = carWashing;
            }

            public void setSkycon(List<SkyconEntity> skycon) {
                this.skycon = skycon;
            }

            public void setPm25(List<Pm25Entity> pm25) {
                this.pm25 = pm25;
            }

            public void setUltraviolet(List<UltravioletEntity> ultraviolet) {
                this.ultraviolet = ultraviolet;
            }

            public void setCloudrate(List<CloudrateEntity> cloudrate) {
                this.cloudrate = cloudrate;
            }

            /**
             * Returns the live list, and each entry's max, min and avg can still be null.
             */
            public List<WindEntity> getWind() {
                return wind;
            }

            public List<DressingEntity> getDressing() {
                return dressing;
            }

            public String getStatus() {
                return status;
            }

            /**
             * Returns entries of the daily TemperatureEntity type, so code written against the
             * hourly getTemperature will not compile against this list.
             */
            public List<TemperatureEntity> getTemperature() {
                return temperature;
            }

            public List<ColdRiskEntity> getColdRisk() {
                return coldRisk;
            }

            /**
             * Each returned entry can have a null sunrise or sunset.
             */
            public List<AstroEntity> getAstro() {
                return astro;
            }

            public List<HumidityEntity> getHumidity() {
                return humidity;
            }

            public List<PrecipitationEntity> getPrecipitation() {
                return precipitation;
            }

            public List<AqiEntity> getAqi() {
                return aqi;
            }

            public List<CarWashingEntity> getCarWashing() {
                return carWashing;
            }

            public List<SkyconEntity> getSkycon() {
                return skycon;
            }

            public List<Pm25Entity> getPm25() {
                return pm25;
            }

            public List<UltravioletEntity> getUltraviolet() {
                return ultraviolet;
            }

            public List<CloudrateEntity> getCloudrate() {
                return cloudrate;
            }

            /**
             * Holds three direction and speed pairs for one date. Each nested object can be null
             * on its own, so getMax().getSpeed() throws NullPointerException when max was never
             * set.
             */
            public static class WindEntity {
                private MaxEntity max;
                private MinEntity min;
                /**
                 * Unlike the hourly wind entry, the key is named date, not datetime.
                 */
                private String date;
                private AvgEntity avg;

                public void setMin(MinEntity min) {
                    this.min = min;
                }

                public void setMax(MaxEntity max) {
                    this.max = max;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setAvg(AvgEntity avg) {
                    this.avg = avg;
                }

                public MinEntity getMin() {
                    return min;
                }

                public MaxEntity getMax() {
                    return max;
                }

                public String getDate() {
                    return date;
                }

                public AvgEntity getAvg() {
                    return avg;
                }

                /**
                 * Has the same two floats as MaxEntity and MinEntity but is a distinct type. An
                 * AvgEntity cannot be passed to setMax or setMin, so copying between them means
                 * copying both floats.
                 */
                public static class AvgEntity {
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

                /**
                 * Highest daily wind pair. Nothing checks that its speed is at least the avg or
                 * min speed.
                 */
                public static class MaxEntity {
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

                /**
                 * Lowest daily wind pair, again with no ordering check against max or avg.
                 */
                public static class MinEntity {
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

            /**
             * Text index entry, where both index and desc are strings. A caller that compares
             * index values numerically must parse them first, and a non-numeric index would then
             * fail to parse.
             */
            public static class DressingEntity {
                private String index;
                private String desc;
                /**
                 * Named datetime, unlike the date field on the daily aggregate entries, so code
                 * that reads dates from mixed daily lists must call the matching getter for each
                 * type.
                 */
                private String datetime;

                public void setIndex(String index) {
                    this.index = index;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public String getIndex() {
                    return index;
                }

                public String getDesc() {
                    return desc;
                }

                public String getDatetime() {
                    return datetime;
                }
            }

            /**
             * Holds max, min and avg for one date, with no check that min <= avg <= max. Unset
             * fields read 0.0, so a day that only had max set reports min and avg as 0.0.
             */
            public static class TemperatureEntity {
                private float max;
                private float min;
                private String date;
                private float avg;

                public void setMin(float min) {
                    this.min = min;
                }

                public void setMax(float max) {
                    this.max = max;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setAvg(float avg) {
                    this.avg = avg;
                }

                public float getMin() {
                    return min;
                }

                public float getMax() {
                    return max;
                }

                public String getDate() {
                    return date;
                }

                public float getAvg() {
                    return avg;
                }
            }

            /**
             * Has the same index/desc/datetime shape as DressingEntity but is a separate type, so
             * the two cannot be mixed in one list or passed to each other's setters.
             */
            public static class ColdRiskEntity {
                private String index;
                private String desc;
                private String datetime;

                public void setIndex(String index) {
                    this.index = index;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public String getIndex() {
                    return index;
                }

                public String getDesc() {
                    return desc;
                }

                public String getDatetime() {
                    return datetime;
                }
            }

            /**
             * Daily humidity aggregate. It shares its field set with the daily temperature,
             * precipitation, aqi, cloudrate and pm25 entries, but each is a separate class with no
             * common supertype, so shared handling code has to be written once per type.
             */
            public static class HumidityEntity {
                private float max;
                private float min;
                private String date;
                private float avg;

                public void setMin(float min) {
                    this.min = min;
                }

                public void setMax(float max) {
                    this.max = max;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setAvg(float avg) {
                    this.avg = avg;
                }

                public float getMin() {
                    return min;
                }

                public float getMax() {
                    return max;
                }

                public String getDate() {
                    return date;
                }

                public float getAvg() {
                    return avg;
                }
            }

            /**
             * Text index entry for the daily ultraviolet list, stored without interpreting index
             * or desc.
             */
            public static class UltravioletEntity {
                private String index;
                private String desc;
                private String datetime;

                public void setIndex(String index) {
                    this.index = index;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public String getIndex() {
                    return index;
                }

                public String getDesc() {
                    return desc;
                }

                public String getDatetime() {
                    return datetime;
                }
            }

            /**
             * Daily precipitation aggregate. Its simple name clashes with
             * HourlyEntity.PrecipitationEntity, so imports from outside must pick one.
             */
            public static class PrecipitationEntity {
                private float max;
                private float min;
                private String date;
                private float avg;

                public void setMin(float min) {
                    this.min = min;
                }

                public void setMax(float max) {
                    this.max = max;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setAvg(float avg) {
                    this.avg = avg;
                }

                public float getMin() {
                    return min;
                }

                public float getMax() {
                    return max;
                }

                public String getDate() {
                    return date;
                }

                public float getAvg() {
                    return avg;
                }
            }

            /**
             * Daily AQI aggregate. The float fields round whole numbers above 16777216.
             */
            public static class AqiEntity {
                private float max;
                private float min;
                private String date;
                private float avg;

                public void setMin(float min) {
                    this.min = min;
                }

                public void setMax(float max) {
                    this.max = max;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setAvg(float avg) {
                    this.avg = avg;
                }

                public float getMin() {
                    return min;
                }

                public float getMax() {
                    return max;
                }

                public String getDate() {
                    return date;
                }

                public float getAvg() {
                    return avg;
                }
            }

            /**
             * The daily skycon carries a single text value and a date, not the max/min/avg that
             * the other daily series have.
             */
            public static class SkyconEntity {
                private String value;
                private String date;

                public void setValue(String value) {
                    this.value = value;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public String getValue() {
                    return value;
                }

                public String getDate() {
                    return date;
                }
            }

            /**
             * Daily cloud-rate aggregate with the same unchecked ordering of min, avg and max.
             */
            public static class CloudrateEntity {
                private float max;
                private float min;
                private String date;
                private float avg;

                public void setMin(float min) {
                    this.min = min;
                }

                public void setMax(float max) {
                    this.max = max;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setAvg(float avg) {
                    this.avg = avg;
                }

                public float getMin() {
                    return min;
                }

                public float getMax() {
                    return max;
                }

                public String getDate() {
                    return date;
                }

                public float getAvg() {
                    return avg;
                }
            }

            /**
             * Daily PM2.5 aggregate. A value of 0.0 may mean unset, because primitive floats have
             * no null.
             */
            public static class Pm25Entity {
                private float max;
                private float min;
                private String date;
                private float avg;

                public void setMin(float min) {
                    this.min = min;
                }

                public void setMax(float max) {
                    this.max = max;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setAvg(float avg) {
                    this.avg = avg;
                }

                public float getMin() {
                    return min;
                }

                public float getMax() {
                    return max;
                }

                public String getDate() {
                    return date;
                }

                public float getAvg() {
                    return avg;
                }
            }

            /**
             * Text index entry for car washing, with the same shape as the other index entries.
             */
            public static class CarWashingEntity {
                private String index;
                private String desc;
                private String datetime;

                public void setIndex(String index) {
                    this.index = index;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public String getIndex() {
                    return index;
                }

                public String getDesc() {
                    return desc;
                }

                public String getDatetime() {
                    return datetime;
                }
            }

            /**
             * Sunrise and sunset are wrapped in their own objects, so reaching a time takes
             * getSunrise().getTime(), which fails with NullPointerException if sunrise was never
             * set.
             */
            public static class AstroEntity {
                private SunsetEntity sunset;
                private SunriseEntity sunrise;
                private String date;

                public void setSunset(SunsetEntity sunset) {
                    this.sunset = sunset;
                }

                public void setSunrise(SunriseEntity sunrise) {
                    this.sunrise = sunrise;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public SunsetEntity getSunset() {
                    return sunset;
                }

                public SunriseEntity getSunrise() {
                    return sunrise;
                }

                public String getDate() {
                    return date;
                }

                /**
                 * Holds one time string with no parsing, so no check ties it to the date of the
                 * enclosing entry.
                 */
                public static class SunriseEntity {
                    private String time;

                    public void setTime(String time) {
                        this.time = time;
                    }

                    public String getTime() {
                        return time;
                    }
                }

                /**
                 * Same single-string shape as SunriseEntity but a distinct type, so a sunrise
                 * object cannot be passed to setSunset.
                 */
                public static class SunsetEntity {
                    private String time;

                    public void setTime(String time) {
                        this.time = time;
                    }

                    public String getTime() {
                        return time;
                    }
                }
            }
        }

        /**
         * Short-range block with a status, a description, a datasource and a flat precipitation
         * list.
         */
        public static class MinutelyEntity {
            private String status;
            /**
             * Holds bare boxed Float values with no timestamps, so a value's position in the list
             * is its only time reference. A null element throws NullPointerException when unboxed
             * into a float.
             */
            private List<Float> precipitation;
            private String description;
            /**
             * Kept as given and never read by anything in this class.
             */
            private String datasource;

            public void setStatus(String status) {
                this.status = status;
            }

            public void setPrecipitation(List<Float> precipitation) {
                this.precipitation = precipitation;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDatasource(String datasource) {
                this.datasource = datasource;
            }

            public String getStatus() {
                return status;
            }

            public List<Float> getPrecipitation() {
                return precipitation;
            }

            public String getDescription() {
                return description;
            }

            public String getDatasource() {
                return datasource;
            }
        }
    }
}
