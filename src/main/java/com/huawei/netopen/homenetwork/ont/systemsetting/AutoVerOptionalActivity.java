/*
 * Shows a static screen whose only active control is the back button, which finishes the activity;
 * the top bar's right button is hidden.
 */
package com.huawei.netopen.homenetwork.ont.systemsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;

import jo.zain.zfiberwifi.R;

public class AutoVerOptionalActivity extends UIActivity implements View.OnClickListener
{
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_auto_optional;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        ImageView leftButton = (ImageView) findViewById(R.id.iv_top_white_leftbutton);
        leftButton.setOnClickListener(this);
        View rightButton = findViewById(R.id.iv_top_white_rightfirstbutton);
        rightButton.setVisibility(View.GONE);
    }
       
    
    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        // Clicks from any other view are ignored.
        if (viewId == R.id.iv_top_white_leftbutton)
        {
            finish();
        }
    }
}
