// Stand-in for CameraX (androidx.camera), not served here; a camera is a device, so this is a
// plain stand-in: the view shows a plain dark fill with the word "Camera" while a preview streams
// into it, and nothing otherwise.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    private final TextView label;

    private final Preview.SurfaceProvider surfaceProvider;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        surfaceProvider = (streaming, lensFacing) -> {
            setBackgroundColor(streaming ? 0xFF303030 : Color.TRANSPARENT);
            label.setText(streaming
                    ? (lensFacing == CameraSelector.LENS_FACING_FRONT ? "Camera (front)" : "Camera (back)")
                    : "");
        };
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
