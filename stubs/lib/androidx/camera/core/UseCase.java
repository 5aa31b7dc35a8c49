// Stand-in for CameraX (androidx.camera), not served here; a camera is a device, so this is a
// plain stand-in: a use case is bound to the stand-in camera or not.
package androidx.camera.core;

public abstract class UseCase {

    private boolean bound;
    private int lensFacing = CameraSelector.LENS_FACING_BACK;

    /** Called by ProcessCameraProvider when the use case is bound to or unbound from a camera. */
    public void onBind(boolean bound, int lensFacing) {
        this.bound = bound;
        this.lensFacing = lensFacing;
    }

    public boolean isBound() {
        return bound;
    }

    public int getLensFacing() {
        return lensFacing;
    }
}
