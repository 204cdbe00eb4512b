/*
 * Marks the payload of the app's latest-version response as a serializable network data type.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * The app's latest version.
 */
public class VersionInfo extends BaseData {

    private static final long serialVersionUID = 1L;
}
