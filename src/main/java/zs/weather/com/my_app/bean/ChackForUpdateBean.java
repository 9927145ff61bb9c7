/*
 * Holds the reply to an update check: a code and a message, plus a nested DataEntity with an id,
 * number, download link, title, contents and update time. Values go in only through setters and
 * come out through getters. The class also implements Parcelable so an instance can pass between
 * Android components, with the write and read steps kept in matching order.
 */
package zs.weather.com.my_app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChackForUpdateBean implements Parcelable {

    private String code;
    private DataEntity data;
    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    // Only code and message are parcelled; data is not carried over.
    protected ChackForUpdateBean(Parcel in) {
        // Reads must follow the exact order writeToParcel writes, code then message; swapping them
        // would put each string into the other field.
        code = in.readString();

        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The Parcel constructor reads these back in this order, so any added field must be
        // written and read at the same position.
        dest.writeString(code);

        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only two strings are written and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray just
     * allocates an array of nulls of the given size.
     */
    public static final Creator<ChackForUpdateBean> CREATOR = new Creator<ChackForUpdateBean>() {
        @Override
        public ChackForUpdateBean createFromParcel(Parcel in) {
            return new ChackForUpdateBean(in);
        }

        @Override
        public ChackForUpdateBean[] newArray(int size) {
            return new ChackForUpdateBean[size];
        }
    };

    /**
     * Plain holder that is not Parcelable, so writeToParcel cannot write it directly and a rebuilt
     * bean's data is null.
     */
    public static class DataEntity {

        /**
         * Defaults to 0 until setId runs, while the string fields default to null.
         */
        private int id;
        private String number;
        private String downloadLink;
        private String title;
        private String contents;
        private String updateTime;

        public String getDownloadLink() {
            return downloadLink;
        }

        public void setDownloadLink(String downloadLink) {
            this.downloadLink = downloadLink;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setId(int id) {
            this.id = id;
        }


        public void setTitle(String title) {
            this.title = title;
        }

        public String getNumber() {
            return number;
        }

        public String getContents() {
            return contents;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getId() {
            return id;
        }


        public String getTitle() {
            return title;
        }
    }
}
