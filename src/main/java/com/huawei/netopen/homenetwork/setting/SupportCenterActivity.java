/*
 * Support-center screen where the user writes a problem description, picks a category, confirms a
 * contact phone, attaches photos and optionally logs, then submits them as feedback; it also shows
 * counts of earlier feedback by status. onResume queries the feedback list and sorts it into three
 * lists, which the tab clicks pass on to QuestionManagementActivity. Selected photos live in the
 * BitmapLoader singleton's path list, which the grid adapter, the camera result handler and the
 * upload all read. Submitting zips photos and logs on a pool thread and sends them through
 * ISystemService.feedback, and SupportCenterCallback reports the outcome and calls
 * deleteTempFiles.
 */
package com.huawei.netopen.homenetwork.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config2.AppPreferences;
import app.log.Logger2;
import permission.PermissionManager;

import com.huawei.netopen.common.entity.ShowDialogParameter;
import com.huawei.netopen.common.util.ThreadUtils;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.BitmapLoader;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.FileUtil;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ImageLoader;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.ZipUtil;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.setting.adapter.PublishedPicAdapter;
import com.huawei.netopen.homenetwork.setting.invitefamilymembers.ActionSheetItem;
import com.huawei.netopen.homenetwork.setting.model.FeedbackCategoryItem;
import com.huawei.netopen.homenetwork.setting.signature.FeedbackHelper;
import com.huawei.netopen.homenetwork.setting.signature.ImageUtils;
import com.huawei.netopen.homenetwork.setting.view.ActionSheetBuilder;
import com.huawei.netopen.homenetwork.setting.view.EditTextWithScrollView;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.system.ISystemService;
import com.huawei.netopen.mobile.sdk.service.system.pojo.FeedbackInfo;
import com.huawei.netopen.mobile.sdk.service.system.pojo.FeedbackQueryType;
import com.huawei.netopen.mobile.sdk.service.system.pojo.GetUserFeedbacksResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedback;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackCategory;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserFeedbackStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class SupportCenterActivity extends UIActivity implements View.OnClickListener
{

    /**
     * Package-visible so SupportCenterCallback logs under the same tag.
     */
    static final String TAG = SupportCenterActivity.class.getName();
    
    /**
     * Request codes that onActivityResult matches to decide whether to add a camera photo or just
     * reload the grid.
     */
    private static final int CAMERA_REQUEST_CODE = 3;
    
    /**
     * Values the action sheet items are built with; onPhotoSourceChosen switches on them.
     */
    private static final int TAKE_PICTURE_INDEX = 0;
    
    private static final int SELECT_PHOTO_INDEX = 1;
    
    private static final int PIC_LIST_REQUEST_CODE = 100;
    
    private LinearLayout untreatedTab;
    
    private LinearLayout inProcessingTab;
    
    private LinearLayout resolvedTab;
    
    private TextView untreatedCountText;
    
    private TextView inProcessingCountText;
    
    private TextView resolvedCountText;
    
    private EditTextWithScrollView contentEditText;
    
    private TextView charCountText;
    
    private LinearLayout typeLayout;
    
    private TextView questionTypeText;
    
    private LinearLayout phoneLayout;
    
    private TextView phoneNumberText;
    
    private GridView imageGridView;
    
    private PublishedPicAdapter imageAdapter;
    
    private CheckBox logCheckBox;
    
    private ImageView leftButton;
    
    private Button submitButton;
    
    /**
     * Filled by loadFeedbackList according to status and copied into the intent on every tab
     * click.
     */
    private List<UserFeedback> untreatedFeedbacks;
    
    private List<UserFeedback> inProcessingFeedbacks;
    
    private List<UserFeedback> resolvedFeedbacks;
    
    /**
     * Target of the last camera capture: set when camera permission is granted and read in
     * onActivityResult. It is null when external storage isn't mounted.
     */
    private File cameraImageFile;
    
    /**
     * Sent with the feedback; starts as DEVICE and is replaced by the category chosen in the type
     * dialog.
     */
    private UserFeedbackCategory feedbackCategory;
    
    /**
     * Paths of the zips built during an upload, written on the pool thread and deleted by
     * deleteTempFiles; null while nothing of that kind has been zipped.
     */
    private String logFilePath;
    
    private String screenshotFilePath;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_support_center;
    }
    
    @Override
    protected void applyStatusBarStyle(int color, boolean printEnabled, boolean darkMode)
    {
        // Ignores the passed color and print flag: it always applies theme_color with printing off
        // and keeps only darkMode.
        super.applyStatusBarStyle(R.color.theme_color, false, darkMode);
    }
    
    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        bindViews();
        
        // 默认问题类型：设备
        feedbackCategory = UserFeedbackCategory.DEVICE;
        // Starts each visit with no selected photos: old screenshots are cleared and the shared
        // path list is reset before the adapter reloads.
        FileUtil.clearScreenshots();
        BitmapLoader.getInstance().reset();
        
        // The contact phone is stored under a key equal to the account value, the same key
        // uploadFeedback writes on submit; when that entry is empty, the plain phone preference is
        // used.
        String accountPhone = AppPreferences.getString(AppPreferences.getString("account"));
        
        String phone = StringUtils.isEmpty(accountPhone) ? AppPreferences.getString("phone")
            : accountPhone ;
        
        // An Arabic locale aligns the number to the start, other locales to the end.
        if (LocaleUtils.isArabic())
        {
            phoneNumberText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        else
        {
            phoneNumberText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        
        phoneNumberText.setText(phone);
        
        imageGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        imageAdapter = new PublishedPicAdapter(imageGridView, this);
        imageAdapter.reload();
        imageGridView.setAdapter(imageAdapter);
        
        bindListeners();
        
        untreatedFeedbacks = new ArrayList<>();
        inProcessingFeedbacks = new ArrayList<>();
        resolvedFeedbacks = new ArrayList<>();
    }
    
    private void bindViews()
    {
        untreatedTab = findViewById(R.id.tab_untreated);
        inProcessingTab = findViewById(R.id.tab_in_processing);
        resolvedTab = findViewById(R.id.tab_resolved);
        
        untreatedCountText = findViewById(R.id.tv_untreated_num);
        inProcessingCountText = findViewById(R.id.tv_in_processing_num);
        resolvedCountText = findViewById(R.id.tv_resolved_num);
        
        logCheckBox = findViewById(R.id.log_checkbox);
        submitButton = findViewById(R.id.btn_submit);
        
        typeLayout = findViewById(R.id.type);
        
        contentEditText = findViewById(R.id.et_content);
        // The counter set up in bindListeners shows 512 as its limit too.
        contentEditText.setMaxLines(512);
        charCountText = findViewById(R.id.tv_char_num);
        phoneNumberText = findViewById(R.id.phone_number);
        phoneLayout = findViewById(R.id.phone_layout);
        questionTypeText = findViewById(R.id.question_type);
        imageGridView = findViewById(R.id.img_gridview);
        
        leftButton = findViewById(R.id.topdefault_leftbutton);
        
        TextView clarloTv = findViewById(R.id.tv_clarlo);
        LinearLayout supportLl = findViewById(R.id.ll_help_and_feedback);
        
        // Shows the help-and-feedback section and the submit bar, and hides tv_clarlo.
        supportLl.setVisibility(View.VISIBLE);
        findViewById(R.id.layout_submit).setVisibility(View.VISIBLE);
        clarloTv.setVisibility(View.GONE);
    }
    
    private void bindListeners()
    {
        typeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        untreatedTab.setOnClickListener(this);
        inProcessingTab.setOnClickListener(this);
        resolvedTab.setOnClickListener(this);
        
        leftButton.setOnClickListener(this);
        
        contentEditText.addTextChangedListener(new TextWatchers.SimpleTextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                int charCount = s.length();
                // Shown as length/512; for example, 37 typed characters show 37/512. The count
                // covers the raw text, before the trim applied on submit.
                charCountText.setText(charCount + "/" + 512);
            }
        });
        
        imageGridView.setOnItemClickListener((parent, view, position, id) ->
        {
            
            // The add cell sits right after the selected photos. With 2 paths, positions 0 and 1
            // open PhotoActivity with that index as ID, and position 2 opens the source dialog.
            if (position == BitmapLoader.getInstance().getPaths().size())
            {
                // 最后一格用于添加图片
                showPhotoSourceDialog();
            }
            else
            {
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("ID", position);
                startActivity(intent);
                
            }
        });
    }

    /**
     * 弹出获取渠道选择项目
     */
    private void showPhotoSourceDialog()
    {
        List<ActionSheetItem> actions = new ArrayList<>();
        actions.add(new ActionSheetItem(getString(R.string.take_picture), TAKE_PICTURE_INDEX));
        actions.add(new ActionSheetItem(getString(R.string.select_from_photo), SELECT_PHOTO_INDEX));
        new ActionSheetBuilder(this).createDialog()
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .setItems(actions)
            .setOnItemClickListener(SupportCenterActivity.this::onPhotoSourceChosen)
            .show();
    }

    private void showPhoneInputDialog()
    {
        ShowDialogParameter parameter = new ShowDialogParameter();
        parameter.setTitle(getString(R.string.phone_input_tip));
        // The entered value only replaces the shown phone after it passes the checks; it is saved
        // to preferences only on submit.
        DialogUtils.showParamTitledConfirmDialog(this, parameter, null, getString(R.string.phone_input_tip), new BaseDialog.StringCallback()
        {
            @Override
            public void onInput(String data)
            {
                // Empty input keeps the current number and repeats the prompt as a toast.
                if (StringUtils.isEmpty(data))
                {
                    ToastUtils.showToast(SupportCenterActivity.this, R.string.phone_input_tip);
                    return;
                }
                // A number with an area code must use a supported one and is then reformatted; a
                // number without one is shown as typed.
                if (AreaUtils.hasAreaCode(data))
                {
                    if (!AreaUtils.isSupportedAreaCode(data))
                    {
                        ToastUtils.showToast(SupportCenterActivity.this, R.string.logo_unknown_country_code);
                        return;
                    }
                    phoneNumberText.setText(AreaUtils.formatPhoneNumber(data));
                }
                else
                {
                    phoneNumberText.setText(data);
                }
            }
            
            @Override
            public void cancel()
            {
            }
        });
    }
    
    private void submitFeedback()
    {
        // Both values are trimmed, so content made only of whitespace counts as empty and is
        // rejected before any upload.
        String content = contentEditText.getText().toString().trim();
        String phone = phoneNumberText.getText().toString().trim();
        
        if (StringUtils.isEmpty(content))
        {
            ToastUtils.showToast(getApplicationContext(), R.string.feedback_problem_desc_empty);
        }
        else
        {
            uploadFeedback(content, phone);
        }
    }
    
    private void loadFeedbackList()
    {
        // Asks for feedback of every status. The result only updates the lists and counts; a
        // failure is just logged and leaves the earlier counts on screen.
        FeedbackHelper.queryFeedbacks(0, FeedbackQueryType.ALL, new Callback<GetUserFeedbacksResult>()
        {
            
            @Override
            public void handle(GetUserFeedbacksResult data)
            {
                List<UserFeedback> feedbacks = data.getUserFeedbackList();
                // A null list leaves the previous lists and counts untouched.
                if (feedbacks == null)
                {
                    return;
                }
                
                untreatedFeedbacks.clear();
                resolvedFeedbacks.clear();
                inProcessingFeedbacks.clear();
                
                for (UserFeedback feedback : feedbacks)
                {
                    // PENDING_REPLY goes to untreated, RESOLVED goes to resolved, and every other
                    // status goes to in-processing.
                    List<UserFeedback> target =
                        feedback.getStatus() == UserFeedbackStatus.PENDING_REPLY ? untreatedFeedbacks :
                            feedback.getStatus() == UserFeedbackStatus.RESOLVED ? resolvedFeedbacks : inProcessingFeedbacks;
                    target.add(feedback);
                }
                
                untreatedCountText.setText(String.valueOf(untreatedFeedbacks.size()));
                resolvedCountText.setText(String.valueOf(resolvedFeedbacks.size()));
                inProcessingCountText.setText(String.valueOf(inProcessingFeedbacks.size()));
            }
            
            @Override
            public void exception(ActionException e)
            {
                Logger2.error(TAG, "handle: userFeedbacks, %s", e.toString());
            }
        });
    }
    
    private void uploadFeedback(String content, String phone)
    {
        // A missing phone stops the upload before the loading dialog appears.
        if (StringUtils.isEmpty(phone))
        {
            ToastUtils.showToast(this, getString(R.string.feedback_phone));
            return;
        }
        showLoadingDialog();

        // Read on the UI thread before the worker starts, so the checkbox state at the moment of
        // tapping is what counts.
        final boolean uploadLog = logCheckBox.isChecked();
        // Saves the phone under the account-valued key that onInitView reads, so the number is
        // filled in on the next visit.
        AppPreferences.setString(AppPreferences.getString("account"), phone);
        // The photo zip below reads through ImageLoader, whose handler belongs to the thread that
        // first asks for it. It is made here on the UI thread, so the pool thread needs no Looper.
        ImageLoader.getInstance();
        
        ThreadUtils.execute(() ->
        {
            // Runs on a ThreadUtils pool thread; the device MAC sent with the feedback comes from
            // the mac preference.
            String selectedDeviceMac = AppPreferences.getString("mac");
            
            FeedbackInfo feedbackInfo = new FeedbackInfo();
            feedbackInfo.setDescription(content);
            feedbackInfo.setPhone(phone);
            feedbackInfo.setFeedbackCategory(feedbackCategory);
            String timeStamp = HomeNetworkUtils.getCurrentTimestamp();
            // With no selected photos, no screenshot zip is made and no screenshot URL is set.
            // Otherwise a timestamp T gives feedbackpic_T.zip under the app save path.
            List<String> paths = getPicturePaths();
            if (!paths.isEmpty())
            {
                screenshotFilePath = FileUtil.getAppSavePath() + "feedbackpic_" + timeStamp + ".zip";
                ZipUtil.zipBitmaps(paths, screenshotFilePath);
                File file = new File(screenshotFilePath);
                // Logs whether the zip exists and its size in KB; for example, 2048 bytes logs
                // 2.0KB.
                Logger2.debug(TAG, "isExist:" + file.exists() + "   size:" + (file.length() / 1024f) + "KB");
                feedbackInfo.setScreenshotFileUrl(screenshotFilePath);
            }
            // 附加反馈日志文件
            attachLogFile(feedbackInfo, timeStamp,uploadLog);
            // The outcome arrives in SupportCenterCallback, which dismisses the loading dialog and
            // deletes the zips.
            HwNetopenMobileSDK.getService(ISystemService.class)
                    .feedback(selectedDeviceMac, feedbackInfo,new SupportCenterCallback(this));
        });
    }

    /**
     * 压缩日志文件
     * @param feedbackInfo 反馈信息
     * @param timeStamp 时间戳
     */
    private void attachLogFile(FeedbackInfo feedbackInfo,String timeStamp,boolean uploadLog)
    {
        // The log zip is made only when the checkbox was ticked. The URL is set only if the log or
        // crash folder exists and zipping succeeds.
        if (uploadLog)
        {
            // The path is stored before zipping, so deleteTempFiles still tries to remove it even
            // when no zip was written.
            logFilePath = FileUtil.getAppSavePath() + "feedbacklog_" + timeStamp + ".zip";
            List<String> logPathList = new ArrayList<>();
            logPathList.add(FileUtil.getAppSavePath() + "log");
            logPathList.add(FileUtil.getAppSavePath() + "crash");
            if (FileUtil.anyFileExists(logPathList) && ZipUtil.zipFiles(logPathList, logFilePath))
            {
                feedbackInfo.setLogFileUrl(logFilePath);
                Logger2.debug(TAG, "feedbackInfo.setLogFileUrl:" + logFilePath);
            }
        }
    }

    /**
     * 收集已选图片的路径
     */
    private static List<String> getPicturePaths()
    {
        List<String> picturePaths = new ArrayList<>();
        for (String path : BitmapLoader.getInstance().getPaths())
        {
            // Each BitmapLoader entry is mapped through FileUtil.getPicPath; an empty loader list
            // gives an empty result.
            picturePaths.add(FileUtil.getPicPath(path));
        }
        return picturePaths;
    }
    
    private void onPhotoSourceChosen(int which)
    {
        switch (which)
        {
            case TAKE_PICTURE_INDEX:
                // The camera asks for camera and storage permission, while the picker asks only
                // for storage; nothing further happens until onGranted runs.
                PermissionManager.getInstance()
                    .requestPermissions(this, new int[] {PermissionManager.CAMERA, PermissionManager.STORAGE}, new PermissionManager.PermissionCallbackAdapter()
                    {
                        @Override
                        public void onGranted()
                        {
                            // 调用系统相机
                            cameraImageFile = HomeNetworkUtils.isExternalStorageMounted() ? ImageUtils.createCameraFile() : null;
                            // Without mounted external storage the file is null, and
                            // onActivityResult then adds no photo.
                            try
                            {
                                startActivityForResult(ImageUtils.cameraIntent(cameraImageFile),
                                        CAMERA_REQUEST_CODE);
                            }
                            catch (ActivityNotFoundException e)
                            {
                                // If no app handles the camera intent, the error is only logged
                                // and no photo is added.
                                Logger2.error(TAG, "ActivityNotFoundException ", e);
                            }
                        }
                    });
                break;
            case SELECT_PHOTO_INDEX:
                // 调用系统相册
                PermissionManager.getInstance()
                    .requestPermissions(this, new int[] {PermissionManager.STORAGE}, new PermissionManager.PermissionCallbackAdapter()
                    {
                        @Override
                        public void onGranted()
                        {
                            // The result comes back under PIC_LIST_REQUEST_CODE, where only the
                            // grid reload runs.
                            Intent intent = new Intent(SupportCenterActivity.this, PicListActivity.class);
                            startActivityForResult(intent, PIC_LIST_REQUEST_CODE);
                        }
                    });
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View view)
    {
        Intent intent;
        int currentTabIndex;
        
        // The three tabs differ only in tab_index 0, 1 or 2. Each one passes ArrayList copies of
        // all three lists, because the extra takes an ArrayList and the fields are typed List. The
        // in-processing list goes under recovered_data.
        switch (view.getId())
        {
            case R.id.tab_untreated:
                intent = new Intent(this, QuestionManagementActivity.class);
                currentTabIndex = 0;
                intent.putExtra("tab_index", currentTabIndex);
                intent.putParcelableArrayListExtra("untreated_data", new ArrayList<>(untreatedFeedbacks));
                intent.putParcelableArrayListExtra("resolved_data", new ArrayList<>(resolvedFeedbacks));
                intent.putParcelableArrayListExtra("recovered_data", new ArrayList<>(inProcessingFeedbacks));
                startActivity(intent);
                break;
            case R.id.tab_in_processing:
                intent = new Intent(this, QuestionManagementActivity.class);
                currentTabIndex = 1;
                intent.putExtra("tab_index", currentTabIndex);
                intent.putParcelableArrayListExtra("untreated_data", new ArrayList<>(untreatedFeedbacks));
                intent.putParcelableArrayListExtra("resolved_data", new ArrayList<>(resolvedFeedbacks));
                intent.putParcelableArrayListExtra("recovered_data", new ArrayList<>(inProcessingFeedbacks));
                startActivity(intent);
                break;
            case R.id.tab_resolved:
                intent = new Intent(this, QuestionManagementActivity.class);
                currentTabIndex = 2;
                intent.putExtra("tab_index", currentTabIndex);
                intent.putParcelableArrayListExtra("untreated_data", new ArrayList<>(untreatedFeedbacks));
                intent.putParcelableArrayListExtra("resolved_data", new ArrayList<>(resolvedFeedbacks));
                intent.putParcelableArrayListExtra("recovered_data", new ArrayList<>(inProcessingFeedbacks));
                startActivity(intent);
                break;
            case R.id.type:
                FeedbackCategoryItem[] feedbackTypes = FeedbackHelper.getFeedbackTypes();
                ShowDialogParameter parameter = new ShowDialogParameter();
                parameter.setTitle(getString(R.string.feedback_selected_problem_type));
                parameter.setStrYes(getString(R.string.confirm));
                parameter.setStrNo(getString(R.string.cancel));
                // Preselects the type that matches the current label. The range check on index
                // leaves the label and category unchanged for an index outside the type array.
                DialogUtils.showSingleChoiceDialog(this, parameter, FeedbackHelper.getTypeIndex(this, questionTypeText.getText().toString()), FeedbackHelper.getFeedbackTypeNames(this), new BaseDialog.IntCallback()
                {
                    @Override
                    public void onSelected(int index)
                    {
                        if (index >= 0 && index < feedbackTypes.length)
                        {
                            questionTypeText.setText(feedbackTypes[index].getLabelRes());
                            feedbackCategory = feedbackTypes[index].getCategory();
                        }
                    }
                    
                    @Override
                    public void cancel()
                    {
                    }
                });
                break;
            case R.id.btn_submit:
                // Submit does nothing on a trial version.
                if (!HomeNetworkUtils.isTrialVersion(this))
                {
                    submitFeedback();
                }
                break;
            case R.id.phone_layout:
                showPhoneInputDialog();
                break;
            case R.id.topdefault_leftbutton:
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears screenshots and the shared photo list on exit as well, matching the reset done in
        // onInitView.
        FileUtil.clearScreenshots();
        BitmapLoader.getInstance().reset();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Forwards every permission result to PermissionManager without calling super.
        PermissionManager.getInstance().handleResult(requestCode, permissions, this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Cancelled or failed results change nothing, and unknown request codes return before the
        // grid reload.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // No path is added here; the reload below refreshes the grid from BitmapLoader's
                // current list.
                case PIC_LIST_REQUEST_CODE:
                    break;
                
                case CAMERA_REQUEST_CODE:
                    String tmpFilePath = null;
                    try
                    {
                        // If the file is null or getting its canonical path fails, tmpFilePath
                        // stays null and no photo is added.
                        if (null != cameraImageFile)
                        {
                            tmpFilePath = cameraImageFile.getCanonicalPath();
                        }
                    }
                    catch (IOException e)
                    {
                        Logger2.info(TAG, "IOException");
                    }
                    
                    String tmpSavePath = "";
                    if (null != tmpFilePath)
                    {
                        // Broadcasts a media scan for the captured file before compressing it;
                        // only a non-empty compressed path is added to the selected photos.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri thisUri = Uri.fromFile(new File(tmpFilePath));
                        mediaScanIntent.setData(thisUri);
                        sendBroadcast(mediaScanIntent);
                        // 压缩图片
                        tmpSavePath = ImageUtils.compressImage(tmpFilePath, this);
                    }
                    if (!StringUtils.isEmpty(tmpSavePath))
                    {
                        BitmapLoader.getInstance().getPaths().add(tmpSavePath);
                    }
                    break;
                default:
                    return;
            }
            imageAdapter.reload();
        }
    }
    
    /**
     * Called by SupportCenterCallback after every upload outcome. A null path means that zip was
     * never made and is skipped, and a failed delete is only logged.
     */
    final void deleteTempFiles()
    {
        if (logFilePath != null && !new File(logFilePath).delete())
        {
            Logger2.warn(TAG, "delete log file failed");
        }
        
        if (screenshotFilePath != null && !new File(screenshotFilePath).delete())
        {
            Logger2.warn(TAG, "delete pic file failed");
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // 每次onResume都重新拉取一次反馈列表
        loadFeedbackList();
    }
}
