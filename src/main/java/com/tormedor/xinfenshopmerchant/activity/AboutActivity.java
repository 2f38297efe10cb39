/*
 * Shows the about screen: sets the header's status bar margin, wires back and check-update clicks
 * through ActivityClickListener indices 0 and 1, and displays the app name and the installed
 * package's version name.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.R;

import unnamed.ActivityClickListener;

public class AboutActivity extends BaseActivity {

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        applyStatusBarMargin(R.id.layout_top_header);
        findViewById(R.id.tv_back).setOnClickListener(new ActivityClickListener(this, 0));
        findViewById(R.id.btn_check_update).setOnClickListener(new ActivityClickListener(this, 1));

        TextView appNameText = findViewById(R.id.tv_app_name); TextView versionText = findViewById(R.id.tv_version);
        appNameText.setText(R.string.about_app_name);

        // If the package lookup throws NameNotFoundException, versionName stays empty and the
        // label reads just "V".
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        versionText.setText("V" + versionName);
    }
}
