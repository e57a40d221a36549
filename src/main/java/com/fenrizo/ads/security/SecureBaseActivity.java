/*
 * Base class for screens that follow the capture guard. A subclass that overrides onCreate or
 * onResume has to call super, or the window flag is not brought up to date.
 */
package com.fenrizo.ads.security;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Applies ScreenCaptureGuard's setting when the screen is created and each time it resumes, so a
 * change made while the screen was in the background takes effect on return.
 */
public abstract class SecureBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the activity's window already exists when the flag is set.
        ScreenCaptureGuard.apply(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenCaptureGuard.apply(this);
    }
}
