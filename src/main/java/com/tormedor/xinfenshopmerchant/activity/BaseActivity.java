package com.tormedor.xinfenshopmerchant.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ActivityUiHelper;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Draws the window behind the status bar and moves the given header down by the status bar's
     * height (its parent must give MarginLayoutParams).
     */
    public final void applyStatusBarMargin(int viewId) {
        ActivityUiHelper.applyEdgeToEdge(this);
        View header = findViewById(viewId);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
        params.topMargin += ActivityUiHelper.statusBarHeight(this);
        header.setLayoutParams(params);
    }
}
