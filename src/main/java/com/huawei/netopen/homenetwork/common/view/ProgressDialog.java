/*
 * Non-cancelable AlertDialog showing a title, a progress bar and a percentage label for a
 * download. Views are built in onCreate, so setProgress works only after the dialog has been
 * created, for example by show(). The window is set to 90% of the screen width.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import jo.zain.zfiberwifi.R;

/**
 * 下载更新弹窗
 *
 */
public class ProgressDialog
    extends AlertDialog {
    /**
     * Context used to inflate the layout and read the screen width.
     */
    private final Context context;
    
    private TextView titleView;
    
    private TextView progressView;
    
    private ProgressBar progressBar;
    
    /**
     * When null or empty, the layout's own title text stays.
     */
    private String title;
    
    public ProgressDialog(Context context) {
        super(context);
        this.context = context;
    }
    
    public ProgressDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }
    
    /**
     * Inflates the layout, resets progress to 0%, applies the title, then sets the window to
     * non-cancelable and 90% width.
     */
    private void initView() {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.layout_download_progress, null);
        titleView = view.findViewById(R.id.title);
        progressView = view.findViewById(R.id.progress);
        progressBar = view.findViewById(R.id.progressbar);
        
        progressBar.setProgress(0);
        progressView.setText("0%");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        this.setContentView(view);
        this.setCanceledOnTouchOutside(false);
        // Neither back nor outside touches close it, so the dialog must be dismissed from code.
        this.setCancelable(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // For example, 1080 px wide gives 972 px.
        p.width = (int) (context.getResources()
            .getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(p);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window work with the input method.
        this.getWindow()
            .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
    
    /**
     * 进度更新
     */
    public void setProgress(int progress) {
        // The bar and the label take the same number; the label appends a percent sign.
        progressBar.setProgress(progress);
        progressView.setText(progress + "%");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after this runs, which happens on the first show().
        initView();
    }
}
