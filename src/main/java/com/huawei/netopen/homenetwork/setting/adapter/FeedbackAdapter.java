/*
 * Lists the user's feedback tickets, each with a category label, a trimmed description, a status
 * badge, any attached pictures in a nested grid and a progress timeline in a nested list. getView
 * builds the timeline items from the ticket status and hands them to ProgressAdapter, and it hands
 * the picture URLs to PicUrlAdapter. User actions leave through FeedbackActionListener: the detail
 * link reports position, id and status, and the delete link opens a confirmation dialog whose
 * DeleteFeedbackCallback calls onDeleteClick. The context and listener fields are package-visible
 * so that callback can read them.
 */
package com.huawei.netopen.homenetwork.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.setting.model.FeedbackProgressItem;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedback;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackCategory;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackStatus;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * feedback adapter
 */
public class FeedbackAdapter extends BaseAdapter {


    /**
     * Used for inflating and for string lookups, and read by DeleteFeedbackCallback for its
     * trial-version check.
     */
    final Context context;

    private final List<UserFeedback> feedbacks;

    /**
     * Detail clicks here check it for null; DeleteFeedbackCallback calls it without a check.
     */
    FeedbackActionListener listener;

    public void setListener(FeedbackActionListener listener) {
        this.listener = listener;
    }

    public FeedbackAdapter(Context context,
                           List<UserFeedback> feedbacks) {
        this.context = context;
        this.feedbacks = feedbacks;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
        return feedbacks == null ? 0 : feedbacks.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbacks == null ? null : feedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FeedbackViewHolder viewHolder;
        if (view == null) {
            // Inflated with no parent, so the holder built next is reused through the view tag
            // when the row is recycled.
            view = LayoutInflater.from(context).inflate(R.layout.layout_question_type_item, null);
            viewHolder = new FeedbackViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FeedbackViewHolder) view.getTag();
        }

        final UserFeedback feedback = feedbacks.get(position);
        UserFeedbackCategory category = feedback.getFeedbackCategory();

        // package feed bk info
        if (category == UserFeedbackCategory.DEVICE) {
            viewHolder.numberText.setText(BaseApplication.getInstance().getResources()
                    .getString(R.string.feedback_type_dev_problem));
        } else if (category == UserFeedbackCategory.NETWORK) {
            viewHolder.numberText.setText(BaseApplication.getInstance().getResources()
                    .getString(R.string.feedback_type_net_problem));
        } else if (category == UserFeedbackCategory.OTHERS) {
            viewHolder.numberText.setText(BaseApplication.getInstance().getResources()
                    .getString(R.string.feedback_type_others));
        } else {
            viewHolder.numberText.setText(BaseApplication.getInstance().getResources()
                    .getString(R.string.feedback_type_ue_problem));
        }

        // Drops the text up to the first space and then up to the first colon, each only when
        // something follows the separator: "a b:c" becomes "b:c" and then "c", while "abc:" stays
        // as it is because the colon is the last character.
        String content = feedback.getContent();
        if (content.contains(" ") && content.length() > content.indexOf(" ") + 1) {
            content = content.substring(content.indexOf(" ") + 1);
        }

        if (content.contains(":") && content.length() > content.indexOf(":") + 1) {
            content = content.substring(content.indexOf(":") + 1);
        }

        viewHolder.descriptionText.setText(content);

        List<String> picUrlList = feedback.getPicUrlList();

        UserFeedbackStatus state = feedback.getStatus();
        // Timeline entries are added newest first: current state, then the reply, then the
        // submission.
        List<FeedbackProgressItem> progressItemList = new ArrayList<>();

        // Both times are formatted before the status branches; only the non-pending branches use
        // the reply time.
        String suibmitTime =
                HomeNetworkUtils.formatDate("yyyy-MM-dd HH:mm", feedback.getDateTime());
        String replyTime =
                HomeNetworkUtils.formatDate("yyyy-MM-dd HH:mm", feedback.getReply().getDateTime());

        // A pending ticket gets a two-entry timeline whose top "waiting" entry has an empty time.
        if (state == UserFeedbackStatus.PENDING_REPLY) {
            viewHolder.stateText.setText(R.string.untreated);
            viewHolder.stateText.setBackgroundResource(R.drawable.untreated_badge_bg);
            viewHolder.handleText.setText(R.string.see_detail);

            progressItemList.add(
                    new FeedbackProgressItem(context.getString(R.string.feedback_wait_reply), ""));
            progressItemList.add(
                    new FeedbackProgressItem(context.getString(R.string.feedback_ticket_submitted),
                            suibmitTime));
            viewHolder.handleText.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDetailClick(position, feedback.getFeedbackId(),
                            feedback.getStatus());
                }
            });
        } else {
            // Resolved, unresolved and other states share the detail link and a three-entry
            // timeline; they differ in badge text, badge background and the top entry.
            if (state == UserFeedbackStatus.RESOLVED) {
                viewHolder.stateText.setText(R.string.feedback_resolved);
                viewHolder.handleText.setText(R.string.see_detail);
                viewHolder.handleText.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onDetailClick(position, feedback.getFeedbackId(),
                                feedback.getStatus());
                    }
                });
                viewHolder.stateText.setBackgroundResource(R.drawable.resolved_badge_bg);
                progressItemList
                        .add(new FeedbackProgressItem(context.getString(R.string.feedback_complete),
                                ""));
                progressItemList
                        .add(new FeedbackProgressItem(context.getString(R.string.feedback_reply),
                                replyTime));
                progressItemList.add(
                        new FeedbackProgressItem(context.getString(R.string.feedback_ticket_submitted),
                                suibmitTime));
            } else if (state == UserFeedbackStatus.UNRESOLVED) {
                viewHolder.stateText.setText(R.string.feedback_reply_unresovled_desc);
                viewHolder.stateText.setBackgroundResource(R.drawable.unresolved_badge_bg);
                viewHolder.handleText.setText(R.string.see_detail);
                viewHolder.handleText.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onDetailClick(position, feedback.getFeedbackId(),
                                feedback.getStatus());
                    }
                });
                progressItemList.add(
                        new FeedbackProgressItem(context.getString(R.string.feedback_reply_unresovled_desc),
                                ""));
                progressItemList
                        .add(new FeedbackProgressItem(context.getString(R.string.feedback_reply),
                                replyTime));
                progressItemList.add(
                        new FeedbackProgressItem(context.getString(R.string.feedback_ticket_submitted),
                                suibmitTime));
            } else {
                // Any status other than pending, resolved or unresolved, null included, is shown
                // as replied with an in-processing top entry.
                viewHolder.stateText.setText(R.string.feedback_replied);
                viewHolder.handleText.setText(R.string.see_detail);
                viewHolder.handleText.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onDetailClick(position, feedback.getFeedbackId(),
                                feedback.getStatus());
                    }
                });
                viewHolder.stateText.setBackgroundResource(R.drawable.in_processing_badge_bg);
                progressItemList
                        .add(new FeedbackProgressItem(context.getString(R.string.feedback_in_processing),
                                ""));
                progressItemList
                        .add(new FeedbackProgressItem(context.getString(R.string.feedback_reply),
                                replyTime));
                progressItemList.add(
                        new FeedbackProgressItem(context.getString(R.string.feedback_ticket_submitted),
                                suibmitTime));
            }
        }

        // The picture grid is hidden when there are no URLs; otherwise a new PicUrlAdapter is set
        // on each bind.
        if (picUrlList != null && !picUrlList.isEmpty()) {
            viewHolder.imageGrid.setVisibility(View.VISIBLE);
            viewHolder.imageGrid.setAdapter(new PicUrlAdapter(context, picUrlList));
        } else {
            viewHolder.imageGrid.setVisibility(View.GONE);
        }

        // ProgressAdapter is told whether the ticket is resolved, alongside the newest-first
        // entries.
        ProgressAdapter adapter = new ProgressAdapter(context,
                state == UserFeedbackStatus.RESOLVED, progressItemList);
        viewHolder.progressList.setAdapter(adapter);
        // The delete action runs only after the dialog's confirm reaches DeleteFeedbackCallback.
        viewHolder.deleteText.setOnClickListener(v -> {
            // delete this feedback
            DialogUtils.showDialogByResIds(context, R.string.notice,
                    R.string.feedback_delete_ticket_tips,
                    new DeleteFeedbackCallback(FeedbackAdapter.this, feedback));
        });

        return view;
    }

    public interface FeedbackActionListener {
        void onDeleteClick(UserFeedback feedback);

        void onDetailClick(int position, String feedbackId, UserFeedbackStatus state);

        void onImageClick(String imageUrl);
    }

    /**
     * Finds the views of an inflated row once, so recycled rows skip the lookups.
     */
    private static class FeedbackViewHolder {
        TextView stateText, numberText, descriptionText;

        GridView imageGrid;

        ListView progressList;

        TextView handleText;

        TextView deleteText;

        FeedbackViewHolder(View view) {
            stateText = (TextView) view.findViewById(R.id.state);
            numberText = (TextView) view.findViewById(R.id.tv_number);
            descriptionText = (TextView) view.findViewById(R.id.tv_description);
            imageGrid = (GridView) view.findViewById(R.id.image_gridview);
            progressList = (ListView) view.findViewById(R.id.progress_listview);
            handleText = (TextView) view.findViewById(R.id.handle);
            deleteText = (TextView) view.findViewById(R.id.tv_question_type_item_delete);
        }
    }
}
