/*
 * Turns embedded assets, raw resources and streams into strings or bitmaps. getBase64Asset maps a
 * file name to a static getter on Assets by reflection and decodes the Base64 text it returns.
 * Most helpers log a failure and return what they have, an empty string or null, instead of
 * throwing.
 */
package com.velrolia.android.sdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velrolia.android.sdk.Assets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FileUtil {

    public static String getBase64Asset(String path) {
        String result = "";

        path = path.replaceAll("-", "");
        path = path.replaceAll("\\.", "");
        path = path.replaceAll("@", "");

        // the asset is looked up as a static getter on Assets, e.g. "ad.js" -> getAdjs()
        String prefix = "get";
        String suffix = path;
        // An empty name skips the capitalising and looks up a method named just get.
        if (path.length() > 0)
            suffix = suffix.substring(0, 1).toUpperCase() + suffix.substring(1);

        Method m = null;

        try {
            // A missing getter is logged and leaves the result empty.
            m = Assets.class.getMethod(prefix + suffix, (Class[]) null);
        } catch (NoSuchMethodException e) {
            Log.e(e);
        }

        if (m != null) {
            result = "";
            try {
                result = (String) m.invoke(null);
                // new String decodes the bytes with the platform default charset.
                result = new String(Base64.decode(result));
            } catch (IllegalArgumentException e) {
                Log.e(e);
            } catch (IllegalAccessException e) {
                Log.e(e);
            } catch (InvocationTargetException e) {
                Log.e(e);
            } catch (IOException e) {
                Log.e(e);
            }
        }

        return result;
    }

    public static String inputStreamToString(InputStream is) {
        StringBuilder total = new StringBuilder();
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(is), 1024);
            String line;
            // readLine drops a \r\n, \r or \n ending, and a single \n is appended after every
            // line, including the last, so "a\r\nb" becomes "a\nb\n".
            while( (line = r.readLine())!= null) {
                total.append(line+ "\n");
            }
            r.close();
        } catch (IOException e) {
            Log.e(e);
        }
        return total.toString();
    }

    public static String readFileFromAssets(String filename, Context context) {
        AssetManager am = context.getAssets();
        String content = "";
        try {
            InputStream is = am.open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            content = new String(buffer);
        } catch (IOException e) {
            Log.e(e);
        }
        return content;
    }

    public static String readFileFromRawResources(String name, Context context) {
        // name is the entry name without its extension; an unknown name yields id 0, and
        // openRawResource then throws Resources.NotFoundException, which is not caught here.
        int rId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        Log.d(rId);
        InputStream is = context.getResources().openRawResource(rId);
        return inputStreamToString(is);
    }

    public static Bitmap stringToBitmap(String source) {
        Bitmap bitmap = null;
        try {
            byte[] byteArray = Base64.decode(source);
            // decodeByteArray returns null for bytes that are not an image, so callers get null
            // both then and when decoding throws.
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            Log.e(e);
        }
        return bitmap;
    }
}
