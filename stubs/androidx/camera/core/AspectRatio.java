/*
 * Stand-in for the camera (CameraX as MeasureActivity calls it; these machines have no camera):
 * the preview's aspect ratios.
 */
package androidx.camera.core;

public class AspectRatio {
    public static final int RATIO_4_3 = 0;
}
