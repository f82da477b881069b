/*
 * Wraps SharedPreferences so that typed Key objects can be read and written by file name.
 * getPreferences caches one SharedPreferences per file name, and readValue picks the typed getter
 * from the class of the key's default value. get and getWithNull read through that cache, can
 * retry through reload, and hand any value found back to the key. set writes a batch of keys with
 * a single commit.
 */
package cn.jiguang.privates.push.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.privates.push.JPushGobal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPreferences 接口封装
 */
public class Sp {

    /**
     * Filled lazily by getPreferences; nothing in this class removes entries, so a file name keeps
     * mapping to the same instance.
     */
    private static final Map<String, SharedPreferences> preferenceCache = new ConcurrentHashMap<String, SharedPreferences>();

    /**
     * Returns null for an empty name, or when JPushGobal yields no application context; in that
     * case nothing is cached, so a later call tries again.
     */
    private static SharedPreferences getPreferences(Context context, String spName) {
        if (TextUtils.isEmpty(spName)) {
            return null;
        }
        SharedPreferences preferences = preferenceCache.get(spName);
        if (preferences == null) {
            Context appContext = JPushGobal.getAppContext(context);
            if (appContext != null) {
                preferences = appContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
                preferenceCache.put(spName, preferences);
            }
        }
        return preferences;
    }

    /**
     * Only Boolean, String, Integer, Long and Float defaults are handled; a null default or any
     * other type falls through to null. A stored value of a different type makes the typed getter
     * throw ClassCastException, which is swallowed, so a type mismatch also reads as null, the
     * same as an absent key.
     */
    private static <T> T readValue(SharedPreferences preferences, String keyName, T defValue) {
        if (preferences != null && preferences.contains(keyName)) {
            try {
                if (defValue instanceof Boolean) {
                    return (T) (Boolean) preferences.getBoolean(keyName, (Boolean) defValue);
                }
                if (defValue instanceof String) {
                    return (T) (String) preferences.getString(keyName, (String) defValue);
                }
                if (defValue instanceof Integer) {
                    return (T) (Integer) preferences.getInt(keyName, (Integer) defValue);
                }
                if (defValue instanceof Long) {
                    return (T) (Long) preferences.getLong(keyName, (Long) defValue);
                }
                if (defValue instanceof Float) {
                    return (T) (Float) preferences.getFloat(keyName, (Float) defValue);
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * 清空某一个配置文件的所有数据
     *
     * @param spName  xml 文件名
     */
    public static void clear(Context context, String spName) {
        SharedPreferences preferences = getPreferences(context, spName);
        if (preferences != null) {
            // apply writes asynchronously, unlike set, which uses commit.
            preferences.edit().clear().apply();
        }
    }

    /**
     * 读取数据，如果没有,同时 Key 的重新加载标记为 true ,则进行重新加载
     */
    public static <T> T get(Context context, Key<T> key) {
        // Example: for a key whose default is 0 and whose name is absent from the file,
        // getWithNull returns null, and the key's own value field is returned instead.
        T value = getWithNull(context, key);
        if (value != null) {
            return value;
        }
        return key.value;
    }

    public static <T> T getWithNull(Context context, Key<T> key) {
        T value = readValue(getPreferences(context, key.spName), key.name, key.value);
        // Only when the cached instance lacks the key and the key asks for reload is the file
        // opened again through reload, which bypasses the cache.
        if (value == null && key.reload) {
            value = readValue(reload(context, key.spName), key.name, key.value);
        }
        if (value != null) {
            // A found value is passed to key.set so the key carries what was read; nothing is
            // written back to storage.
            key.set(value);
        }
        return value;
    }

    /**
     * Calls get for each key only for its side effect of updating the key; the results are
     * discarded.
     */
    public static void read(Context context, Key<?>... keys) {
        if (keys == null || keys.length <= 0) {
            return;
        }
        for (Key<?> key : keys) {
            get(context, key);
        }
    }

    /**
     * 重新加载一次
     */
    public static SharedPreferences reload(Context context, String spName) {
        // Opens the file without reading or updating preferenceCache, and returns null when no
        // application context is available.
        Context appContext = JPushGobal.getAppContext(context);
        if (appContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                appContext.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
            }
            return appContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return null;
    }

    public static void set(Context context, Key<?>... keys) {
        if (keys == null || keys.length <= 0) {
            return;
        }
        // Every key is written to the file named by the first key, so callers must pass keys that
        // belong to one file.
        SharedPreferences preferences = getPreferences(context, keys[0].spName);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (Key<?> key : keys) {
            String keyName = key.name;
            Object value = key.value;
            if (editor != null) {
                // A null value removes the entry instead of storing it; values of unsupported
                // types are skipped silently.
                if (value == null) {
                    editor.remove(keyName);
                } else {
                    if (value instanceof Boolean) {
                        editor.putBoolean(keyName, (Boolean) value);
                    } else if (value instanceof String) {
                        editor.putString(keyName, (String) value);
                    } else if (value instanceof Integer) {
                        editor.putInt(keyName, (Integer) value);
                    } else if (value instanceof Long) {
                        editor.putLong(keyName, (Long) value);
                    } else if (value instanceof Float) {
                        editor.putFloat(keyName, (Float) value);
                    }
                }
            }
        }
        // commit writes synchronously, so the whole batch is stored when set returns.
        editor.commit();
    }

}
