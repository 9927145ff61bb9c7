/*
 * Groups one city's weather reply into a code and a message plus six parts: a station-ID holder,
 * realtime readings, a forecast carrying a list of index entries, a tendency carrying per-day
 * items, and lists of reminders and warnings. Every value, temperatures and times included, is
 * held as a String, so callers must parse anything they compare numerically. No type here has
 * logic or a constructor, so every field starts null and is filled only by its setter. Nested data
 * is reached by chained getters such as
 * getForecastBean().getIndexLiveBeans().get(0).getIndexContent(), and any step of that chain can
 * return null.
 */
package zs.weather.com.my_app.bean;

import java.util.List;

public class CityWeatherBean {

    /**
     * Stored exactly as set; nothing here checks code or ties it to whether the other parts are
     * filled.
     */
    private String code;
    /**
     * Each part is set on its own, so filling one leaves the rest null.
     */
    private StationIDBean mStationIDBean;
    private String message;
    private RealtimeBean mRealtimeBean;
    private ForecastBean mForecastBean;
    private TendencyBean mTendencyBean;
    /**
     * Both lists are kept by reference and stay null until their setters run; an empty list and a
     * null field are different cases for callers.
     */
    private List<RemindBean> mRemindBean;
    private List<WarningBean> mWarningBean;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored object itself, so edits through the result change this bean.
     */
    public RealtimeBean getRealtimeBean() {
        return mRealtimeBean;
    }

    public void setRealtimeBean(RealtimeBean mRealtimeBean) {
        this.mRealtimeBean = mRealtimeBean;
    }

    public ForecastBean getForecastBean() {
        return mForecastBean;
    }

    public void setForecastBean(ForecastBean mForecastBean) {
        this.mForecastBean = mForecastBean;
    }

    public TendencyBean getTendencyBean() {
        return mTendencyBean;
    }

    public void setTendencyBean(TendencyBean mTendencyBean) {
        this.mTendencyBean = mTendencyBean;
    }

    /**
     * Gives back the same list that setRemindBean received, so adding to it changes what this bean
     * holds.
     */
    public List<RemindBean> getRemindBean() {
        return mRemindBean;
    }

    /**
     * Keeps the caller's list, not a copy; passing null clears it.
     */
    public void setRemindBean(List<RemindBean> mRemindBean) {
        this.mRemindBean = mRemindBean;
    }

    public List<WarningBean> getWarningBean() {
        return mWarningBean;
    }

    /**
     * Same by-reference rule as setRemindBean: later changes to the passed list show up here.
     */
    public void setWarningBean(List<WarningBean> mWarningBean) {
        this.mWarningBean = mWarningBean;
    }

    public StationIDBean getStationIDBean() {
        return mStationIDBean;
    }

    public void setStationIDBean(StationIDBean mStationIDBean) {
        this.mStationIDBean = mStationIDBean;
    }

    /**
     * Holds the two strings obtidsk and obtidyb; no method here relates one to the other.
     */
    public static class StationIDBean {

        private String obtidsk;
        private String obtidyb;

        public String getObtidsk() {
            return obtidsk;
        }

        public void setObtidsk(String obtidsk) {
            this.obtidsk = obtidsk;
        }

        public String getObtidyb() {
            return obtidyb;
        }

        public void setObtidyb(String obtidyb) {
            this.obtidyb = obtidyb;
        }
    }

    /**
     * Seven strings of latest readings, each kept as text exactly as set; a realtimeTemp of "25"
     * must go through Integer.parseInt before it can be compared with another number.
     */
    public static class RealtimeBean {

        /**
         * Carries its own publish time, set apart from the forecast and tendency publish times.
         */
        private String realtimePublishTime;
        private String realtimeAirquality;
        private String realtimeRh;
        private String realtimeTemp;
        private String realtimeVis;
        private String realtimeWind;
        /**
         * Direction is stored separately from realtimeWind, and nothing keeps the two consistent.
         */
        private String realtimeWindDirection;

        public String getRealtimePublishTime() {
            return realtimePublishTime;
        }

        public void setRealtimePublishTime(String realtimePublishTime) {
            this.realtimePublishTime = realtimePublishTime;
        }

        public String getRealtimeAirquality() {
            return realtimeAirquality;
        }

        public void setRealtimeAirquality(String realtimeAirquality) {
            this.realtimeAirquality = realtimeAirquality;
        }

        public String getRealtimeRh() {
            return realtimeRh;
        }

        public void setRealtimeRh(String realtimeRh) {
            this.realtimeRh = realtimeRh;
        }

        public String getRealtimeTemp() {
            return realtimeTemp;
        }

        public void setRealtimeTemp(String realtimeTemp) {
            this.realtimeTemp = realtimeTemp;
        }

        public String getRealtimeVis() {
            return realtimeVis;
        }

        public void setRealtimeVis(String realtimeVis) {
            this.realtimeVis = realtimeVis;
        }

        public String getRealtimeWind() {
            return realtimeWind;
        }

        public void setRealtimeWind(String realtimeWind) {
            this.realtimeWind = realtimeWind;
        }

        public String getRealtimeWindDirection() {
            return realtimeWindDirection;
        }

        public void setRealtimeWindDirection(String realtimeWindDirection) {
            this.realtimeWindDirection = realtimeWindDirection;
        }
    }

    /**
     * Single-period forecast values plus a list of IndexLiveBean entries, all set independently.
     */
    public static class ForecastBean {

        /**
         * High and low are separate strings; nothing checks that the high is not below the low.
         */
        private String forecastHighTemp;
        private String forecastLowTemp;
        private String forecastPublishTime;
        private String forecastValidTime;
        private String forecastWeatherStatus;
        /**
         * The code and the status text are separate fields, and this class does not derive either
         * from the other.
         */
        private String forecastWeathercode;
        private String forecastWind;
        private String forecastDirection;
        /**
         * Null until setIndexLiveBeans runs; the list keeps whatever order the caller gave it.
         */
        private List<IndexLiveBean> mIndexLiveBeans;

        public String getForecastHighTemp() {
            return forecastHighTemp;
        }

        public void setForecastHighTemp(String forecastHighTemp) {
            this.forecastHighTemp = forecastHighTemp;
        }

        public String getForecastLowTemp() {
            return forecastLowTemp;
        }

        public void setForecastLowTemp(String forecastLowTemp) {
            this.forecastLowTemp = forecastLowTemp;
        }

        public String getForecastPublishTime() {
            return forecastPublishTime;
        }

        public void setForecastPublishTime(String forecastPublishTime) {
            this.forecastPublishTime = forecastPublishTime;
        }

        public String getForecastValidTime() {
            return forecastValidTime;
        }

        public void setForecastValidTime(String forecastValidTime) {
            this.forecastValidTime = forecastValidTime;
        }

        public String getForecastWeatherStatus() {
            return forecastWeatherStatus;
        }

        public void setForecastWeatherStatus(String forecastWeatherStatus) {
            this.forecastWeatherStatus = forecastWeatherStatus;
        }

        public String getForecastWeathercode() {
            return forecastWeathercode;
        }

        public void setForecastWeathercode(String forecastWeathercode) {
            this.forecastWeathercode = forecastWeathercode;
        }

        public String getForecastWind() {
            return forecastWind;
        }

        public void setForecastWind(String forecastWind) {
            this.forecastWind = forecastWind;
        }

        public String getForecastDirection() {
            return forecastDirection;
        }

        public void setForecastDirection(String forecastDirection) {
            this.forecastDirection = forecastDirection;
        }

        /**
         * Returns the stored list itself, so changes to it are shared with this bean.
         */
        public List<IndexLiveBean> getIndexLiveBeans() {
            return mIndexLiveBeans;
        }

        public void setIndexLiveBeans(List<IndexLiveBean> mIndexLiveBeans) {
            this.mIndexLiveBeans = mIndexLiveBeans;
        }

        /**
         * Three strings for one index entry; if levels are compared as text, "10" sorts before
         * "3", so parse them first when order matters.
         */
        public static class IndexLiveBean {

            private String indexContent;
            private String indexLevel;
            private String indexType;

            public String getIndexContent() {
                return indexContent;
            }

            public void setIndexContent(String indexContent) {
                this.indexContent = indexContent;
            }

            public String getIndexLevel() {
                return indexLevel;
            }

            public void setIndexLevel(String indexLevel) {
                this.indexLevel = indexLevel;
            }

            public String getIndexType() {
                return indexType;
            }

            public void setIndexType(String indexType) {
                this.indexType = indexType;
            }
        }
    }

    /**
     * One publish time covers the whole list of TendenItemBean entries.
     */
    public static class TendencyBean {

        private String tendencyPublishTime;
        /**
         * Entries stay in the caller's order; nothing here sorts them by trendDate.
         */
        private List<TendenItemBean> mTendenItemBeans;

        public String getTendencyPublishTime() {
            return tendencyPublishTime;
        }

        public void setTendencyPublishTime(String tendencyPublishTime) {
            this.tendencyPublishTime = tendencyPublishTime;
        }

        public List<TendenItemBean> getTendenItemBeans() {
            return mTendenItemBeans;
        }

        public void setTendenItemBeans(List<TendenItemBean> mTendenItemBeans) {
            this.mTendenItemBeans = mTendenItemBeans;
        }

        /**
         * One entry in the tendency list, made of seven strings.
         */
        public static class TendenItemBean {

            /**
             * trendDate and trendWeek are set separately, so nothing keeps the weekday matching
             * the date.
             */
            private String trendDate;
            private String trendHighTemp;
            private String trendLowTemp;
            private String trendWeatherStatus;
            private String trendWeathercode;
            private String trendWeek;
            private String trendWeatherTip;

            /**
             * The tip is one more independent string; it is null when the setter was never called.
             */
            public String getTrendWeatherTip() {
                return trendWeatherTip;
            }

            public void setTrendWeatherTip(String trendWeatherTip) {
                this.trendWeatherTip = trendWeatherTip;
            }

            public String getTrendDate() {
                return trendDate;
            }

            public void setTrendDate(String trendDate) {
                this.trendDate = trendDate;
            }

            public String getTrendHighTemp() {
                return trendHighTemp;
            }

            public void setTrendHighTemp(String trendHighTemp) {
                this.trendHighTemp = trendHighTemp;
            }

            public String getTrendLowTemp() {
                return trendLowTemp;
            }

            public void setTrendLowTemp(String trendLowTemp) {
                this.trendLowTemp = trendLowTemp;
            }

            public String getTrendWeatherStatus() {
                return trendWeatherStatus;
            }

            public void setTrendWeatherStatus(String trendWeatherStatus) {
                this.trendWeatherStatus = trendWeatherStatus;
            }

            /**
             * Returned as set, separate from trendWeatherStatus.
             */
            public String getTrendWeathercode() {
                return trendWeathercode;
            }

            public void setTrendWeathercode(String trendWeathercode) {
                this.trendWeathercode = trendWeathercode;
            }

            public String getTrendWeek() {
                return trendWeek;
            }

            public void setTrendWeek(String trendWeek) {
                this.trendWeek = trendWeek;
            }


        }
    }

    /**
     * Each reminder carries its own trendPublishTime, independent of the TendencyBean publish
     * time.
     */
    public static class RemindBean {

        /**
         * Content and type are paired only by living in the same object; no lookup links them.
         */
        private String trendAlertContent;
        private String trendAlertType;
        private String trendPublishTime;

        public String getTrendAlertContent() {
            return trendAlertContent;
        }

        public void setTrendAlertContent(String trendAlertContent) {
            this.trendAlertContent = trendAlertContent;
        }

        public String getTrendAlertType() {
            return trendAlertType;
        }

        public void setTrendAlertType(String trendAlertType) {
            this.trendAlertType = trendAlertType;
        }

        public String getTrendPublishTime() {
            return trendPublishTime;
        }

        public void setTrendPublishTime(String trendPublishTime) {
            this.trendPublishTime = trendPublishTime;
        }
    }

    /**
     * Five strings describing one warning, kept in the list held by CityWeatherBean.
     */
    public static class WarningBean {

        /**
         * This field is spelled with a capital B, unlike its siblings, and its getter and setter
         * follow that exact spelling.
         */
        private String warningjBwarnGuide;
        private String warningjbPublishTime;
        private String warningjbWarnType;
        /**
         * The level is kept as text, so ranking warnings by level needs parsing or an explicit
         * mapping outside this class.
         */
        private String warningjbWarnLevel;
        private String warningjbWarnMeaning;

        public String getWarningjbPublishTime() {
            return warningjbPublishTime;
        }

        public void setWarningjbPublishTime(String warningjbPublishTime) {
            this.warningjbPublishTime = warningjbPublishTime;
        }

        public String getWarningjBwarnGuide() {
            return warningjBwarnGuide;
        }

        public void setWarningjBwarnGuide(String warningjBwarnGuide) {
            this.warningjBwarnGuide = warningjBwarnGuide;
        }

        public String getWarningjbWarnLevel() {
            return warningjbWarnLevel;
        }

        public void setWarningjbWarnLevel(String warningjbWarnLevel) {
            this.warningjbWarnLevel = warningjbWarnLevel;
        }

        public String getWarningjbWarnMeaning() {
            return warningjbWarnMeaning;
        }

        public void setWarningjbWarnMeaning(String warningjbWarnMeaning) {
            this.warningjbWarnMeaning = warningjbWarnMeaning;
        }

        /**
         * Returns the type string as set, or null if setWarningjbWarnType was never called.
         */
        public String getWarningjbWarnType() {
            return warningjbWarnType;
        }

        /**
         * Overwrites any earlier type without checking its value.
         */
        public void setWarningjbWarnType(String warningjbWarnType) {
            this.warningjbWarnType = warningjbWarnType;
        }
    }
}
