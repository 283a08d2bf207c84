/*
 * Stand-in for the camera (CameraX as MeasureActivity calls it; these machines have no camera):
 * the preview's view, a plain placeholder.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider createSurfaceProvider(CameraInfo cameraInfo) {
        return new Preview.SurfaceProvider() {
        };
    }
}
