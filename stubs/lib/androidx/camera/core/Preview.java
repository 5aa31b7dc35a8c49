// Stand-in for CameraX (androidx.camera), not served here: the preview use case; while bound it
// tells its surface provider (a PreviewView) to show the stand-in camera's picture.
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Shows the preview stream while it runs. */
    public interface SurfaceProvider {
        void onStreaming(boolean streaming, int lensFacing);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        if (surfaceProvider != null && provider != surfaceProvider) {
            surfaceProvider.onStreaming(false, getLensFacing());
        }
        surfaceProvider = provider;
        if (provider != null) {
            provider.onStreaming(isBound(), getLensFacing());
        }
    }

    @Override
    public void onBind(boolean bound, int lensFacing) {
        super.onBind(bound, lensFacing);
        if (surfaceProvider != null) {
            surfaceProvider.onStreaming(bound, lensFacing);
        }
    }

    /** The rotation only turns a real sensor's output; the stand-in's picture has none to turn. */
    public static final class Builder {

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
