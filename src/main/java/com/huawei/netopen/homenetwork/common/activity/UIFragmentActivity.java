/*
 * Base FragmentActivity that gives screens the same zoom transitions: the zoom_in/zoom_out pair
 * right after every start variant, and the zoom_out/zoom_back pair after finish. It adds no launch
 * throttling, layout or language handling.
 */
package com.huawei.netopen.homenetwork.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import jo.zain.zfiberwifi.R;

/**
 * Lint's check for activities missing from the manifest is turned off for this class.
 */
@SuppressLint("Registered")
public class UIFragmentActivity extends FragmentActivity {
    private void overrideEnterTransition() {
        super.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }
    
    /**
     * Called only from finish, right after the platform call, because a pending transition applies
     * to the most recent start or finish.
     */
    private void overrideExitTransition() {
        super.overridePendingTransition(R.anim.zoom_out, R.anim.zoom_back);
    }
    
    @Override
    public void finish() {
        super.finish();
        overrideExitTransition();
    }
    
    @Override
    public void startActivities(final Intent[] intents) {
        super.startActivities(intents);
        overrideEnterTransition();
    }
    
    @Override
    public void startActivities(final Intent[] intents, final Bundle bundle) {
        super.startActivities(intents, bundle);
        overrideEnterTransition();
    }
    
    @Override
    public void startActivity(final Intent intent) {
        super.startActivity(intent);
        overrideEnterTransition();
    }
    
    @Override
    public void startActivity(final Intent intent, final Bundle bundle) {
        super.startActivity(intent, bundle);
        overrideEnterTransition();
    }
    
    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overrideEnterTransition();
    }
    
    @Override
    public void startActivityForResult(final Intent intent, final int requestCode, final Bundle bundle) {
        super.startActivityForResult(intent, requestCode, bundle);
        overrideEnterTransition();
    }
}
