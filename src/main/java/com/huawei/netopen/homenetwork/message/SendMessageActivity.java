/*
 * Chat-style screen for one message category: it lists the conversation, loads older pages when
 * the user scrolls to the top, and sends typed text through a MessageListPresenter. onInitView
 * creates and starts the presenter, then sends the launch intent through onNewIntent. There
 * setupCategory reads the "model" extra, records the current category in preferences, builds the
 * views and asks for the first page. The presenter answers through showMessages and
 * appendMessages. A scroll to the top schedules run() one second later, and run() asks for the
 * next page. Auto-sync is off while the screen is visible, and onDestroy clears the preferences
 * and asks the presenter to refresh.
 */
package com.huawei.netopen.homenetwork.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.MessageCategoryModel;
import com.huawei.netopen.homenetwork.common.entity.MessageModel;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.view.XListViewHeader;
import com.huawei.netopen.homenetwork.message.adapter.MessageAdapter;
import com.huawei.netopen.homenetwork.message.service.MessageListContract;
import com.huawei.netopen.homenetwork.message.service.presenter.MessageListPresenter;
import com.huawei.netopen.homenetwork.message.service.view.MessageListView;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 发送消息界面
 */
public class SendMessageActivity extends UIActivity implements View.OnClickListener,
        MessageListView, WeakHandler.MessageListener, Runnable {
    private Button sendButton;
    private EditText inputEditText;

    private MessageCategoryModel category;

    private MessageAdapter adapter;
    private ListView listView;
    private MessageListContract presenter;
    private XListViewHeader headerView;
    /**
     * 60dp converted to pixels; it is both the header height and the top offset used when older
     * messages are prepended.
     */
    private int headerHeight;

    private Dialog loadingDialog;
    private View decorView;
    /**
     * Last reported keyboard state, so the app-wide flag is written only when the state changes.
     */
    private boolean keyboardVisible;

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            // The keyboard counts as shown when the visible frame is under 80% of the decor
            // height. For example, 1100 visible out of 1920 gives about 0.57, so it is visible.
            boolean isVisible = ((double) (r.bottom - r.top) / (double) decorView.getHeight()) < 0.8;
            // The XOR is true only on a change of state.
            if (keyboardVisible ^ isVisible) {
                keyboardVisible = isVisible;
                BaseApplication.getInstance().setKeyboardVisible(keyboardVisible);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_message;
    }

    @Override
    protected void applyStatusBarStyle(int color, boolean lightMode, boolean isDrawFullScreen) {
        // Always uses the theme colour with lightMode false, whatever the caller passed.
        super.applyStatusBarStyle(R.color.theme_color, false, isDrawFullScreen);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        presenter = new MessageListPresenter(this);
        presenter.start();
        // Launch takes the same path as a later category switch; the presenter must already exist
        // because setupCategory uses it.
        onNewIntent(getIntent());

    }

    /**
     * Needs category to be non-null, since the title comes from its type. The adapter is created
     * last, and showMessages and appendMessages skip the list update while it is null.
     */
    private void initViews() {
        View topView = findViewById(R.id.send_msg_top);
        View cancel = topView.findViewById(R.id.topdefault_leftbutton);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(this);

        ((TextView) topView.findViewById(R.id.topdefault_centertitle)).setText(category.getType());

        sendButton = findViewById(R.id.btn_category_send);
        sendButton.setOnClickListener(this);

        headerView = new XListViewHeader(this);
        headerHeight = HomeNetworkUtils.dpToPx(this, 60.0F);
        listView = findViewById(R.id.lv_send_msg);
        decorView = getWindow().getDecorView();
        // Removed again in onDestroy.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        setListeners();

        inputEditText = findViewById(R.id.et_category_sendmessage);
        // Input is capped at 500 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(500)};
        inputEditText.setFilters(filters);
        inputEditText.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The send button switches between active and inactive styling depending on
                // whether any text is entered.
                if (s.length() > 0) {
                    sendButton
                            .setBackgroundResource(R.drawable.bg_loginbtn);
                    sendButton.setTextColor(getResources().getColor(
                            R.color.white));
                } else {
                    sendButton.setBackgroundResource(R.drawable.message_btn_bg);
                    sendButton.setTextColor(getResources().getColor(
                            R.color.black50));
                }
            }
        });
        adapter = new MessageAdapter();
    }

    private void setListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The flag is cleared before scheduling, so repeated onScroll calls at the top
                // queue only one load; the next page response sets it again. After 1000 ms the
                // activity's run() loads more.
                if (hasMoreMessages && firstVisibleItem == 0) {
                    hasMoreMessages = false;
                    new Handler().postDelayed(SendMessageActivity.this, 1000);
                }
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch while it is shown; returning false lets the list
                // still scroll and take clicks.
                if (BaseApplication.getInstance().isKeyboardVisible()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * Returns with nothing built when there is no intent or no "model" extra.
     */
    private void setupCategory(Intent intent) {
        if (intent == null) {
            return;
        }
        category = intent.getParcelableExtra("model");
        if (category == null) {
            return;
        }
        // Preference keys mark the conversation that is open now; onDestroy sets them back to "".
        AppPreferences.setString("CURRENT_CATEGORYTYPE",
                "SERVICE_MESSAGE");
        AppPreferences.setString("CURRENT_CATEGORYNAMEID",
                "SERVICE_MESSAGE");
        AppPreferences.setString("CURRENT_OMUSER",
                category.getType());

        initViews();
        presenter.setModel(category);
        presenter.loadMoreMessages();
    }

    /**
     * True when the last page came back full (20 items), meaning older messages may still exist.
     */
    private boolean hasMoreMessages;

    @Override
    public void showMessages(List<MessageModel> list) {
        // For example, 20 messages keep paging and add the header once, while 7 messages stop it;
        // the header-count check keeps the header from being added twice.
        hasMoreMessages = list.size() < 20 ? false : true;
        if (hasMoreMessages && listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
            headerView.setVisiableHeight(headerHeight);
        }
        if (adapter != null) {
            adapter.addAll(list);
            listView.setAdapter(adapter);
            // Selects the last message so the list opens scrolled to the bottom.
            listView.setSelection(list.size() - 1);
        }
    }

    @Override
    public void appendMessages(List<MessageModel> list, int index) {
        // index serves both as the page-size check and as the row to restore. For example, index
        // 20 keeps paging and places row 20 one header height from the top, so the view stays
        // where the user was reading.
        hasMoreMessages = index < 20 ? false : true;
        if (!hasMoreMessages) {
            headerView.setVisiableHeight(0);
        }
        // Zero or negative means nothing new; the list is left alone after the header is
        // collapsed.
        if (index <= 0) {
            return;
        }
        if (adapter != null) {
            adapter.addAll(list);
            listView.setAdapter(adapter);
            listView.setSelectionFromTop(index, headerHeight);
        }
    }

    @Override
    public void refreshMessages(List<MessageModel> list, int index) {

    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onClick(View v) {
        // Ignores a rapid second tap.
        if (HomeNetworkUtils.isDoubleClick()) {
            return;
        }
        handleClick(v);
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.topdefault_leftbutton:
                finish();
                break;
            case R.id.btn_category_send:
                // Sends the trimmed text to the category's type, then clears the input, which also
                // restores the inactive button style.
                presenter.sendMessage(
                        inputEditText.getText().toString().trim(),
                        category.getType());
                inputEditText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppPreferences.setString("CURRENT_CATEGORYTYPE", "");
        AppPreferences.setString("CURRENT_CATEGORYNAMEID", "");
        AppPreferences.setString("CURRENT_OMUSER", "");
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        // The presenter is set to null after refreshAll, so a delayed run() fired after
        // destruction does nothing.
        presenter.refreshAll();
        presenter = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Switch message
        setContentView(R.layout.activity_send_message);
        setupCategory(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Auto-sync stays off while this screen is visible, and onStop turns it back on.
        BaseApplication.getInstance().setAutoSync(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseApplication.getInstance().setAutoSync(true);
    }

    @Override
    public void updateMessage(MessageModel mm) {

    }

    @Override
    public void onMessage(Message msg) {
    }

    @Override
    public void run() {
        // Reached from the one-second delay set in the scroll listener, which can fire after
        // onDestroy.
        if (presenter != null) {
            presenter.loadMoreMessages();
        }
    }
}
