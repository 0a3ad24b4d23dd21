/*
 * Shows a set of pictures full screen in a ViewPager and lets the user delete some before
 * confirming. Pictures come either from the app's "image" folder or from the path list held by the
 * shared BitmapLoader instance, and bitmaps, picPaths and pageViews are kept as parallel lists
 * indexed by page position. Deletions only record file names; the confirm button writes the
 * remaining paths and count back to BitmapLoader and then deletes the recorded screenshot files,
 * while exiting any other way leaves both untouched.
 */
package com.huawei.netopen.homenetwork.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.BitmapLoader;
import com.huawei.netopen.homenetwork.common.utils.FileUtil;

import jo.zain.zfiberwifi.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends UIActivity {
    private static final int BLACK_COLOR = 0xFF000000;
    private static final int BACKGROUND_COLOR = 0x70000000;
    private ViewPager viewPager;

    private List<View> pageViews;
    private PageAdapter adapter;

    /**
     * Updated by the page change listener so the delete button knows which page is shown.
     */
    private int currentPosition;
    /**
     * Picture count written back to BitmapLoader on confirm; drops by one per deletion.
     */
    private int picCount;
    private final List<String> picPaths = new ArrayList<>();
    /**
     * Base names (no folder, no extension) of deleted pictures, used on confirm to build
     * screenshot file paths.
     */
    private final List<String> deletedNames = new ArrayList<>();

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setCurrentPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private List<Bitmap> bitmaps = new ArrayList<>();

    private int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Wraps one bitmap in a full-size ImageView on a black background; pageViews is created
     * lazily, so it stays null when there are no bitmaps.
     */
    private void addPageView(Bitmap bit) {
        if (null == pageViews) {
            pageViews = new ArrayList<View>();
        }
        ImageView iv = new ImageView(this);
        iv.setBackgroundColor(BLACK_COLOR);
        iv.setImageBitmap(bit);
        iv.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews.add(iv);
    }

    private void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        ((RelativeLayout) findViewById(R.id.photo_relativeLayout)).setBackgroundColor(BACKGROUND_COLOR);

        Intent fromIntent = getIntent();
        String imageFolder = "image";
        // The photo type lists every file in the app save path's "image" folder; any other type
        // reads the BitmapLoader paths, and then the count comes from its sample shift rather than
        // the list size.
        if (fromIntent.getIntExtra("PIC_TYPE", 0) == QuestionDetailActivity.PHOTO_PIC_TYPE) {
            List<String> filePaths = FileUtil.listFilePaths(FileUtil.getAppSavePath() + imageFolder);
            picPaths.addAll(filePaths);
            for (String path : filePaths) {
                bitmaps.add(BitmapLoader.loadBitmap(path));
            }
            picCount = filePaths.size();
        } else {
            for (int i = 0; i < BitmapLoader.getInstance().getPaths().size(); ++i) {
                bitmaps.add(BitmapLoader.loadBitmap(BitmapLoader.getInstance().getPaths().get(i)));
            }
            for (int i = 0; i < BitmapLoader.getInstance().getPaths().size(); ++i) {
                picPaths.add(BitmapLoader.getInstance().getPaths().get(i));
            }
            picCount = BitmapLoader.getInstance().getSampleShift();
        }

        final Button exit = findViewById(R.id.photo_bt_exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Button del = findViewById(R.id.photo_bt_del);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the last remaining page empties the shared path list, resets the count
                // to 0 and clears screenshots at once, without waiting for confirm.
                if (pageViews.size() == 1) {
                    BitmapLoader.getInstance().getPaths().clear();
                    BitmapLoader.getInstance().setSampleShift(0);
                    FileUtil.clearScreenshots();
                    finish();
                } else {
                    int position = getCurrentPosition();
                    // Takes the base name between the last "/" and the last ".", e.g.
                    // "/shots/42.JPEG" gives "42".
                    int start = picPaths.get(position).lastIndexOf("/") + 1;
                    int end = picPaths.get(position).lastIndexOf(".");
                    String fileName = picPaths.get(position).substring(start, end);
                    // Removes the same index from all three lists so they stay aligned with the
                    // pager positions.
                    bitmaps.remove(position);
                    picPaths.remove(position);
                    deletedNames.add(fileName);
                    picCount--;
                    // Detaches all pages first; the adapter's POSITION_NONE then makes the pager
                    // rebuild each page from the shortened list.
                    viewPager.removeAllViews();
                    pageViews.remove(position);
                    adapter.setPageViews(pageViews);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        final Button enter = findViewById(R.id.photo_bt_enter);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapLoader.getInstance().setPaths(picPaths);
                BitmapLoader.getInstance().setSampleShift(picCount);
                // Deletion happens only here, so removed pictures survive if the user exits
                // instead of confirming.
                for (String name : deletedNames) {
                    FileUtil.deleteFileByPath(FileUtil.getScreenshotPath() + name + ".JPEG");
                }
                finish();
            }
        });

        viewPager = findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);

        for (Bitmap bit : bitmaps) {
            addPageView(bit);
        }

        adapter = new PageAdapter(pageViews);
        adapter.setOnPageClickListener(new PageAdapter.OnPageClickListener() {
            @Override
            public void onPageClick() {
                finish();
            }
        });
        viewPager.setAdapter(adapter);
        // The "ID" extra selects the page shown first, defaulting to the first page.
        int id = fromIntent.getIntExtra("ID", 0);
        viewPager.setCurrentItem(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bitmap references when the screen goes away.
        if (null != bitmaps) {
            bitmaps.clear();
            bitmaps = null;
        }
    }

    /**
     * Serves a fixed list of prebuilt page views; count is cached from the list and must be
     * refreshed through setPageViews whenever the list changes.
     */
    private static class PageAdapter extends PagerAdapter {
        private int count;

        private List<View> pageViews;

        PageAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
            count = null == pageViews ? 0 : pageViews.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Treating every page as gone forces the pager to re-instantiate all visible pages after
         * notifyDataSetChanged, so a deleted page disappears.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Adds the prebuilt view to the pager and routes taps on it to the page click listener,
         * which this activity uses to close the screen.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            (((ViewPager) container)).addView(pageViews.get(position % count), 0);
            View view = pageViews.get(position % count);
            view.setOnClickListener(v -> {
                if (null != clickListener) {
                    clickListener.onPageClick();
                }
            });
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position % count));
        }

        public void setOnPageClickListener(OnPageClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setPageViews(List<View> pageViews) {
            this.pageViews = pageViews;
            count = null == pageViews ? 0 : pageViews.size();
        }

        private OnPageClickListener clickListener;

        public interface OnPageClickListener {
            void onPageClick();
        }
    }

}
