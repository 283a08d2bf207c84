/*
 * Stand-in for the camera (CameraX as MeasureActivity calls it; these machines have no camera):
 * the still capture use case.
 */
package androidx.camera.core;

import android.util.Size;

public class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;

    public static class Builder {
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
