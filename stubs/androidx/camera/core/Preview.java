/*
 * Stand-in for the camera (CameraX as MeasureActivity calls it; these machines have no camera):
 * the preview use case; no frames reach its surface.
 */
package androidx.camera.core;

public class Preview extends UseCase {

    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public static class Builder {
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
