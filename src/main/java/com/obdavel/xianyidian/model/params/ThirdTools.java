/*
 * Holds the service list in lists. Each ThirdTool has a name, a link and an icon, and is
 * Serializable with its own serial version.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;
import java.io.Serializable;
import java.util.List;

/**
 * Third-party services shown on the home page.
 */
public class ThirdTools extends BaseData {

    private static final long serialVersionUID = 1L;

    public List<ThirdTool> lists;

    public static class ThirdTool implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String link;
        public String icon;
    }
}
