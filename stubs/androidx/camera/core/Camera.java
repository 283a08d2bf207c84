/*
 * Stand-in for the camera (CameraX as MeasureActivity calls it; these machines have no camera):
 * a camera bound to a lifecycle.
 */
package androidx.camera.core;

public class Camera {
    private final CameraInfo cameraInfo = new CameraInfo();

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }
}
