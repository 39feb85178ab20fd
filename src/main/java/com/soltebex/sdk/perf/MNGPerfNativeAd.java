/*
 * Native ad that builds its own ad request. getNativeAdRequest creates a request builder from the
 * context, the publisher id and the advertising id, sets a fixed API name, copies keyword,
 * location, gender and age only when they are set, and then appends device and app info. Instances
 * can also be rebuilt from a Parcel through CREATOR.
 */
package com.soltebex.sdk.perf;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.soltebex.sdk.nativead.MNGNativeAd;
import com.soltebex.sdk.perf.request.MNGRequestBuilder;
import com.soltebex.sdk.perf.util.AdvertisingIdUtil;
import com.soltebex.sdk.perf.util.Gender;

public class MNGPerfNativeAd extends MNGNativeAd {

    public MNGPerfNativeAd(Context context, String publisherId) {
        super(context, publisherId);
    }

    public MNGPerfNativeAd(Parcel in) {
        super(in);
    }

    @Override
    protected MNGRequestBuilder getNativeAdRequest() {
        AdvertisingIdUtil advertisingIdUtil = new AdvertisingIdUtil(mContext);

        MNGRequestBuilder requestBuilder = new MNGRequestBuilder(mContext, mPublisherId, advertisingIdUtil.getAdvertisingId());
        requestBuilder.setApi("android_app_native_json");

        // Each optional targeting value is skipped when null, so unset fields are left out of the
        // request. Location contributes latitude and longitude as two separate values.
        if (mKeyWord != null)
            requestBuilder.setKeyword(mKeyWord);

        if (mLocation != null) {
            requestBuilder.setLatitude(mLocation.getLatitude());
            requestBuilder.setLongitude(mLocation.getLongitude());
        }
        if (mGender != null) {
            requestBuilder.setGender(mGender);
        }
        if (mAge != null) {
            requestBuilder.setAge(mAge);
        }

        requestBuilder.appendDeviceInfo();
        requestBuilder.appendAppInfo();
        return requestBuilder;
    }

    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor and newArray
     * returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<MNGPerfNativeAd> CREATOR = new Parcelable.Creator<MNGPerfNativeAd>() {
        @Override
        public MNGPerfNativeAd createFromParcel(Parcel source) {
            return new MNGPerfNativeAd(source);
        }

        @Override
        public MNGPerfNativeAd[] newArray(int size) {
            return new MNGPerfNativeAd[size];
        }
    };
}
