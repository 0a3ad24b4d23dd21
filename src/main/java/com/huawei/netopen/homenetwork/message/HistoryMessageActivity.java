/*
 * Lists the history messages of one category, newest first by time string, and lets the user clear
 * them. The category arrives as a parcelable extra. Loading runs on a ThreadPools worker, and
 * results are passed back through a main-thread Handler, so the shared list is only changed in
 * messages the handler runs. After a load the category count and unread count are reset and the
 * app badge is updated. Clearing marks everything read in the background, then empties the list
 * through the same handler.
 */
package com.huawei.netopen.homenetwork.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.message.MessageManager;
import app.message.model.AppBadgeUtils;

import com.huawei.netopen.common.entity.ShowDialogParameter;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.entity.MessageCategoryModel;
import com.huawei.netopen.homenetwork.common.entity.MessageModel;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ThreadPools;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.message.adapter.MessageTemplateAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class HistoryMessageActivity extends UIActivity implements View.OnClickListener {

    /**
     * Intent key for the MessageCategoryModel parcelable. Without it, category is null and nothing
     * is loaded.
     */
    public static final String EXTRA_MESSAGE_CATEGORY = "message";
    private static final int WHAT_REFRESH_LIST = 0x02;
    private static final int WHAT_CLEAR_ALL = 0x03;
    /**
     * 返回键
     */
    private ImageView backButton;
    /**
     * 清空
     */
    private TextView clearAllText;
    /**
     * 消息ListView
     */
    private ListView messageListView;
    private MessageTemplateAdapter adapter;
    private List<MessageModel> messages;
    // 历史消息的标识
    private boolean loadStarted;

    private MessageCategoryModel category;
    /**
     * handler 用于刷新和清空消息数据
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The refresh case also updates the badge and hides "clear all" when the list is
                // empty, so an empty result still updates the screen.
                case WHAT_REFRESH_LIST:
                    adapter.notifyDataSetChanged();
                    updateBadgeCount();
                    clearAllText.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
                    break;
                // The list is emptied only after the worker has finished markAllMessagesRead.
                case WHAT_CLEAR_ALL:
                    // 清空消息的逻辑
                    messages.clear();
                    HistoryMessageActivity.this.adapter.notifyDataSetChanged();
                    clearAllText.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_message;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        category = getIntent().getParcelableExtra(EXTRA_MESSAGE_CATEGORY);
        findViews();
        setListeners();
        initAdapter();
        loadHistory();
    }

    private void initAdapter() {
        messages = new ArrayList<>();
        adapter = new MessageTemplateAdapter(HistoryMessageActivity.this, messages, R.layout.item_news_message);
        messageListView.setAdapter(adapter);
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.topdefault_leftbutton);
        clearAllText = (TextView) findViewById(R.id.tv_msg_all_clear);
        messageListView = (ListView) findViewById(R.id.lv_hiostroy_message);
    }

    private void loadHistory() {
        loadStarted = true;
        if (category != null) {
            ThreadPools.execute(() -> {
                // With an empty list, the query starts from "2147483647", the largest int as text.
                // Otherwise it starts from the msgId of the last entry shown.
                String lastId = messages.isEmpty() ? "2147483647" : messages.get(messages.size() - 1).getMsgId();
                List<MessageModel> results = MessageManager.queryMessages(category.getCategoryId(), category.getName(), lastId, loadStarted, Integer.MAX_VALUE);
                // An empty result still sends a refresh, so the badge and the "clear all"
                // visibility are updated.
                if (results.isEmpty()) {
                    handler.sendEmptyMessage(WHAT_REFRESH_LIST);
                    return;
                }

                sortMessagesByTime(results);
                // The addAll is posted before the refresh message on the same handler, and the
                // looper runs them in order. This way the list is filled before
                // notifyDataSetChanged.
                handler.post(() -> messages.addAll(results));
                handler.sendEmptyMessage(WHAT_REFRESH_LIST);
                // The read bookkeeping runs on the worker after the UI refresh has been queued:
                // the category count is cleared, messages are marked read from lastId, then the
                // unread count is reset.
                MessageManager.getInstance().clearCategoryCount(category.getCategoryId(), category.getName());
                MessageManager.markMessagesRead(category.getCategoryId(), lastId);
                MessageManager.getInstance().resetUnreadCount();
            });
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        clearAllText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topdefault_leftbutton:
                finish();
                break;
            case R.id.tv_msg_all_clear:
                showClearConfirmDialog();
                break;
            default:
                break;
        }
    }

    private void showClearConfirmDialog() {
        ShowDialogParameter param = new ShowDialogParameter();
        param.setTitle(getString(R.string.notice));
        param.setMsg(getString(R.string.clear_msg_warming));
        param.setStrYes(getString(R.string.confirm));
        param.setStrNo(getString(R.string.cancel));
        DialogUtils.showParamDialog(this,
                param, new BaseDialog.ActionCallback() {

                    @Override
                    public void onConfirm() {
                        // Confirming calls clearAllMessages, which marks every message read
                        // and then clears the list.
                        clearAllMessages();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    private void clearAllMessages() {
        ThreadPools.execute(() -> {
            // Marks messages read on the worker thread, then lets the handler clear the list on
            // its own thread.
            MessageManager.markAllMessagesRead();
            handler.sendEmptyMessage(WHAT_CLEAR_ALL);
        });
    }

    private void updateBadgeCount() {
        // Sets the app badge to the unread count from MessageManager's single instance.
        AppBadgeUtils.setBadgeCount(this, MessageManager.getInstance().getUnreadCount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending refresh so it cannot reach the adapter after the screen is destroyed.
        handler.removeMessages(WHAT_REFRESH_LIST);
    }

    private static void sortMessagesByTime(List<MessageModel> messageItems) {
        // Entries with an empty time sort first. The rest follow in descending string order of
        // msgTime. For example, times "b", "" and "a" sort to "", "b", "a".
        Collections.sort(messageItems, (first, second) -> {
            if (StringUtils.isEmpty(first.getMsgTime()) && StringUtils.isEmpty(second.getMsgTime())) {
                return 0;
            }
            if (StringUtils.isEmpty(second.getMsgTime())) {
                return 1;
            }
            if (StringUtils.isEmpty(first.getMsgTime())) {
                return -1;
            }
            return second.getMsgTime().compareTo(first.getMsgTime());
        });
    }
}
