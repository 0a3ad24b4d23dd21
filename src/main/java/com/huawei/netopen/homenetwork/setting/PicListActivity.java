/*
 * Lets the user pick gallery images to add to the shared BitmapLoader path list, capped at five
 * paths in total. A grid shows images from one bucket at a time, starting with a synthetic bucket
 * of all images, and a full-screen popup lists the buckets to switch between. Both finish buttons,
 * one on the screen and one in the popup, append the grid adapter's selected paths and return
 * RESULT_OK. initGrid builds the popup as well, so it needs imageItems and buckets already loaded.
 */
package com.huawei.netopen.homenetwork.setting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.adapter.ImageBucketAdapter;
import app.common.adapter.ImageGridAdapter;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.ImageBucket;
import com.huawei.netopen.homenetwork.common.entity.ImageItem;
import com.huawei.netopen.homenetwork.common.utils.BitmapLoader;
import com.huawei.netopen.homenetwork.common.utils.GalleryBucketLoader;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;

import jo.zain.zfiberwifi.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PicListActivity extends UIActivity {
    private List<ImageBucket> buckets;

    private List<ImageItem> imageItems;

    private static final int MAX_PIC_COUNT = 5;

    private Button bucketFinishButton;

    private Button finishButton;

    /**
     * Number of paths already in BitmapLoader when the screen opened, used to show how many more
     * may be picked.
     */
    private int selectedCount;

    private ImageGridAdapter imageGridAdapter;

    private ImageBucketAdapter bucketAdapter;

    private View bucketView;

    private PopupWindow bucketPopup;

    /**
     * Passed to the grid adapter; a message with what 0 shows a toast with the remaining
     * allowance, e.g. 2 held gives 3.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(PicListActivity.this,
                            String.format(PicListActivity.this.getString(R.string.feedback_more_photo),
                                    MAX_PIC_COUNT - selectedCount));
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Flattens every gallery bucket's image list into one list for the all-images bucket.
     */
    private static List<ImageItem> loadAllImages() {
        List<ImageItem> items = new ArrayList<>();
        List<ImageBucket> buckets = GalleryBucketLoader.getImageBuckets(BaseApplication.getInstance());
        for (ImageBucket bucket : buckets) {
            items.addAll(bucket.getImageList());
        }
        return items;
    }

    private void initBucketView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        bucketView = inflater.inflate(R.layout.activity_image_bucket, null);
        View view = bucketView;
        ListView listView = view.findViewById(R.id.ListView_image_bucket);
        bucketFinishButton = view.findViewById(R.id.btn_finish);
        // Appends selections only while the shared list holds fewer than five paths: with 3 held
        // and 4 selected, only the first 2 in the selected map's value order are added and the
        // rest are dropped.
        bucketFinishButton.setOnClickListener(v -> {
                ArrayList<String> list = new ArrayList<String>();
                list.addAll(imageGridAdapter.getSelectedMap().values());
                Iterator<String> it = list.iterator();
                while (it.hasNext()) {
                    String path = it.next();
                    if (BitmapLoader.getInstance().getPaths().size() < MAX_PIC_COUNT) {
                        BitmapLoader.getInstance().getPaths().add(path);
                    }
                }
                setResult(RESULT_OK);
                finish();
            });

        // This view lives inside the popup and only closes it.
        TextView finishNewButton = view.findViewById(R.id.btn_finish_new);
        finishNewButton.setClickable(true);
        finishNewButton.setOnClickListener(v -> bucketPopup.dismiss());
        bucketAdapter = new ImageBucketAdapter(buckets);
        listView.setAdapter(bucketAdapter);
        // Position 0 is the all-images bucket inserted in onInitView, so it starts highlighted to
        // match the initial grid.
        bucketAdapter.setSelectedPosition(0);

        // 选择图像
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            imageGridAdapter.setImages(buckets.get(position).getImageList());
            imageGridAdapter.notifyDataSetChanged();
            bucketAdapter.setSelectedPosition(position);
            bucketAdapter.notifyDataSetChanged();
            bucketPopup.dismiss();
        });
    }

    private void initGrid() {
        View view = findViewById(R.id.image_grid_includ);
        ImageView leftButton = view.findViewById(R.id.topdefault_leftbutton);
        ImageView rightButton = view.findViewById(R.id.topdefault_rightbutton);
        TextView centerTitle = view.findViewById(R.id.topdefault_centertitle);
        centerTitle.setText(R.string.select_pic);
        rightButton.setVisibility(View.GONE);

        GridView gridView = findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageGridAdapter = new ImageGridAdapter(imageItems, handler);
        gridView.setAdapter(imageGridAdapter);
        imageGridAdapter.setSelectionListener(count -> {
                // 显示当前选中图片的数量
                finishButton.setText(
                        getString(R.string.finish) + "(" + count + "/" + (MAX_PIC_COUNT - selectedCount) + ")");
                if (bucketFinishButton != null) {
                    bucketFinishButton
                        .setText(getString(R.string.finish) + "(" + count + "/" + (MAX_PIC_COUNT - selectedCount)
                            + ")");
                }
            });

        // A grid tap only redraws the grid.
        gridView.setOnItemClickListener((parent, itemView, position, id) -> {

                imageGridAdapter.notifyDataSetChanged();
            });

        leftButton.setOnClickListener(v -> finish());

        initBucketPopup();
    }

    private void initBucketPopup() {
        initBucketView();
        // Full-screen focusable popup with a transparent background, so touches outside it can
        // dismiss it.
        bucketPopup = new PopupWindow(bucketView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        bucketPopup.setFocusable(true);
        bucketPopup.setOutsideTouchable(true);
        bucketPopup.update();
        bucketPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bucketPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Opens the bucket popup below the activity's menu text, or closes it if it is already
     * showing; the popup is rebuilt if it does not exist yet.
     */
    private void toggleBucketPopup() {
        if (null == bucketPopup) {
            initBucketPopup();
        }
        if (!bucketPopup.isShowing()) {
            View anchor = findViewById(R.id.btn_finish_new);
            // Before Android N the popup is shown with showAsDropDown; from N on its position is
            // computed explicitly as the anchor's screen left edge and bottom edge.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                bucketPopup.showAsDropDown(anchor);
            } else {
                int[] array = new int[2];
                anchor.getLocationOnScreen(array);
                bucketPopup
                    .showAtLocation(anchor, Gravity.NO_GRAVITY, array[0], array[1] + anchor.getHeight());
            }

        } else {
            bucketPopup.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_grid_new;
    }

    /**
     * Always applies the theme color with no status bar style change, whatever the caller passes;
     * only isLightMode is forwarded.
     */
    @Override
    protected void applyStatusBarStyle(int titleBarBackgroundResId, boolean needChangeStatusBarStyle,
                                       boolean isLightMode) {
        super.applyStatusBarStyle(R.color.theme_color, false, isLightMode);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // imageItems and buckets must both exist before initGrid, which builds the grid
        // and bucket adapters from them.
        imageItems = loadAllImages();
        ImageBucket bucket = new ImageBucket();
        bucket.setBucketName(getString(R.string.all_images));
        bucket.setImageList(imageItems);
        bucket.setCount(imageItems.size());
        // Loads the buckets a second time so the list can get the all-images bucket at index 0,
        // ahead of the real buckets.
        buckets = GalleryBucketLoader.getImageBuckets(BaseApplication.getInstance());
        buckets.add(0, bucket);
        initGrid();

        TextView buttonMenu = findViewById(R.id.btn_finish_new);
        buttonMenu.setClickable(true);
        buttonMenu.setOnClickListener(v -> toggleBucketPopup());

        // Read after the adapters are built, so selection callbacks that fire before this line see
        // 0.
        selectedCount = BitmapLoader.getInstance().getPaths().size();

        finishButton = findViewById(R.id.btn_finish);
        // Same capped append as the popup's finish button.
        finishButton.setOnClickListener(v -> {
                ArrayList<String> list = new ArrayList<String>();
                list.addAll(imageGridAdapter.getSelectedMap().values());
                Iterator<String> it = list.iterator();
                while (it.hasNext()) {
                    String path = it.next();
                    if (BitmapLoader.getInstance().getPaths().size() < MAX_PIC_COUNT) {
                        BitmapLoader.getInstance().getPaths().add(path);
                    }
                }
                setResult(RESULT_OK);
                finish();
            });
    }
}
