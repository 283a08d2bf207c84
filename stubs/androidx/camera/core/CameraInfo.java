/*
 * Stand-in for the camera (CameraX as MeasureActivity calls it; these machines have no camera):
 * what is known of a bound camera.
 */
package androidx.camera.core;

public class CameraInfo {
}
