/*
 * Wraps one SharedPreferences file per name, opened in private mode from the application context,
 * with typed put and get methods plus remove, clear, contains and getAll. Each write opens its own
 * editor and ends with apply by default, or with commit when isCommit is true; the result of
 * commit is not returned. Getters without a default fall back to a fixed value per type: empty
 * string, -1, false or an empty set.
 */
package com.obdavel.xianyidian.data.persistent;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.obdavel.xianyidian.presenter.app.YdApplication;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class PreferencesUtil {

    /**
     * Bound once in the constructor and never reassigned, so an instance always targets the same
     * file.
     */
    private SharedPreferences preferences;

    /**
     * Prefix of the file name: get("user") opens "configuration_user", and get() opens
     * "configuration_0".
     */
    public static final String DEFAULT_NAME = "configuration_";

    /**
     * Each call builds a new wrapper, but the platform returns the same SharedPreferences for the
     * same file name, so wrappers for one name share their data.
     */
    public static PreferencesUtil get(){
        return new PreferencesUtil("0");
    }

    public static PreferencesUtil get(String name){
        return new PreferencesUtil(name);
    }

    private PreferencesUtil(String name){
        this.preferences = YdApplication.getAppContext()
                .getSharedPreferences(DEFAULT_NAME + name, Context.MODE_PRIVATE);
    }

    public void put(@NonNull String key, @NonNull String value){
        put(key, value, false);
    }

    /**
     * With isCommit true the call blocks until the write reaches disk. With false the write is
     * queued and the call returns at once, though reads of this file already see the new value.
     */
    public void put(@NonNull String key, @NonNull String value, boolean isCommit){
        if(isCommit){
            preferences.edit().putString(key, value).commit();
        }else{
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(@NonNull String key){
        // A missing key yields the empty string, not null.
        return getString(key, "");
    }

    public String getString(@NonNull String key, @NonNull String defaultValue){
        return preferences.getString(key, defaultValue);
    }

    public void put(@NonNull String key, int value){
        put(key, value, false);
    }

    public void put(@NonNull String key, int value, boolean isCommit){
        if(isCommit){
            preferences.edit().putInt(key, value).commit();
        }else{
            preferences.edit().putInt(key, value).apply();
        }
    }

    public int getInt(@NonNull String key){
        // -1 marks a missing key, so a stored -1 can only be told apart from absence with
        // contains.
        return getInt(key, -1);
    }

    public int getInt(@NonNull String key, int defaultValue){
        return preferences.getInt(key, defaultValue);
    }

    public void put(@NonNull String key, long value){
        put(key, value, false);
    }

    public void put(@NonNull String key, long value, boolean isCommit){
        if(isCommit){
            preferences.edit().putLong(key, value).commit();
        }else{
            preferences.edit().putLong(key, value).apply();
        }
    }

    public long getLong(@NonNull String key){
        // Uses the same -1 fallback as getInt, with the same ambiguity for a stored -1.
        return getLong(key, -1);
    }

    public long getLong(@NonNull String key, long defaultValue){
        return preferences.getLong(key, defaultValue);
    }

    public void put(@NonNull String key, float value){
        put(key, value, false);
    }

    public void put(@NonNull String key, float value, boolean isCommit){
        if(isCommit){
            preferences.edit().putFloat(key, value).commit();
        }else{
            preferences.edit().putFloat(key, value).apply();
        }
    }

    public float getFloat(@NonNull String key){
        // A missing key gives -1.0f, matching the int and long getters.
        return getFloat(key, -1);
    }

    public float getFloat(@NonNull String key, float defaultValue){
        return preferences.getFloat(key, defaultValue);
    }

    public void put(@NonNull String key, boolean value){
        put(key, value, false);
    }

    public void put(@NonNull String key, boolean value, boolean isCommit){
        if(isCommit){
            preferences.edit().putBoolean(key, value).commit();
        }else{
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(@NonNull String key){
        // A missing key reads as false, the same as a stored false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue){
        return preferences.getBoolean(key, defaultValue);
    }

    public void put(@NonNull String key, @NonNull Set<String> values){
        put(key, values, false);
    }

    public void put(@NonNull String key, @NonNull Set<String> values, boolean isCommit){
        if(isCommit){
            preferences.edit().putStringSet(key, values).commit();
        }else{
            preferences.edit().putStringSet(key, values).apply();
        }
    }

    public Set<String> getStringSet(@NonNull String key){
        // A missing key yields Collections.emptySet, which is immutable, so adding to the returned
        // set throws UnsupportedOperationException.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(@NonNull String key, @NonNull Set<String> defaultValue){
        return preferences.getStringSet(key, defaultValue);
    }

    public Map<String, ?> getAll(){
        // Returns every key of this file with its value in the type it was stored as.
        return preferences.getAll();
    }

    public boolean contains(@NonNull String key){
        return preferences.contains(key);
    }

    public void remove(@NonNull String key){
        remove(key, false);
    }

    public void remove(@NonNull String key, boolean isCommit){
        if(isCommit){
            preferences.edit().remove(key).commit();
        }else{
            preferences.edit().remove(key).apply();
        }
    }

    public void clear(){
        clear(false);
    }

    /**
     * Only the keys of this one named file are removed; files opened under other names are
     * untouched.
     */
    public void clear(boolean isCommit){
        if(isCommit){
            preferences.edit().clear().commit();
        }else{
            preferences.edit().clear().apply();
        }
    }


}
