/*
 * Holds parsed push reminders. The outer object wraps a list, and each DataEntity carries one
 * alert's content, type and publish time as text.
 */
package zs.weather.com.my_app.bean;

import java.util.List;

/**
 * Pushed weather reminders: {data:[{alertContent, alertType, publishTime}]}.
 */
public class PushMsgBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String alertContent;
        private String alertType;
        /**
         * Kept as the raw text from the reply; no date parsing happens here.
         */
        private String publishTime;

        public String getAlertContent() {
            return alertContent;
        }

        public String getAlertType() {
            return alertType;
        }

        public String getPublishTime() {
            return publishTime;
        }
    }
}
