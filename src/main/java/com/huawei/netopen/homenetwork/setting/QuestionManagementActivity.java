/*
 * Shows the user's feedback tickets split over three tabs (pending reply, in process and
 * resolved), each a QuestionTypeFragment page in a pager. The three lists and the starting tab
 * come from the launching Intent, and tab clicks switch the page and re-highlight the tab headers.
 * After a successful delete, or a RESULT_OK return for REQUEST_CODE_REFRESH, loadFeedbacks queries
 * all tickets again. It sorts them by status into the same three list objects, updates the counts
 * and pushes the lists to the fragments.
 */
package com.huawei.netopen.homenetwork.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.setting.fragment.QuestionTypeFragment;
import com.huawei.netopen.homenetwork.setting.view.NoScrollViewPager;
import com.huawei.netopen.homenetwork.setting.adapter.FragmentListAdapter;
import com.huawei.netopen.homenetwork.setting.signature.FeedbackHelper;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DeleteFeedbackResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.FeedbackQueryType;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetUserFeedbacksResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedback;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackStatus;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * <p>question management activity</p>
 */
public class QuestionManagementActivity extends UIActivity implements View.OnClickListener
{
    /**
     * Intent key for the tab shown first: 0 untreated, 1 in processing, 2 resolved; a missing
     * value means 0.
     */
    public static final String TAB_INDEX_EXTRA = "tab_index";
    /**
     * Request code whose RESULT_OK return makes onActivityResult call loadFeedbacks.
     */
    public static final int REQUEST_CODE_REFRESH = 100;
    /**
     * Intent keys for the three preloaded ticket lists; a missing list starts empty.
     */
    public static final String UNTREATED_DATA_EXTRA = "untreated_data";
    public static final String RECOVERED_DATA_EXTRA = "recovered_data";
    public static final String RESOLVED_DATA_EXTRA = "resolved_data";
    private static final String TAG = QuestionManagementActivity.class.getName();
    private static final Object lock = new Object();
    private static Resources resources;
    // tab index
    private static final int TAB_INDEX_UNTREATED = 0x00;
    /**
     * Index 1 is the in-processing tab; its fragment is created with
     * QuestionTypeFragment.TYPE_RECOVERED.
     */
    private static final int TAB_INDEX_RECOVERED = 0x01;
    private static final int TAB_INDEX_RESOLVED = 0x02;
    private NoScrollViewPager viewPager;
    private LinearLayout tabUntreated, tabInProcessing, tabResolved;
    private ImageView leftButton;
    private TextView untreatedText, inProcessingText, untreatedNumText, inProcessingNumText, resolvedNumText, resolvedText;
    private QuestionTypeFragment untreatedFragment, inProcessingFragment, resolvedFragment;
    /**
     * Created in onInitView, then cleared and refilled in place by loadFeedbacks rather than
     * replaced, so each fragment keeps the object it was built with.
     */
    private List<UserFeedback> untreatedList, inProcessingList, resolvedList;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_question_management;
    }

    @Override
    protected void applyStatusBarStyle(int color, boolean translucentStatusBar, boolean useLightStatusBar) {
        // The passed color and translucency are ignored: the bar always uses the theme color and
        // is not translucent. Only the light-bar flag is forwarded.
        super.applyStatusBarStyle(R.color.theme_color, false, useLightStatusBar);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        // initViews must run first, so the count TextViews and the pager exist before they are
        // set.
        initViews();
        List<Fragment> fragments = new ArrayList<>();
        Intent intent = getIntent();
        // Each extra is read twice; when it is absent an empty list is used, so size() and the
        // fragments never receive null.
        untreatedList = intent.getParcelableArrayListExtra(UNTREATED_DATA_EXTRA) != null ? intent.getParcelableArrayListExtra(UNTREATED_DATA_EXTRA) : new ArrayList<UserFeedback>();
         inProcessingList = intent.getParcelableArrayListExtra(RECOVERED_DATA_EXTRA) != null ? intent.getParcelableArrayListExtra(RECOVERED_DATA_EXTRA) : new ArrayList<UserFeedback>();
         resolvedList = intent.getParcelableArrayListExtra(RESOLVED_DATA_EXTRA) != null ? intent.getParcelableArrayListExtra(RESOLVED_DATA_EXTRA) : new ArrayList<UserFeedback>();
        untreatedNumText.setText(String.valueOf(untreatedList.size()));
        inProcessingNumText.setText(String.valueOf(inProcessingList.size()));
        resolvedNumText.setText(String.valueOf(resolvedList.size()));
        untreatedFragment = QuestionTypeFragment.newInstance(untreatedList, QuestionTypeFragment.TYPE_UNTREATED);
        inProcessingFragment = QuestionTypeFragment.newInstance(inProcessingList, QuestionTypeFragment.TYPE_RECOVERED);
        resolvedFragment = QuestionTypeFragment.newInstance(resolvedList, QuestionTypeFragment.TYPE_RESOLVED);
        // Insertion order fixes the page indexes at 0 untreated, 1 in processing and 2 resolved,
        // matching the TAB_INDEX constants used by onClick and updateTabColors.
        fragments.add(untreatedFragment);
        fragments.add(inProcessingFragment);
        fragments.add(resolvedFragment);
        int tabIndex = getIntent().getIntExtra(TAB_INDEX_EXTRA, 0);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // A limit of 5 is more than the three pages, so every fragment stays alive while switching
        // tabs and loadFeedbacks can update all of them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(tabIndex, false);
        // Keeps the highlighted header in step with the page; updateTabColors changes no colors
        // for an index outside 0 to 2.
        updateTabColors(tabIndex);
        initListeners();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From API 24 the base context is replaced by the one LocaleUtils builds before attaching;
        // older versions attach it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newBase = LocaleUtils.createLocalizedContext(newBase);
        }
        super.attachBaseContext(newBase);
    }

    private void initListeners()
    {
        tabUntreated.setOnClickListener(this);
        tabInProcessing.setOnClickListener(this);
        tabResolved.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    private void initViews()
    {
        TextView title = (TextView) findViewById(R.id.topdefault_centertitle);
        title.setText(R.string.feedback_ticket_manager);
        title.setTextSize(15);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        tabUntreated = (LinearLayout) findViewById(R.id.tab_untreated);
        tabInProcessing = (LinearLayout) findViewById(R.id.tab_in_processing);
        tabResolved = (LinearLayout) findViewById(R.id.tab_resolved);
        untreatedNumText = (TextView) findViewById(R.id.tv_untreated_num);
        untreatedText = (TextView) findViewById(R.id.tv_untreated_text);
        inProcessingNumText = (TextView) findViewById(R.id.tv_in_processing_num);
        inProcessingText = (TextView) findViewById(R.id.tv_in_processing_text);
        resolvedNumText = (TextView) findViewById(R.id.tv_resolved_num);
        resolvedText = (TextView) findViewById(R.id.tv_resolved_text);
        leftButton = (ImageView) findViewById(R.id.topdefault_leftbutton);
    }

    /**
     * Deletes the ticket on the server. On success it reloads every list, so the counts and tabs
     * reflect the removal. A false result or an exception shows the notice dialog instead, and the
     * lists stay unchanged.
     */
    public void deleteFeedback(final UserFeedback userFeedback)
    {
        FeedbackHelper.deleteFeedback(userFeedback.getFeedbackId(), new Callback<DeleteFeedbackResult>()
        {
            @Override
            public void handle(DeleteFeedbackResult deleteFeedbackResult)
            {
                if (deleteFeedbackResult.isSuccess())
                {
                    Logger2.debug(TAG, "delete question success!");
                    loadFeedbacks();
                }
                else
                {
                    Logger2.debug(TAG, "delete question failed!");
                    showDeleteFailedDialog();
                }
            }

            @Override
            public void exception(ActionException e)
            {
                Logger2.error(TAG, "delete question failed code:" + e.getErrorCode() + "msg:" + e.getErrorMessage());
                showDeleteFailedDialog();
            }
        });
    }

    /**
     * Gives the tab at index the checked color for both its count and label, and the other two
     * tabs the normal color; any other index leaves all colors as they are.
     */
    public void updateTabColors(int index)
    {
        switch (index)
        {
            case TAB_INDEX_UNTREATED:
                untreatedNumText.setTextColor(getResources().getColor(R.color.support_text_checked_color));
                untreatedText.setTextColor(getResources().getColor(R.color.support_text_checked_color));
                inProcessingNumText.setTextColor(getResources().getColor(R.color.support_text_color));
                inProcessingText.setTextColor(getResources().getColor(R.color.support_text_color));
                resolvedNumText.setTextColor(getResources().getColor(R.color.support_text_color));
                resolvedText.setTextColor(getResources().getColor(R.color.support_text_color));
                break;

            case TAB_INDEX_RECOVERED:
                untreatedNumText.setTextColor(getResources().getColor(R.color.support_text_color));
                untreatedText.setTextColor(getResources().getColor(R.color.support_text_color));
                inProcessingNumText.setTextColor(getResources().getColor(R.color.support_text_checked_color));
                inProcessingText.setTextColor(getResources().getColor(R.color.support_text_checked_color));
                resolvedNumText.setTextColor(getResources().getColor(R.color.support_text_color));
                resolvedText.setTextColor(getResources().getColor(R.color.support_text_color));
                break;

            case TAB_INDEX_RESOLVED:
                untreatedNumText.setTextColor(getResources().getColor(R.color.support_text_color));
                untreatedText.setTextColor(getResources().getColor(R.color.support_text_color));
                inProcessingNumText.setTextColor(getResources().getColor(R.color.support_text_color));
                inProcessingText.setTextColor(getResources().getColor(R.color.support_text_color));
                resolvedNumText.setTextColor(getResources().getColor(R.color.support_text_checked_color));
                resolvedText.setTextColor(getResources().getColor(R.color.support_text_checked_color));
                break;

            default:
        }
    }

    /**
     * One-button notice with no click listener, so confirming only dismisses it.
     */
    private void showDeleteFailedDialog()
    {
        DialogUtils.showYesDialog(this, getString(R.string.notice), getString(R.string.delete_failed),
                getString(R.string.confirm),
                null);
    }

    /**
     * Fetches every ticket with FeedbackQueryType.ALL and redistributes them over the three tabs.
     */
    private void loadFeedbacks()
    {
        FeedbackHelper.queryFeedbacks(0, FeedbackQueryType.ALL, new Callback<GetUserFeedbacksResult>()
        {
            @Override
            public void handle(GetUserFeedbacksResult getUserFeedbacksResult)
            {
                List<UserFeedback> result = getUserFeedbacksResult.getUserFeedbackList();
                // A null list leaves the tabs and counts untouched; the exception path only logs.
                if (result != null)
                {
                    untreatedList.clear();
                    resolvedList.clear();
                    inProcessingList.clear();
                    // Routing by status: PENDING_REPLY goes to untreated, RESOLVED to resolved,
                    // and every other status to in processing. Example: statuses PENDING_REPLY,
                    // RESOLVED, RESOLVED give counts 1, 0 and 2.
                    for (UserFeedback userFeedback : result)
                    {
                        if (userFeedback.getStatus() == UserFeedbackStatus.PENDING_REPLY)
                        {
                            untreatedList.add(userFeedback);
                        }
                        else if (userFeedback.getStatus() == UserFeedbackStatus.RESOLVED)
                        {
                            resolvedList.add(userFeedback);
                        }
                        else
                        {
                            inProcessingList.add(userFeedback);
                        }
                    }
                    untreatedNumText.setText(String.valueOf(untreatedList.size()));
                    resolvedNumText.setText(String.valueOf(resolvedList.size()));
                    inProcessingNumText.setText(String.valueOf(inProcessingList.size()));
                    // The fragments receive the same list objects they were created with, now
                    // refilled.
                    untreatedFragment.updateQuestions(untreatedList);
                    inProcessingFragment.updateQuestions(inProcessingList);
                    resolvedFragment.updateQuestions(resolvedList);
                }
            }

            @Override
            public void exception(ActionException e)
            {
                Logger2.warn(TAG, "QuestionManagementActivity: userFeedbacks, %s", e.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass; a cancelled result or another request code does nothing.
        if (RESULT_OK == resultCode)
        {
            if (REQUEST_CODE_REFRESH == requestCode)
            {
                loadFeedbacks();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Tab clicks move the pager without animation and re-highlight the headers; the back arrow
        // closes the screen.
        switch (view.getId())
        {
            case R.id.topdefault_leftbutton:
                finish();
                break;
            case R.id.tab_untreated:
                viewPager.setCurrentItem(TAB_INDEX_UNTREATED, false);
                updateTabColors(TAB_INDEX_UNTREATED);
                break;
            case R.id.tab_resolved:
                viewPager.setCurrentItem(TAB_INDEX_RESOLVED, false);
                updateTabColors(TAB_INDEX_RESOLVED);
                break;
            case R.id.tab_in_processing:
                viewPager.setCurrentItem(TAB_INDEX_RECOVERED, false);
                updateTabColors(TAB_INDEX_RECOVERED);
                break;
            default:
                break;
        }
    }
}
