/*
 * Shows the upgrade messages in a list and opens the update-detail screen from the matching row.
 * Setup first binds the views and the back listener, then hands an empty list to the adapter, and
 * only then starts the asynchronous load, so the load callback only has to append to that list,
 * refresh it and mark everything read.
 */
package com.huawei.netopen.homenetwork.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.config2.AppPreferences;
import app.message.UpgradeMessageDb;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.entity.UpgradeMessage;
import com.huawei.netopen.homenetwork.setting.view.ScrollListView;
import com.huawei.netopen.homenetwork.message.adapter.UpgradeMessageAdapter;
import com.huawei.netopen.homenetwork.ont.systemsetting.UpdateDetailActivity;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class BulletinMessageActivity extends UIActivity implements View.OnClickListener {
    /**
     * 返回键
     */
    private ImageView backButton;

    private ScrollListView messageListView;

    private UpgradeMessageAdapter adapter;

    /**
     * Created in initAdapter and passed to the adapter. The load callback appends to it and then
     * calls notifyDataSetChanged, so it must exist before loadValidMessages is called.
     */
    private List<UpgradeMessage> messages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bulletin_message;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        findViews();
        setListeners();
        initAdapter();
        // The read flags are set inside the callback, after the loaded entries have been added to
        // the list. They are not set when the screen opens.
        UpgradeMessageDb.loadValidMessages(list -> {
            messages.addAll(list);
            adapter.notifyDataSetChanged();
            //全部置为已读
            UpgradeMessageDb.markAllAsRead();
            AppPreferences.setBoolean("version_update_msg_has_read", true);
        });
    }

    private void initAdapter() {
        messages = new ArrayList<>();
        adapter = new UpgradeMessageAdapter(BulletinMessageActivity.this, messages);
        messageListView.setAdapter(adapter);
        // The text returned by getMessageContent picks the action. Only a row equal to
        // version_update_msg_key opens UpdateDetailActivity, and a click on any other row does
        // nothing.
        messageListView.setOnItemClickListener((parent, view, position, id) -> {
            UpgradeMessageAdapter upgradeMessageAdapter = (UpgradeMessageAdapter) parent.getAdapter();
            String messageTitle = upgradeMessageAdapter.getMessageContent(position);
            if (TextUtils.equals(messageTitle, "version_update_msg_key")) {
                Intent intent = new Intent(BulletinMessageActivity.this, UpdateDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.topdefault_leftbutton);
        messageListView = (ScrollListView) findViewById(R.id.lv_hiostroy_message);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topdefault_leftbutton:
                // Back only closes the screen, because the read state was already written by the
                // load callback.
                finish();
                break;
            default:
                break;
        }
    }
}
