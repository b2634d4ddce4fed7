// Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity.LocalMedia).
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked image or video file: its original path and, when cropping was asked for, the cropped one. */
public class LocalMedia implements Parcelable {
    private String path;
    private String cutPath;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only path and cutPath are parcelled, while the library's LocalMedia also carries fields
        // such as compressPath, mimeType and duration.
        dest.writeString(path);
        dest.writeString(cutPath);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            LocalMedia media = new LocalMedia(in.readString());
            media.cutPath = in.readString();
            return media;
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
