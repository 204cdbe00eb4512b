package com.obdavel.xianyidian.module.base;

import android.support.v4.app.Fragment;

/**
 * The base of the fragments that inflate and bind their own layout.
 */
public class YdBaseFragment extends Fragment {
}
