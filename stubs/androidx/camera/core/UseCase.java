/*
 * Stand-in for the camera (CameraX as MeasureActivity calls it; these machines have no camera):
 * the common type of the use cases bound to the camera.
 */
package androidx.camera.core;

public abstract class UseCase {
}
