/*
 * Stand-in for the camera (CameraX as MeasureActivity calls it; these machines have no camera):
 * which camera to bind, by lens facing.
 */
package androidx.camera.core;

public class CameraSelector {
    public static final int LENS_FACING_BACK = 1;

    public static class Builder {
        public Builder requireLensFacing(int lensFacing) {
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
