/*
 * Holds an image address with its width and height and moves it through a Parcel. writeToParcel
 * writes the address, width and height in that order, and CREATOR reads them back in the same
 * order, so the two must change together.
 */
package cz.obrirel.sauto.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import eu.inmite.frpc.binding.annotations.Element;

import java.io.Serializable;

/**
 * Image address with its size in pixels (0 when unknown).
 */
public class Image implements Parcelable, Serializable {

    /**
     * Filled from the element named image_url.
     */
    @Element(name = "image_url")
    String imageUrl;
    int width;
    int height;

    public Image() {
    }

    public Image(String imageUrl, int width, int height) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * True for a null or empty address.
     */
    public boolean isImageUrlEmpty() {
        return TextUtils.isEmpty(imageUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readInt gives the width and the
            // second the height, matching writeToParcel.
            return new Image(source.readString(), source.readInt(), source.readInt());
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
