/*
 * Shows one handling state of the user's feedback questions, using the list and type code stored
 * in the fragment arguments by newInstance. BaseFragment calls initViews when the view is created,
 * which builds a fresh list and the adapter that shares it. Later it calls loadData once per view,
 * which fills the list from the arguments or shows an empty message chosen by type. The hosting
 * activity can replace the contents through updateQuestions. Delete and detail taps are passed on
 * to the hosting activity.
 */
package com.huawei.netopen.homenetwork.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.setting.QuestionDetailActivity;
import com.huawei.netopen.homenetwork.setting.QuestionManagementActivity;
import com.huawei.netopen.homenetwork.setting.adapter.FeedbackAdapter;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedback;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackStatus;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * Lists the user's feedback questions of one handling state.
 */
public class QuestionTypeFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in loadData.
     */
    public static final String LIST_DATA = "list_data";
    public static final String LIST_DATA_TYPE = "list_data_type";
    /**
     * Type codes; loadData shows the resolved empty text for 3 and for any other value besides 1
     * and 2.
     */
    public static final int TYPE_UNTREATED = 1;
    public static final int TYPE_RECOVERED = 2;
    public static final int TYPE_RESOLVED = 3;

    private List<UserFeedback> questions;
    private FeedbackAdapter questionAdapter;
    private ListView questionListView;
    private LinearLayout emptyLayout;
    private TextView emptyTipView;

    private int questionType;

    public static QuestionTypeFragment newInstance(List<UserFeedback> userFeedbackList, int type) {
        QuestionTypeFragment fragment = new QuestionTypeFragment();
        Bundle args = new Bundle();
        // putParcelableArrayList takes only an ArrayList, so the given list is copied into one.
        ArrayList<UserFeedback> userFeedbackArrayList = new ArrayList<>();
        userFeedbackArrayList.addAll(userFeedbackList);
        args.putParcelableArrayList(LIST_DATA, userFeedbackArrayList);
        args.putInt(LIST_DATA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Skips the arguments once the list already has items, for example after updateQuestions
        // has filled it for this view.
        if (questions.isEmpty()) {
            Bundle bundle = getArguments();
            questions.clear();
            questions.addAll(bundle.getParcelableArrayList(LIST_DATA));

            questionType = bundle.getInt(LIST_DATA_TYPE);
            // For an empty argument list the message depends on the type; for example type 2 shows
            // the recovered text.
            if (questions.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                if (questionType == TYPE_UNTREATED) {
                    emptyTipView.setText(R.string.empty_untreated_question);
                } else if (questionType == TYPE_RECOVERED) {
                    emptyTipView.setText(R.string.empty_recovered_question);
                } else {
                    emptyTipView.setText(R.string.empty_resolved_question);
                }

                questionListView.setVisibility(View.GONE);
            } else {
                questionListView.setVisibility(View.VISIBLE);

                // The adapter holds the same list object, so this notification is all it needs to
                // redraw.
                questionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_type;
    }

    /**
     * A null or empty list only hides the list view; it leaves the backing list and the empty
     * message text as they were.
     */
    public void updateQuestions(List<UserFeedback> userFeedbackList) {
        if (userFeedbackList == null || userFeedbackList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            questionListView.setVisibility(View.GONE);

        } else {
            emptyLayout.setVisibility(View.GONE);
            questionListView.setVisibility(View.VISIBLE);
            questions.clear();
            questions.addAll(userFeedbackList);
            questionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews(View view) {
        emptyTipView = view.findViewById(R.id.tv_empty_tip);
        questionListView = view.findViewById(R.id.question_list);
        emptyLayout = view.findViewById(R.id.empty_layout);
        questionListView.setVisibility(View.VISIBLE);

        // Built again for each new view, so the guard in loadData sees an empty list after the
        // view is recreated.
        questions = new ArrayList<>();
        questionAdapter = new FeedbackAdapter(getActivity(), questions);

        questionAdapter.setListener(new FeedbackAdapter.FeedbackActionListener() {
            @Override
            public void onImageClick(String clickImageId) {

            }

            @Override
            public void onDeleteClick(UserFeedback deleteFeedbackEntity) {
                // The cast throws ClassCastException unless getActivity() returns a
                // QuestionManagementActivity.
                QuestionManagementActivity activity = (QuestionManagementActivity) getActivity();
                activity.deleteFeedback(deleteFeedbackEntity);
            }

            @Override
            public void onDetailClick(int clickPosition, String feedbackId, UserFeedbackStatus feedbackStatus) {
                // The position indexes the same list the adapter draws from.
                UserFeedback detailFeedback = questions.get(clickPosition);
                Intent detailIntent = new Intent(getActivity(), QuestionDetailActivity.class);
                detailIntent.putExtra("feedbackEntity", detailFeedback);
                // Started from the activity, so the result goes to the activity's onActivityResult
                // under REQUEST_CODE_REFRESH, not to this fragment.
                getActivity().startActivityForResult(detailIntent, QuestionManagementActivity.REQUEST_CODE_REFRESH);
            }
        });
        questionListView.setAdapter(questionAdapter);
    }
}
