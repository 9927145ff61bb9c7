package zs.weather.com.my_app.bean;

import java.util.List;

/**
 * Details of one contest photo: {message ("成功" = ok), data:[{address, datetime, description,
 * imgData, title}, {nikeName, iconData}]}. Both entries share one class; the first carries the
 * photo, the second its author.
 */
public class PhotographyDetailsBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String address;
        private String datetime;
        private String description;
        private String imgData;
        private String title;
        private String nikeName;
        private String iconData;

        public String getAddress() {
            return address;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getDescription() {
            return description;
        }

        public String getImgData() {
            return imgData;
        }

        public String getTitle() {
            return title;
        }

        public String getNikeName() {
            return nikeName;
        }

        public String getIconData() {
            return iconData;
        }
    }
}
