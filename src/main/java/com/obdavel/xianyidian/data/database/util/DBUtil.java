package com.obdavel.xianyidian.data.database.util;

import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.presenter.app.YdApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small cache of Serializable objects by key, each serialized into a file of the app's files
 * directory, so that it outlives the process.
 */
public class DBUtil {

    private static File file(String key) {
        File dir = new File(YdApplication.getAppContext().getFilesDir(), "cache");
        dir.mkdirs();
        return new File(dir, key);
    }

    public static void saveCache(String key, Serializable obj) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(obj);
        } catch (Exception e) {
            Logger.e("saveCache " + key + ": " + e);
        }
    }

    /** The object last saved under key, or null. */
    public static Object getCache(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            Logger.e("getCache " + key + ": " + e);
            return null;
        }
    }
}
