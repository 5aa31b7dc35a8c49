// Stand-in for the ChinaMapView library (com.wxy.chinamapview), not served here: the provinces of
// the map and whether their names are drawn.
package com.wxy.chinamapview.model;

import java.util.ArrayList;
import java.util.List;

public class ChinaMapModel {

    private final List<ProvinceModel> provincesList = new ArrayList<>();
    private boolean showName = true;

    public List<ProvinceModel> getProvincesList() {
        return provincesList;
    }

    public boolean isShowName() {
        return showName;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }
}
