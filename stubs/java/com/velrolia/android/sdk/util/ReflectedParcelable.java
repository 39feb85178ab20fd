// Stand-in for the ReflectedParcelable of the vendored ad view SDK (com.velrolia, its code partly in the tree): a Parcelable that writes its instance fields in declaration order.
package com.velrolia.android.sdk.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class ReflectedParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (Class<?> c = getClass(); c != ReflectedParcelable.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    dest.writeValue(value instanceof org.json.JSONObject ? value.toString() : value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
