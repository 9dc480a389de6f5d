/*
 * Static helpers over one private SharedPreferences file named "base_sp", looked up by name on
 * each call. Booleans and strings are stored directly. Objects are Java-serialized, Base64-encoded
 * onto one line and saved as strings, and getObjectValue reverses those steps. Every write uses
 * apply(), which updates the in-memory values at once and writes to disk in the background.
 */
package com.android.baselibrary.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 工具。对象以 Java 序列化后的 Base64 文本保存，存 null 即删除。
 */
public class SPUtil {
    private static final String SP_NAME = "base_sp";

    private static SharedPreferences sp(Context context) {
        // getSharedPreferences returns the same cached instance for a name within the process, so
        // calling it on each access does not reload the file.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolValue(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putValue(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putValue(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * obj 须实现 Serializable；为 null 时删除该 key
     */
    public static void putObjectValue(Context context, String key, Object obj) {
        if (obj == null) {
            // After removal, getObjectValue returns null, the same as for a key that was never
            // stored.
            sp(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Closing flushes the object stream's buffered bytes into bos, so toByteArray then
            // holds the complete serialized object.
            oos.close();
            String value = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            sp(context).edit().putString(key, value).apply();
        } catch (IOException e) {
            // An obj that is not Serializable throws NotSerializableException, which is an
            // IOException. It is logged, and the earlier value under key stays unchanged.
            Log.e("putObjectValue failed: " + key, e);
        }
    }

    /**
     * 没有保存或无法还原时返回 null
     */
    public static <T> T getObjectValue(Context context, Class<T> clazz, String key) {
        String value = sp(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try (ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            // clazz.cast throws ClassCastException when the stored object has another type, and
            // Base64.decode throws IllegalArgumentException on malformed text. Both end in null.
            return clazz.cast(ois.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException | IllegalArgumentException e) {
            Log.e("getObjectValue failed: " + key, e);
            return null;
        }
    }
}
