/*
 * Shows the gateway preparation step. It resets the phone-managed flag in BaseApplication, keeps
 * the replace extra from its intent, and passes that value unchanged to OnlyConnectErrorVtActiviy
 * when next is tapped. The top-left button and the previous button both just close the screen.
 */
package com.huawei.netopen.homenetwork.versiontwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;

import jo.zain.zfiberwifi.R;

/**
 * 准备网关界面
 *
 */
public class PrepareGatewayActivity extends UIActivity
{
    private ImageView leftButton;
    
    private TextView tvPre, tvNext;
    
    /**
     * Value of the replace extra, possibly null, handed on as it is to the next screen.
     */
    private String replaceValue;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_prepare_gateway;
    }
    
    @Override
    protected void applyStatusBarStyle(int statusBarColor, boolean fullScreen, boolean darkFont)
    {
        super.applyStatusBarStyle(R.color.theme_color, false, darkFont);
    }
    
    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        setSwipeBackEnable(false);
        // Reset to false every time this screen is created.
        BaseApplication.getInstance().setPhoneManaged(false);
        replaceValue = getIntent().getStringExtra("replace");
        initViews();
    }
    
    private void initViews()
    {
        leftButton = findViewById(R.id.iv_top_leftbutton);
        tvNext = findViewById(R.id.tv_next);
        tvPre = findViewById(R.id.tv_pre);
        tvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // This screen is not finished, so pressing back on the next step returns here.
                Intent intent = new Intent(PrepareGatewayActivity.this, OnlyConnectErrorVtActiviy.class);
                intent.putExtra("replace", replaceValue);
                startActivity(intent);
            }
        });
    }
    
}
