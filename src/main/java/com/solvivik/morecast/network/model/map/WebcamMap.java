/*
 * Carries one integer cluster size and passes it through Android Parcels by writing it as a single
 * int and reading that int back.
 */
package com.solvivik.morecast.network.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import c8.c_2;

public class WebcamMap implements Parcelable {
    @c_2("clustersize")
    private int clustersize;

    /**
     * Must read fields in the same order that writeToParcel writes them, so any added field needs
     * matching changes on both sides.
     */
    private WebcamMap(Parcel in) {
        this.clustersize = in.readInt();
    }

    public WebcamMap() {
    }

    public int getClustersize() {
        return clustersize;
    }

    public static final Parcelable.Creator<WebcamMap> CREATOR
            = new Parcelable.Creator<WebcamMap>() {
        public WebcamMap createFromParcel(Parcel in) {
            return new WebcamMap(in);
        }

        public WebcamMap[] newArray(int size) {
            return new WebcamMap[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.clustersize);
    }
}
