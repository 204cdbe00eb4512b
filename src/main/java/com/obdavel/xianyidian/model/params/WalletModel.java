/*
 * Marks the payload of the user's wallet response as a serializable network data type.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * The user's wallet (User.wallet).
 */
public class WalletModel extends BaseData {

    private static final long serialVersionUID = 1L;
}
