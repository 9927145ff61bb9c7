// Stand-in for MultiType-FilePicker (com.vincent.filepicker): one picked image, returned in ImagePickActivity's "ResultPickImage" list.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFile implements Parcelable {

    /**
     * Only the path is kept, unlike the library's ImageFile, which also holds name, size and more.
     */
    private final String path;

    public ImageFile(String path) {
        this.path = path;
    }

    protected ImageFile(Parcel in) {
        path = in.readString();
    }

    /**
     * The image's absolute file path.
     */
    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
