// Stand-in for the ChinaMapView library (com.wxy.chinamapview), not served here: draws China's 34
// provincial-level regions as plain rectangles in a grid that fills the view (no real outlines),
// under a zoom matrix; a tap on a region reports its name, a drag moves the map.
package com.wxy.chinamapview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.wxy.chinamapview.model.ChinaMapModel;
import com.wxy.chinamapview.model.ProvinceModel;

/**
 * Unlike the library, this stub reads no pinch gesture, so touch only drags the map. The scale
 * changes only where resetTranslate clamps it into [scaleMin, scaleMax].
 */
public class ChinaMapView extends View {

    public interface OnProvinceClickLisener {
        void onSelectProvince(String provinceName);
    }

    public interface OnPromiseParentTouchListener {
        void onPromiseTouch(boolean promise);
    }

    private static final String[] PROVINCES = {
            "黑龙江省", "吉林省", "辽宁省", "内蒙古自治区", "北京市", "天津市",
            "河北省", "山西省", "山东省", "河南省", "陕西省", "宁夏回族自治区",
            "甘肃省", "青海省", "新疆维吾尔自治区", "西藏自治区", "四川省", "重庆市",
            "湖北省", "安徽省", "江苏省", "上海市", "浙江省", "江西省",
            "湖南省", "贵州省", "云南省", "广西壮族自治区", "广东省", "福建省",
            "海南省", "台湾省", "香港特别行政区", "澳门特别行政区"
    };
    private static final int COLUMNS = 6;

    private final ChinaMapModel chinaMapModel = new ChinaMapModel();
    private final Matrix myMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isFirst = true;
    private boolean enableTouch = true;
    private boolean enableScroll = true;
    private int scaleMin = 1;
    private int scaleMax = 4;
    private OnProvinceClickLisener provinceClickListener;
    private OnPromiseParentTouchListener promiseParentTouchListener;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public ChinaMapView(Context context) {
        this(context, null);
    }

    public ChinaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String name : PROVINCES) {
            chinaMapModel.getProvincesList().add(new ProvinceModel(name));
        }
        layoutProvinces(600, 500);
    }

    public ChinaMapModel getChinaMapModel() {
        return chinaMapModel;
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public void setScaleMin(int scaleMin) {
        this.scaleMin = scaleMin;
    }

    public void setScaleMax(int scaleMax) {
        this.scaleMax = scaleMax;
    }

    public void setOnProvinceClickLisener(OnProvinceClickLisener listener) {
        provinceClickListener = listener;
    }

    public void setOnPromiseParentTouchListener(OnPromiseParentTouchListener listener) {
        promiseParentTouchListener = listener;
    }

    public void notifyDataChanged() {
        invalidate();
    }

    private void layoutProvinces(int width, int height) {
        // 34 regions in 6 columns give 6 rows, so a 600 by 500 view gets cells of 100 by about
        // 83.3, with the last row holding four.
        int rows = (PROVINCES.length + COLUMNS - 1) / COLUMNS;
        float cellW = width / (float) COLUMNS;
        float cellH = height / (float) rows;
        int i = 0;
        for (ProvinceModel province : chinaMapModel.getProvincesList()) {
            float left = (i % COLUMNS) * cellW;
            float top = (i / COLUMNS) * cellH;
            province.setBounds(left, top, left + cellW, top + cellH);
            i++;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            layoutProvinces(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(myMatrix);
        for (ProvinceModel province : chinaMapModel.getProvincesList()) {
            for (Path path : province.getListPath()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(province.getColor());
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(province.isSelect() ? 3f : 1f);
                paint.setColor(province.isSelect() ? province.getSelectBorderColor() : province.getNormalBorderColor());
                canvas.drawPath(path, paint);
            }
            if (chinaMapModel.isShowName()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(province.getNameColor());
                paint.setTextSize(getResources().getDisplayMetrics().density * 10f);
                float width = paint.measureText(province.getName());
                canvas.drawText(province.getName(), province.getCenterX() - width / 2f, province.getCenterY(), paint);
            }
        }
        canvas.restore();
        isFirst = false;
    }

    /** Keeps the zoomed map covering the view: a scale inside [scaleMin, scaleMax], no gap at an edge. */
    private void resetTranslate() {
        float[] values = new float[9];
        myMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float clamped = Math.max(scaleMin, Math.min(scaleMax, scale));
        if (clamped != scale) {
            myMatrix.postScale(clamped / scale, clamped / scale, getWidth() / 2f, getHeight() / 2f);
        }
        RectF map = new RectF(0, 0, getWidth(), getHeight());
        myMatrix.mapRect(map);
        // At the starting scale of 1 the mapped map equals the view, so any drag is undone.
        // Dragging 30 px right gives map.left 30, so dx is -30 and the map stays put.
        float dx = map.left > 0 ? -map.left : Math.max(0, getWidth() - map.right);
        float dy = map.top > 0 ? -map.top : Math.max(0, getHeight() - map.bottom);
        myMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableTouch) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                if (promiseParentTouchListener != null) {
                    promiseParentTouchListener.onPromiseTouch(false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (enableScroll) {
                    myMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    resetTranslate();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    clickAt(event.getX(), event.getY());
                }
                if (promiseParentTouchListener != null) {
                    promiseParentTouchListener.onPromiseTouch(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (promiseParentTouchListener != null) {
                    promiseParentTouchListener.onPromiseTouch(true);
                }
                return true;
            default:
                return true;
        }
    }

    private void clickAt(float x, float y) {
        Matrix inverse = new Matrix();
        if (!myMatrix.invert(inverse)) {
            return;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        RectF bounds = new RectF();
        for (ProvinceModel province : chinaMapModel.getProvincesList()) {
            for (Path path : province.getListPath()) {
                path.computeBounds(bounds, true);
                if (bounds.contains(point[0], point[1])) {
                    if (provinceClickListener != null) {
                        provinceClickListener.onSelectProvince(province.getName());
                    }
                    return;
                }
            }
        }
    }
}
