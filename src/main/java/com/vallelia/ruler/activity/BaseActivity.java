package com.vallelia.ruler.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of every screen but the splash; being a FragmentActivity makes each screen a
 * LifecycleOwner for the camera.
 */
public class BaseActivity extends FragmentActivity {
}
