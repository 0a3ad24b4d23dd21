/*
 * Shows one feedback ticket passed in the launching Intent: its category label, trimmed
 * description, any reply, a resolved button and a grid of attached pictures. Setup starts two
 * requests together. A detail query replaces the ticket and redraws. A picture download returns a
 * zip, which is unpacked into a directory that a delayed handler message then lists into the grid.
 * Both paths share hasLoaded, so the loading dialog is dismissed by whichever of them finishes
 * second. Tapping resolved sends an evaluation and, on success, returns RESULT_OK to the caller
 * and finishes.
 */
package com.huawei.netopen.homenetwork.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.FileUtil;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.ZipUtil;
import com.huawei.netopen.homenetwork.setting.adapter.PicUrlAdapter;
import com.huawei.netopen.homenetwork.setting.signature.FeedbackHelper;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.system.ISystemService;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DownloadFeedbackPicturesParam;
import com.huawei.netopen.mobile.sdk.service.system.pojo.DownloadFeedbackPicturesResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluateResult;
import com.huawei.netopen.mobile.sdk.service.system.pojo.EvaluateType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedback;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackReply;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class QuestionDetailActivity extends UIActivity implements View.OnClickListener
{
    /**
     * Value sent under the "PIC_TYPE" extra when a grid picture is tapped; the tapped grid index
     * goes under "ID".
     */
    public static final int PHOTO_PIC_TYPE = 2;
    /**
     * Intent key under which the caller puts the UserFeedback parcel; initViews stops setup early
     * when it is missing.
     */
    public static final String FEEDBACK_ENTITY_EXTRA = "feedbackEntity";
    private static final String TAG = QuestionDetailActivity.class.getName();
    private static final int MSG_LOAD_PICTURES = 1;
    /**
     * Name of the zip file in the path the SDK download returns; everything before it in that path
     * becomes the directory the pictures are unpacked into.
     */
    private static final String FEEDBACK_IMAGE_ZIP_NAME = "feedback_image_temp.zip";
    /**
     * Reply content equal to this word, in any letter case, is treated the same as having no
     * reply.
     */
    private static final String NULL_TEXT = "null";
    /**
     * Static, so one value is shared by every instance of this activity; it is written by the
     * download callback and read by the handler when listing pictures.
     */
    private static String picDirPath;
    private TextView tvType;
    private TextView tvDescription;
    private GridView imageGridView;
    /**
     * Backing list shared with imageAdapter; it is cleared and refilled in place, so the adapter
     * sees new paths after notifyDataSetChanged without being recreated.
     */
    private List<String> imagePaths;
    private String imageCachePath;
    private PicUrlAdapter imageAdapter;
    private UserFeedback feedback;
    private TextView tvReplyTime, tvReplyContent, btnResolved;
    private LinearLayout replyLayout, resolvedLayout;
    /**
     * Set by whichever of the detail query or the picture load finishes first; the later one sees
     * it true and dismisses the loading dialog.
     */
    private boolean hasLoaded;
    /**
     * Set in onDestroy and checked before the picture-load message is posted.
     */
    private boolean destroyed;
    /**
     * Runs on the main thread for the message posted by the download callback. It counts as one of
     * the two loads for hasLoaded, lists the files in picDirPath into imagePaths, redraws, and
     * swallows any exception after logging it.
     */
    @SuppressLint("HandlerLeak")
	private final Handler messageHandler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		if (msg.what == MSG_LOAD_PICTURES)
    		{
    			try
    			{
    				if (hasLoaded)
    				{
    					dismissLoadingDialog();
    				}
    				else
    				{
    					hasLoaded = true;
    				}
    				Logger2.info("DownloadTask", "isFinishActivity : " + QuestionDetailActivity.this.destroyed);
    				imagePaths.clear();
    				// The list is replaced rather than appended to, so a repeated load does not
    				// duplicate entries.
    				imagePaths.addAll(FileUtil.listFilePaths(picDirPath));
    				refreshView();
    				imageAdapter.notifyDataSetChanged();
    				Logger2.info("DownloadTask", "finish: ");
    			}
    			catch (Exception e)
    			{
    				Logger2.error(TAG, "Exception:" + e.getMessage() + "   " + Arrays.toString(e.getStackTrace()));
    			}
    		}
    	}
    };

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_question_detail;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        initViews();
    }

    private void initViews()
    {
        ImageView backButton = (ImageView) findViewById(R.id.iv_back_button);
         tvType = (TextView) findViewById(R.id.tv_type);
         tvDescription = (TextView) findViewById(R.id.tv_description);
        tvReplyTime = (TextView) findViewById(R.id.txt_reply_date_time);
        btnResolved = (TextView) findViewById(R.id.btn_resolved);
        imageGridView = (GridView) findViewById(R.id.image_gridview);
        tvReplyContent = (TextView) findViewById(R.id.reply_content);
        replyLayout = (LinearLayout) findViewById(R.id.reply_layout);
        resolvedLayout = (LinearLayout) findViewById(R.id.layout_resolved);
        backButton.setOnClickListener(this);
        btnResolved.setOnClickListener(this);

        // Without the ticket nothing below runs: no grid listener, no image list, no requests.
        feedback = getIntent().getParcelableExtra(FEEDBACK_ENTITY_EXTRA);
        if (null == feedback)
        {
            return;
        }
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(QuestionDetailActivity.this, PhotoActivity.class);
                intent.putExtra("PIC_TYPE", PHOTO_PIC_TYPE);
                intent.putExtra("ID", position);
                startActivity(intent);
            }
        });
        imageCachePath = FileUtil.getAppSavePath() + "image";
        FileUtil.ensureDir(new File(imageCachePath));
        // Order matters: setupImageGrid must create imagePaths and the adapter before refreshView
        // reads the list; refreshView then draws the ticket from the Intent until the detail query
        // replaces it.
        setupImageGrid();
        refreshView();
        queryFeedbackDetail();
        downloadPictures();
    }

    private void setupImageGrid()
    {
        imagePaths = new ArrayList<>();
        imageAdapter = new PicUrlAdapter(this, imagePaths);
        imageGridView.setAdapter(imageAdapter);
    }

    private void queryFeedbackDetail()
    {
        // Both requests show the dialog; hasLoaded decides which response dismisses it.
        showLoadingDialog();
        FeedbackHelper.queryFeedbackDetail(feedback.getFeedbackId(), new Callback<UserFeedback>()
        {
            @Override
            public void handle(UserFeedback userFeedback)
            {
                // the loading dialog is closed once both the detail and the pictures are loaded
                if (hasLoaded)
                {
                    dismissLoadingDialog();
                }
                else
                {
                    hasLoaded = true;
                }
                // The returned ticket replaces the one from the Intent, so refreshView shows the
                // server's status and reply.
                feedback = userFeedback;
                refreshView();
            }

            @Override
            public void exception(ActionException e)
            {
                // A failure still counts as finished for hasLoaded, so the dialog can close when
                // the pictures arrive.
                if (hasLoaded)
                {
                    dismissLoadingDialog();
                }
                else
                {
                    hasLoaded = true;
                }
                ToastUtils.showToast(QuestionDetailActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                Logger2.error(TAG, "feedbackDetail," + e.getErrorCode() + "--" + e.getErrorMessage());
            }
        });
    }

    private void downloadPictures()
    {
        showLoadingDialog();
        DownloadFeedbackPicturesParam param = new DownloadFeedbackPicturesParam();
        param.setFeedbackId(feedback.getFeedbackId());
        HwNetopenMobileSDK.getService(ISystemService.class).downloadFeedbackPictures(param,
                new Callback<DownloadFeedbackPicturesResult>()
                {
                    @Override
                    public void handle(DownloadFeedbackPicturesResult downloadFeedbackPicturesResult)
                    {
                        String result = downloadFeedbackPicturesResult.getLocalPath();
                        if (!TextUtils.isEmpty(result) && result.contains(FEEDBACK_IMAGE_ZIP_NAME))
                        {
                            // Example: a local path ending "/fb/feedback_image_temp.zip" gives
                            // picDirPath ending "/fb/", trailing separator included.
                            picDirPath = result.substring(0, result.indexOf(FEEDBACK_IMAGE_ZIP_NAME));
                            showLoadingDialog();
                            // Unpacks beside the zip, then deletes the zip, so the directory holds
                            // the unpacked files when the handler lists them.
                            ZipUtil.unzip(result, picDirPath);
                            FileUtil.deleteFileByPath(result);
                            if (!destroyed)
                            {
                                // The 500 ms delayed message moves the file listing and view
                                // updates onto the main thread; it is not posted once the activity
                                // is destroyed.
                                messageHandler.sendEmptyMessageDelayed(MSG_LOAD_PICTURES, 500);
                            }
                        }
                        else
                        {
                            // With no zip in the path there are no pictures; the dialog is
                            // dismissed here and hasLoaded is left as it is.
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void exception(ActionException e)
                    {
                        dismissLoadingDialog();
                        Logger2.error(TAG, "loadPicZip exception: " + e.getErrorMessage() + "    " + e.getErrorCode());
                    }
                });
    }

    /**
     * Redraws every ticket field from feedback and imagePaths; it runs at setup, after the detail
     * query succeeds and after pictures are listed.
     */
    private void refreshView()
    {
        // The grid stays hidden while the list is null or empty, for example before pictures load
        // or for a ticket without any.
        if (imagePaths != null && !imagePaths.isEmpty())
        {
            imageGridView.setVisibility(View.VISIBLE);
        }
        else
        {
            imageGridView.setVisibility(View.GONE);
        }

        tvType.setText(FeedbackHelper.getTypeLabelByCategory(feedback.getFeedbackCategory()));
        String description = feedback.getContent();
        // Drops text up to the first space, then up to the first colon, each only if something
        // follows it. Example: "App Network:slow wifi" becomes "Network:slow wifi", then "slow
        // wifi". Content like "abc:" stays unchanged.
        if (description.contains(" ") && description.length() > description.indexOf(" ") + 1)
        {
            description = description.substring(description.indexOf(" ") + 1);
        }
        if (description.contains(":") && description.length() > description.indexOf(":") + 1)
        {
            description = description.substring(description.indexOf(":") + 1);
        }
        tvDescription.setText(description);

        UserFeedbackReply feedbackReply = feedback.getReply();
        // The reply block is shown only for a reply whose content is non-empty and is not the word
        // null.
        if (null != feedbackReply && !TextUtils.isEmpty(feedbackReply.getContent()) && !NULL_TEXT.equalsIgnoreCase(feedbackReply.getContent()))
        {
            replyLayout.setVisibility(View.VISIBLE);
            tvReplyTime.setText(HomeNetworkUtils.formatDate("yyyy-MM-dd HH:mm", feedbackReply.getDateTime()));
            tvReplyContent.setText(feedbackReply.getContent());
        }
        else
        {
            replyLayout.setVisibility(View.GONE);
        }

        // RESOLVED hides the resolved area and disables its button. PENDING_REPLY only hides the
        // area. Any other status shows the area and makes the button clickable.
        if (feedback.getStatus() == UserFeedbackStatus.RESOLVED)
        {
            resolvedLayout.setVisibility(View.GONE);
            btnResolved.setClickable(false);
        }
        else if (feedback.getStatus() == UserFeedbackStatus.PENDING_REPLY){
            resolvedLayout.setVisibility(View.GONE);
        }
        else
        {
            resolvedLayout.setVisibility(View.VISIBLE);
            btnResolved.setClickable(true);
        }
    }

    /**
     * Sends the evaluation for the ticket. A successful result shows a toast, sets RESULT_OK and
     * finishes. A false result or an exception only shows a toast and leaves the screen open.
     */
    private void evaluate(String feedbackId, EvaluateType evaluateType)
    {
        showLoadingDialog();
        FeedbackHelper.evaluateFeedback(feedbackId, evaluateType, new Callback<EvaluateResult>()
        {
            @Override
            public void handle(EvaluateResult result)
            {
                dismissLoadingDialog();
                if (result.isSuccess())
                {
                    ToastUtils.showToast(QuestionDetailActivity.this, getString(R.string.operate_sucess));
                    // A caller that started this screen for a result learns the ticket changed, as
                    // QuestionManagementActivity does for REQUEST_CODE_REFRESH by reloading its
                    // lists.
                    setResult(RESULT_OK);
                    finish();
                }
                else
                {
                    ToastUtils.showToast(QuestionDetailActivity.this, getString(R.string.operate_falied));
                }
            }

            @Override
            public void exception(ActionException e)
            {
                dismissLoadingDialog();
                ToastUtils.showToast(QuestionDetailActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                Logger2.error(TAG, "evaluate," + e.toString());
            }
        });
    }

    /**
     * OnClick listener.
     *
     * @param view the view being clicked
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back_button:
                finish();
                break;
            case R.id.btn_resolved:
                // isDoubleClick stops a quick double tap from sending a second evaluation.
                if (feedback != null && !HomeNetworkUtils.isDoubleClick())
                {
                    evaluate(feedback.getFeedbackId(), EvaluateType.RESOLVED);
                }
                break;
            default:
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Read by the download callback, which can return after the screen has closed.
        destroyed = true;
    }
}
