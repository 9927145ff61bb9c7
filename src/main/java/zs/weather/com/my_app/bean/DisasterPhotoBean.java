/*
 * Holds one parsed page of disaster photos. The outer object only wraps the list, and each
 * DataEntity holds one photo's image fields, place and title, which are exposed through getters
 * alone.
 */
package zs.weather.com.my_app.bean;

import java.util.ArrayList;

/**
 * One page of disaster photos. The server answers {message, data:[...]}; message "成功" means
 * success.
 */
public class DisasterPhotoBean {

    /**
     * Has no initializer or setter, so getData returns null until this is filled from a reply.
     */
    private ArrayList<DataEntity> data;

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String imgData;
        private String imgUrl;
        private String thumbnailUrl;
        private String address;
        private String title;

        public String getImgData() {
            return imgData;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getAddress() {
            return address;
        }

        public String getTitle() {
            return title;
        }
    }
}
