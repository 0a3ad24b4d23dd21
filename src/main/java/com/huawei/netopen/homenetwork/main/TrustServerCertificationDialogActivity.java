/*
 * Shows a server certificate as a bottom-anchored sheet and lets the user trust it or dismiss it.
 * onInitView reads the certificate from the "trust_cert" extra, wires both buttons, and fills one
 * text row per certificate field through setInfoRow, with dates formatted by formatDate. finish is
 * overridden so closes through it play the sheet animation, and the back key also logs the session
 * out.
 */
package com.huawei.netopen.homenetwork.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.network.security.HwCertificate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class TrustServerCertificationDialogActivity extends UIActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_trust_server_cert;
    }

    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen) {
        // The fullScreen flag is always forced to false, whatever the caller passes.
        super.applyStatusBarStyle(backgroundColor, lightStatusBar, false);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Strips the decor padding and sizes the window to full width and content height, pinned
        // to the bottom, so the activity appears as a sheet rather than a full screen.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        findViewById(R.id.btn_negative).setOnClickListener(v -> finish());

        // Without a certificate the method stops here: the positive button gets no listener and
        // the rows keep their layout contents, so only the negative button acts.
        HwCertificate hwCertificate = (HwCertificate) getIntent().getSerializableExtra("trust_cert");
        if (hwCertificate == null) {
            return;
        }
        findViewById(R.id.btn_positive).setOnClickListener(v -> {
            // Hands the displayed certificate to the SDK to be trusted, then closes the sheet.
            HwNetopenMobileSDK.trustServerCertificate(hwCertificate);
            finish();
        });

        ((TextView) findViewById(R.id.tv_server_certification_msg)).setText(R.string.register_server_title);

        setInfoRow((TextView) findViewById(R.id.tv_cert_common),
                getString(R.string.register_server_common),
                hwCertificate.getCommonName());
        setInfoRow((TextView) findViewById(R.id.tv_cert_subject),
                getString(R.string.register_server_subject),
                hwCertificate.getSubjectName());

        Date startDate = hwCertificate.getSignDate();
        Date endDate = hwCertificate.getExpiryDate();

        // The validity row joins the start and end dates, each as yyyy-MM-dd, around the localized
        // "to" text with single spaces.
        setInfoRow((TextView) findViewById(R.id.tv_cert_validity_period),
                getString(R.string.register_server_expiry_date),
                formatDate(startDate) + " " +
                        getString(R.string.register_server_to) +
                        " " + formatDate(endDate));
        setInfoRow((TextView) findViewById(R.id.tv_cert_fingerprint),
                getString(R.string.register_server_sha1),
                hwCertificate.getSha1());
    }

    /**
     * A new formatter is built per call, so no SimpleDateFormat instance, which is not
     * thread-safe, is shared.
     */
    private static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * Renders a "label: value" line, or removes the row from the layout with GONE when the value
     * is empty, so a missing certificate field leaves no gap.
     */
    private void setInfoRow(TextView tv, String label, String desc) {
        if (desc.isEmpty()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(label + ": " + desc);
        }
    }

    @Override
    public void finish() {
        // The transition override follows super.finish() so the exit uses the sheet slide
        // animations instead of the default ones.
        super.finish();
        applyCloseAnimation();
    }

    private void applyCloseAnimation() {
        super.overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
    }

    private void logout() {
        SessionManager.getInstance().logout(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back logs the session out first, then still falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logout();
        }
        return super.onKeyDown(keyCode, event);
    }
}
