package com.obdavel.xianyidian.data.datasource;

import com.baidu.location.BDLocation;

/**
 * Data kept in memory while the app runs: the device's last known location (null until the
 * location service, or a test, sets it).
 */
public class MemoryDataStore {

    private static final MemoryDataStore INSTANCE = new MemoryDataStore();

    private BDLocation dbLocation;

    public static MemoryDataStore getInstance() {
        return INSTANCE;
    }

    public BDLocation getDbLocation() {
        return dbLocation;
    }

    public void setDbLocation(BDLocation location) {
        this.dbLocation = location;
    }
}
