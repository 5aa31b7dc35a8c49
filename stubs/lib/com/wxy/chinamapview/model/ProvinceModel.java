// Stand-in for the ChinaMapView library (com.wxy.chinamapview), not served here: one province of
// the map, its outline and how it is drawn.
package com.wxy.chinamapview.model;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets an outline only from setBounds, as one rectangle whose centre is its midpoint (bounds 0, 0,
 * 100, 40 give centre 50, 20), not from the province shapes in the library's map data.
 */
public class ProvinceModel {

    private final String name;
    private final List<Path> listPath = new ArrayList<>();
    private float centerX;
    private float centerY;
    private int color = 0xFFE0E0E0;
    private int normalBorderColor = 0xFFFFFFFF;
    private int selectBorderColor = 0xFF333333;
    private int nameColor = 0xFF333333;
    private boolean isSelect;

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Path> getListPath() {
        return listPath;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    /** Sets the outline to the rectangle from (left, top) to (right, bottom). */
    public void setBounds(float left, float top, float right, float bottom) {
        Path path = new Path();
        path.addRect(left, top, right, bottom, Path.Direction.CW);
        listPath.clear();
        listPath.add(path);
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getNormalBorderColor() {
        return normalBorderColor;
    }

    public void setNormalBorderColor(int color) {
        normalBorderColor = color;
    }

    public int getSelectBorderColor() {
        return selectBorderColor;
    }

    public void setSelectBorderColor(int color) {
        selectBorderColor = color;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int color) {
        nameColor = color;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
