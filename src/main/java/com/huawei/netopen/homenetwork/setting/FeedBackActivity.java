/*
 * Feedback form with a description capped at 512 characters, contact phone, category, optional log
 * upload and a grid of screenshots. The selected screenshot paths live in the BitmapLoader
 * singleton, which is shared with the grid adapter and its background loading thread. They are
 * cleared when the form opens and when it is left by back. Submitting checks the description and
 * then the phone, shows a loading dialog, and on a worker thread zips the screenshots and, if
 * ticked, the log and crash folders into timestamped files. It then sends a FeedbackInfo through
 * ISystemService.feedback. handleUploadResult shows a toast, posts a success or failure message
 * that dismisses the dialog (closing the form on success), and deletes the temporary zips.
 */
package com.huawei.netopen.homenetwork.setting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config2.AppPreferences;
import app.log.Logger2;
import permission.PermissionManager;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.ThreadUtils;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.BitmapLoader;
import com.huawei.netopen.homenetwork.common.utils.FileUtil;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ImageLoader;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.ZipUtil;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.homenetwork.setting.invitefamilymembers.ActionSheetItem;
import com.huawei.netopen.homenetwork.setting.signature.FeedbackHelper;
import com.huawei.netopen.homenetwork.setting.signature.ImageUtils;
import com.huawei.netopen.homenetwork.setting.view.ActionSheetBuilder;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.system.ISystemService;
import com.huawei.netopen.mobile.sdk.service.system.pojo.FeedbackInfo;
import com.huawei.netopen.mobile.sdk.service.system.pojo.FeedbackResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class FeedBackActivity extends UIActivity implements View.OnClickListener, View.OnFocusChangeListener, WeakHandler.MessageListener {
    static final String TAG = FeedBackActivity.class.getName();
    /**
     * Message codes posted by handleUploadResult and handled in onMessage.
     */
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;
    /**
     * Ids of the two action-sheet entries built in showPicDialog and dispatched by onPicChoice.
     */
    private static final int ITEM_TAKE_PICTURE = 0;
    private static final int ITEM_SELECT_PHOTO = 1;
    /**
     * Request codes for the photo picker and the camera. The category picker uses code 0, which
     * reaches the default branch of onActivityResult.
     */
    private static final int REQUEST_PHOTO_LIST = 100;
    private static final int REQUEST_CAMERA = 3;
    /**
     * Character limit for the description, applied as an InputFilter in fillFromIntent.
     */
    private static final int MAX_LENGTH = 512;
    WeakHandler<WeakHandler.MessageListener> handler;
    /**
     * Zip paths set on the worker thread during sendFeedback and attachLogFile, and removed by
     * deleteTempFiles once an upload result arrives.
     */
    private String picFilePath;
    private String logFilePath;
    private EditText feedbackText;
    private CheckBox logCheckBox;
    private EditTextWithClear phoneEdit;
    private TextView typeText;
    private PhotoGridAdapter photoAdapter;
    /**
     * File the camera app writes into. It is null when external storage is not mounted, and then
     * no picture is added on return.
     */
    private File photoFile;
    /**
     * Index into FeedbackHelper.getFeedbackTypes(). It starts at 0 and is updated from the
     * category picker's result. It selects both the label shown and the category sent.
     */
    private long typeIndex;

    /**
     * Maps each selected path through FileUtil.getPicPath, the same mapping the grid's delete
     * button uses to remove a picture's file. These are the files zipped for upload.
     */
    private static List<String> collectScreenshotPaths() {
        List<String> paths = new ArrayList<>();
        for (String path : BitmapLoader.getInstance().getPaths()) {
            paths.add(FileUtil.getPicPath(path));
        }
        return paths;
    }

    /**
     * 获取布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.feedback;
    }

    public void initPhotoGrid() {
        // Start from an empty selection, so pictures picked in an earlier visit do not reappear in
        // the grid.
        FileUtil.clearScreenshots();
        BitmapLoader.getInstance().reset();
        GridView noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        photoAdapter = new PhotoGridAdapter(this);
        // Starts the background load before the adapter is attached. Its change notifications
        // arrive later on the UI thread.
        photoAdapter.refresh();
        noScrollgridview.setAdapter(photoAdapter);
        noScrollgridview.setOnItemClickListener((parent, view, position, id) -> {
            // the last cell is the "add picture" button
            if (position == BitmapLoader.getInstance().getPaths().size()) {
                showPicDialog();
            } else {
                // Opens the full-size view with the tapped index as the "ID" extra.
                Intent intent = new Intent(FeedBackActivity.this, PhotoActivity.class);
                intent.putExtra("ID", position);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void applyStatusBarStyle(int colorResId, boolean statusFont, boolean hwDarkColorFont) {
        // Ignores the colour and font flag passed in, and always uses the theme colour with
        // statusFont false.
        super.applyStatusBarStyle(R.color.theme_color, false, hwDarkColorFont);
    }

    /**
     * 初始界面
     *
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        View view = findViewById(R.id.feedback_default_includ);
        ImageView leftButton = (ImageView) view.findViewById(R.id.topdefault_leftbutton);
        TextView centertitle = (TextView) view.findViewById(R.id.topdefault_centertitle);
        centertitle.setText(R.string.feedback_title);

        // Same cleanup as the hardware back key in onKeyDown: discard the picked screenshots
        // before closing.
        leftButton.setOnClickListener(v -> {
            FileUtil.clearScreenshots();
            BitmapLoader.getInstance().reset();
            finish();
        });

        initPhotoGrid();

        feedbackText = (EditText) findViewById(R.id.feedback);
        // Must run after feedbackText is assigned, because it installs the length filter and may
        // prefill the text.
        fillFromIntent();
        EditText edEmail = (EditText) findViewById(R.id.et_fb_email_);
        // A saved e-mail is filled in only when non-empty.
        String email = AppPreferences.getString("feedBackEmail");
        if (!StringUtils.isEmpty(email)) {
            edEmail.setText(email);
        }
        LinearLayout llUploadLog = (LinearLayout) findViewById(R.id.ll_upload_log);
        logCheckBox = (CheckBox) findViewById(R.id.cb_upload_log);
        // Tapping anywhere on the row toggles the checkbox, so the row acts as one large hit area.
        llUploadLog.setOnClickListener(v -> {
            boolean isChecked = logCheckBox.isChecked();
            logCheckBox.setChecked(!isChecked);
        });
        Button submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        feedbackText.setOnFocusChangeListener(this);
        edEmail.setOnFocusChangeListener(this);
        // Must exist before any submit, because handleUploadResult posts its result through it.
        handler = new WeakHandler<WeakHandler.MessageListener>(this);
        phoneEdit = (EditTextWithClear) findViewById(R.id.edit_feedback_contact_phone);
        String phone = AppPreferences.getString("phone");
        phoneEdit.setText(AreaUtils.formatPhoneNumber(phone));

        findViewById(R.id.rl_select_feedback_type).setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.tv_feedback_type);
        // typeIndex is 0 on first open, so the first category's label is shown until the user
        // picks another.
        typeText.setText(FeedbackHelper.getFeedbackTypes()[(int) typeIndex].getLabelRes());
    }

    /**
     * 处理消息
     **/
    @Override
    public void onMessage(Message msg) {
        // Both outcomes dismiss the loading dialog. Only success closes the form, so after a
        // failure the entered text stays for another try.
        switch (msg.what) {
            case MSG_SUCCESS:
                dismissLoadingDialog();
                finish();
                break;
            case MSG_FAILURE:
                dismissLoadingDialog();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the camera, picker and category screens are ignored,
        // leaving the current state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA: {
                    // Falls back to an empty string when no file was created or its path could not
                    // be resolved. An empty path adds no grid cell.
                    String picPathFromCamera = null;
                    try {
                        if (photoFile != null) {
                            picPathFromCamera = photoFile.getCanonicalPath();
                        }
                    } catch (IOException e) {
                        Logger2.error(TAG, "IOException");
                    }
                    // The media-scan broadcast makes the new photo visible to other apps.
                    // compressImage then returns the path to add; if it returns empty, nothing is
                    // added.
                    if (picPathFromCamera != null) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(picPathFromCamera));
                        intent.setData(uri);
                        sendBroadcast(intent);
                        picPathFromCamera = ImageUtils.compressImage(picPathFromCamera, this);
                    } else {
                        picPathFromCamera = "";
                    }
                    if (!StringUtils.isEmpty(picPathFromCamera)) {
                        BitmapLoader.getInstance().getPaths().add(picPathFromCamera);
                    }
                    break;
                }
                // Nothing is done here. The grid reloads through onRestart when this activity
                // comes back after being stopped.
                case REQUEST_PHOTO_LIST: {
                    break;
                }
                default:
                    // Reached by request code 0 from openTypeSelect. A missing extra falls back to
                    // 0, the first category, and the value is used directly as an array index.
                    typeIndex = data.getLongExtra(FeedbackTypeSelectActivity.EXTRA_SELECT_TYPE_INDEX, 0L);
                    typeText.setText(FeedbackHelper.getFeedbackTypes()[(int) typeIndex].getLabelRes());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_feedback_type:
                openTypeSelect();
                break;
            case R.id.btn_submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting FeedbackHelper's selection to 0 matches typeIndex starting at 0 on the next
        // open.
        ImageLoader.getInstance().clearCache();
        FeedbackHelper.selectType(0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focus listener registered on the text fields only logs.
        Logger2.debug("", "onFocusChange");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key after the screenshot cleanup, so the default back
        // handling is skipped.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            FileUtil.clearScreenshots();
            BitmapLoader.getInstance().reset();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the outcome to PermissionManager, which runs the onGranted callbacks registered in
        // onPicChoice.
        PermissionManager.getInstance().handleResult(requestCode, permissions, this);
    }

    @Override
    protected void onRestart() {
        // Starts a new background pass over BitmapLoader's paths so pictures added while away are
        // decoded and shown.
        photoAdapter.refresh();
        super.onRestart();
    }

    private void openTypeSelect() {
        startActivityForResult(new Intent(this, FeedbackTypeSelectActivity.class), 0);
    }

    private void submitFeedback() {
        // Trimmed, so a description of only spaces counts as empty. The description is checked
        // here and the phone in sendFeedback.
        String content = feedbackText.getText().toString().trim();
        String contactPhone = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(getApplicationContext(), R.string.feedback_problem_desc_empty);
        } else {
            sendFeedback(content, contactPhone);
        }
    }

    /**
     * Deletes whichever temporary zips have a recorded path. A failed delete is only logged.
     */
    final void deleteTempFiles() {
        if (logFilePath != null) {
            File logFile = new File(logFilePath);
            boolean deleteTmpLogFile = logFile.delete();
            if (!deleteTmpLogFile) {
                Logger2.warn(TAG, "delete log file failed");
            }
        }
        if (picFilePath != null) {
            File zipPicFile = new File(picFilePath);
            boolean deleteTmpPicFile = zipPicFile.delete();
            if (!deleteTmpPicFile) {
                Logger2.warn(TAG, "delete pic file failed");
            }
        }
    }

    private void fillFromIntent() {
        Intent intent = getIntent();
        // The length filter is set for every launch, before the early return for launches that are
        // not from the bind flow.
        feedbackText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // Only a launch with "from" = "bind" is prefilled. A "type" of "0" to "3" picks a preset
        // message, and any other value leaves the box empty.
        if (!"bind".equals(intent.getStringExtra("from"))) {
            return;
        }
        if ("0".equals(intent.getStringExtra("type"))) {
            feedbackText.setText(R.string.feedback_mac_not_found);
        } else if ("1".equals(intent.getStringExtra("type"))) {
            feedbackText.setText(R.string.feedback_ont_not_registetr);
        } else if ("2".equals(intent.getStringExtra("type"))) {
            feedbackText.setText(R.string.feedback_ont_register_fail);
        } else if ("3".equals(intent.getStringExtra("type"))) {
            feedbackText.setText(R.string.feedback_message);
        }
    }

    private void showPicDialog() {
        List<ActionSheetItem> list = new ArrayList<>();
        list.add(new ActionSheetItem(getString(R.string.take_picture), ITEM_TAKE_PICTURE));
        list.add(new ActionSheetItem(getString(R.string.select_from_photo), ITEM_SELECT_PHOTO));
        // The sheet can be dismissed with back but not by tapping outside it.
        new ActionSheetBuilder(this).createDialog()
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .setItems(list)
            .setOnItemClickListener(this::onPicChoice)
            .show();
    }

    /**
     * When ticked, the zip path is the app save path + "feedbacklog_" + time + ".zip". logFilePath
     * is recorded before the existence check, so deleteTempFiles tries it even if nothing was
     * zipped. The log and crash entries are zipped when FileUtil.anyFileExists reports one of them
     * exists, and the URL is attached only if zipping succeeds.
     */
    private void attachLogFile(FeedbackInfo businessInfo, String time, boolean isChecked) {

        if (isChecked) {
            String zipLogFilePath = FileUtil.getAppSavePath() + "feedbacklog_" + time + ".zip";
            logFilePath = zipLogFilePath;
            List<String> files = new ArrayList<>();
            files.add(FileUtil.getAppSavePath() + "log");
            files.add(FileUtil.getAppSavePath() + "crash");
            if (FileUtil.anyFileExists(files)) {

                boolean isSuccess = ZipUtil.zipFiles(files,
                    zipLogFilePath);
                if (isSuccess) {
                    businessInfo.setLogFileUrl(logFilePath);
                    Logger2.debug(TAG, "feedbackInfo.setLogFileUrl:" + logFilePath);
                }
            }
        }
    }

    /**
     * A part counts as failed only when its success flag is false and it carries a non-null
     * reason; false with a null reason is treated as success. For example, log false with reason
     * "144" shows error_144. The temporary zips are deleted in both branches.
     */
    void handleUploadResult(FeedbackResult result) {
        boolean isUploadFailure = (!result.isLogSuccess() && null != result
            .getLogFailedReason()) ||
                (!result.isScreenshotSuccess() && null != result
                    .getScreenshotFailedReason());
        if (isUploadFailure) {
            Logger2.error(TAG,
                "isLogSuccess:" + result.isLogSuccess()
                    + "-->LogFailedReason:" + result.getLogFailedReason()
                    + "  --  isScreenshotSuccess:"
                    + result.isScreenshotSuccess()
                    + "-->ScreenshotFailedReason:"
                    + result.getScreenshotFailedReason());

            ToastUtils.showToast(FeedBackActivity.this,
                "144".equals(result.getLogFailedReason()) ? R.string.error_144 : R.string.feedback_upload_fail);

            handler.sendEmptyMessage(MSG_FAILURE);
        } else {
            ToastUtils.showToast(FeedBackActivity.this, R.string.upload_successful);
            handler.sendEmptyMessage(MSG_SUCCESS);
        }
        deleteTempFiles();
    }

    private void sendFeedback(String feedbackText, String contactPhone) {
        // A missing phone stops here with a toast, before the loading dialog is shown.
        if (StringUtils.isEmpty(contactPhone)) {
            ToastUtils.showToast(this, getString(R.string.feedback_phone));
            return;
        }
        showLoadingDialog();
        // Read on the UI thread before the worker starts, so the worker uses the value captured at
        // submit time.
        final boolean isChecked = logCheckBox.isChecked();

        ThreadUtils.execute(() -> {
            // Stored gateway MAC, passed as the first argument of the feedback call.
            String devGw = AppPreferences.getString("last_cloud_mac");
            FeedbackInfo businessInfo = new FeedbackInfo();
            businessInfo.setDescription(feedbackText);
            businessInfo.setPhone(contactPhone);
            businessInfo.setFeedbackCategory(FeedbackHelper.getFeedbackTypes()[(int) typeIndex].getCategory());
            // One timestamp names both zips, so the screenshot and log archives of one submission
            // share a suffix.
            String time = HomeNetworkUtils.getCurrentTimestamp();

            List<String> screenshotPaths = collectScreenshotPaths();
            // A screenshot zip is made only when pictures are selected; otherwise no screenshot
            // URL is set.
            if (!screenshotPaths.isEmpty()) {
                String zipPicFilePath = FileUtil.getAppSavePath() + "feedbackpic_" + time + ".zip";
                picFilePath = zipPicFilePath;
                ZipUtil.zipBitmaps(screenshotPaths, zipPicFilePath);
                businessInfo.setScreenshotFileUrl(picFilePath);
            }
            attachLogFile(businessInfo, time, isChecked);
            HwNetopenMobileSDK.getService(ISystemService.class).feedback(devGw, businessInfo, new FeedBackActivityCallback(this));
        });
    }

    private void onPicChoice(int choice) {
        switch (choice) {
            case ITEM_TAKE_PICTURE:
                // The camera needs camera and storage permission, while picking from the gallery
                // needs only storage.
                PermissionManager.getInstance().requestPermissions(this, new int[]{PermissionManager.CAMERA, PermissionManager.STORAGE},
                    new PermissionManager.PermissionCallbackAdapter() {
                        @Override
                        public void onGranted() {
                            // With storage unmounted the camera is still launched with a null
                            // file. On return, the null photoFile leads to an empty path and no
                            // grid cell.
                            if (HomeNetworkUtils.isExternalStorageMounted()) {
                                photoFile = ImageUtils.createCameraFile();
                            } else {
                                photoFile = null;
                            }
                            try {
                                startActivityForResult(ImageUtils.cameraIntent(photoFile), REQUEST_CAMERA);
                            } catch (ActivityNotFoundException ex) {
                                Logger2.error(TAG, "ActivityNotFoundException ", ex);
                            }
                        }
                    });
                break;
            case ITEM_SELECT_PHOTO:
                PermissionManager.getInstance().requestPermissions(this, new int[]{PermissionManager.STORAGE},
                    new PermissionManager.PermissionCallbackAdapter() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(FeedBackActivity.this, PicListActivity.class);
                            startActivityForResult(intent, REQUEST_PHOTO_LIST);
                        }
                    });
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public class PhotoGridAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        /**
         * Stored and returned only.
         */
        private boolean editMode;
        /**
         * Created with the no-argument Handler on the thread that builds the adapter (the UI
         * thread in initPhotoGrid). Message 1 from the loading thread refreshes the grid there.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message message) {
                if (message.what == 1) {
                    photoAdapter.notifyDataSetChanged();
                }
                super.handleMessage(message);
            }
        };

        public PhotoGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        public boolean isEditMode() {
            return editMode;
        }

        /**
         * The singleton's sample shift is the index of the next path to process. Each turn reads
         * it under a lock on the singleton and stops once it reaches the list size. The bitmap is
         * decoded and saved outside the lock, and the shift advances only if nobody changed it
         * meanwhile. With 3 paths and shift 0, items 0, 1 and 2 are processed and the loop ends at
         * 3. One refresh message is sent per item and one at the end.
         */
        public void loadImages() {
            ThreadUtils.execute(() -> {
                while (true) {
                    String path;
                    int shift;
                    synchronized (BitmapLoader.getInstance()) {
                        shift = BitmapLoader.getInstance().getSampleShift();
                        if (shift >= BitmapLoader.getInstance().getPaths().size()) {
                            break;
                        }
                        path = BitmapLoader.getInstance().getPaths().get(shift);
                    }
                    Bitmap bitmap = BitmapLoader.loadBitmap(path);
                    if (bitmap != null) {
                        FileUtil.saveBitmap(bitmap, path);
                    }
                    synchronized (BitmapLoader.getInstance()) {
                        // A delete during decoding sets the shift to the new list size, so this
                        // check fails and the next turn ends the loop instead of advancing past
                        // it.
                        if (BitmapLoader.getInstance().getSampleShift() == shift) {
                            BitmapLoader.getInstance().setSampleShift(shift + 1);
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            });
        }

        public void refresh() {
            loadImages();
        }

        @Override
        public int getCount() {
            // One extra cell for the "add" button after the pictures.
            return BitmapLoader.getInstance().getPaths().size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new GridViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_deleteItem);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            // Recycled views may have had the image hidden by the five-picture case below, so
            // visibility is restored first.
            holder.image.setVisibility(View.VISIBLE);
            if (position == BitmapLoader.getInstance().getPaths().size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_focused));
                holder.deleteButton.setVisibility(View.GONE);
                // With five pictures selected, the "add" cell's icon is hidden.
                if (position == 5) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                // The bitmap is loaded on the UI thread for each bind.
                holder.image.setImageBitmap(BitmapLoader.loadBitmap(BitmapLoader.getInstance().getPaths().get(position)));
                holder.deleteButton.setVisibility(View.VISIBLE);
                // Under the singleton lock, deletes the saved file and the path, then sets the
                // shift to the new size. The load loop then treats every remaining path as done.
                // notifyDataSetChanged rebinds the cells, so later clicks use the updated
                // positions.
                holder.deleteButton.setOnClickListener(v -> {
                    synchronized (BitmapLoader.getInstance()) {
                        FileUtil.deleteFileByPath(FileUtil.getPicPath(BitmapLoader.getInstance().getPaths().get(position)));
                        BitmapLoader.getInstance().getPaths().remove(position);
                        BitmapLoader.getInstance().setSampleShift(BitmapLoader.getInstance().getPaths().size());
                    }
                    PhotoGridAdapter.this.notifyDataSetChanged();
                });
            }
            return convertView;
        }

        public class GridViewHolder {
            ImageView image;
            ImageView deleteButton;
        }

    }

}
