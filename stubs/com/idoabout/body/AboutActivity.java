/*
 * Stand-in for the maker's about screen library (not served by any registry): the app's name,
 * its version and the ICP number passed in the "icpnum" extra.
 */
package com.idoabout.body;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n版本 " + version
                + "\n" + getIntent().getStringExtra("icpnum"));
        setContentView(text);
    }
}
