/*
 * Wraps SharedPreferences for reading and writing single values by runtime type: each call opens
 * the named preference file in private mode through the application context, and the overloads
 * without a file name use default_sp_file. Writes go through the nested SharedPreferencesCompat,
 * which calls Editor.apply by reflection and falls back to commit.
 */
package com.tendcloud.wd.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedPrefsUtils {

    /**
     * File used by every overload that takes no file name.
     */
    private static final String DEFAULT_SP_FILE_NAME = "default_sp_file";

    /**
     * Throws so that even a reflective construction fails; all members are static.
     */
    private SharedPrefsUtils() {
        throw new UnsupportedOperationException("SharedPrefsUtils can't be initialized!");
    }

    /**
     * 插入一个值
     */
    public static void put(Context mContext, String key, Object values) {
        put(mContext, DEFAULT_SP_FILE_NAME, key, values);
    }

    /**
     * 删除一个值
     */
    public static void remove(Context mContext, String field) {
        remove(mContext, DEFAULT_SP_FILE_NAME, field);
    }

    /**
     * 是否存在此key
     */
    public static boolean contains(Context mContext, String key) {
        return contains(mContext, DEFAULT_SP_FILE_NAME, key);
    }

    /**
     * 获得default文件内容
     */
    public static Map<String, ?> getAll(Context mContext) {
        return getAll(mContext, DEFAULT_SP_FILE_NAME);
    }

    /**
     * 获取一个值
     */
    public static Object get(Context mContext, String key, Object defaultObject) {
        return get(mContext, DEFAULT_SP_FILE_NAME, key, defaultObject);
    }

    /**
     * 清除SP里面默认的文件内容
     */
    public static void clear(Context mContext) {
        clear(mContext, DEFAULT_SP_FILE_NAME);
    }

    /**
     * 插入一个值，使用SharePreferences文件中的文件名
     *
     * @param mContext     上下文
     * @param fileName 文件名
     * @param key      插入的键
     * @param value    插入的值如果不属于Integer、float、String、long、Boolean则执行toString()方法在插入
     */
    public static void put(Context mContext, String fileName, String key, Object value) {
        SharedPreferences sp = mContext.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The runtime type picks the typed setter, e.g. 3 is stored as int and 3L as long; any
        // other type, such as Double, is stored as its toString text, and a null value throws
        // NullPointerException there.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        // Editor changes take effect only after apply or commit, so this call is what makes the
        // write visible.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 删除一个值
     *
     * @param key 指定的键
     */
    public static void remove(Context mContext, String fileName, String key) {
        SharedPreferences sp = mContext.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有内容
     */
    public static void clear(Context mContext, String fileName) {
        SharedPreferences sp = mContext.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this file only; other preference files are untouched.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 是否存在此key
     *
     * @return 存在返回true, 反之false
     */
    public static boolean contains(Context mContext, String fileName, String key) {
        SharedPreferences sp = mContext.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 获取SharedPreferences所有键值对
     */
    public static Map<String, ?> getAll(Context mContext, String fileName) {
        SharedPreferences sp = mContext.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 获取保存的数据
     *
     */
    public static Object get(Context mContext, String fileName, String key, Object defaultObject) {
        // The default's type selects the getter, so reading must use the type that put stored,
        // e.g. a key written with 3L and read with default 0 makes getInt throw
        // ClassCastException.
        SharedPreferences sp = mContext.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // A null default or one of another type, such as Double, returns null without reading the
        // file; values that put saved through toString can only be read back with a String
        // default.
        return null;
    }
    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     *
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the nested class is first used and shared by every later write.
         */
        private static final Method sApplyMethod = findApply();

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApply() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        private static void apply(SharedPreferences.Editor editor) {
            // apply updates memory at once and writes to disk asynchronously; when the method is
            // missing or its invocation throws, control falls through to commit, which writes
            // synchronously.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
