/*
 * Caches a row's views for list adapters. The inflated root stores the holder in its tag, so
 * from() can recover the holder from a recycled convertView or inflate a new one. findView
 * memoizes findViewById lookups by id. Each setter makes its target view visible and returns the
 * holder so calls can be chained.
 */
package app.common.adapter;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemHolder {
    private final View rootView;

    private final SparseArray<View> views = new SparseArray<>();

    private final Context context;

    public ItemHolder(Context context, int layoutId) {
        // Inflated with no parent, so the root's layout attributes are not resolved against one.
        this.rootView = LayoutInflater.from(context).inflate(layoutId, null);
        // The tag is what from() reads back for a recycled view.
        rootView.setTag(this);
        this.context = context;
    }

    private ItemHolder setImageResourceVisible(int viewId, int resId, boolean visible) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        imageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * A non-null convertView must have been created by this class, or the cast fails.
     */
    public static ItemHolder from(Context context, View convertView, int layoutId){
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder(context, layoutId);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        return holder;
    }

    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, so that lookup is repeated on every call.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    public ItemHolder setImageResource(int viewId, int resId) {
        setImageResourceVisible(viewId, resId, true);
        return this;
    }

    public ItemHolder setText(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        return this;
    }

    public ItemHolder setTextRes(int viewId, int resId) {
        TextView textView = findView(viewId);
        textView.setText(resId);
        textView.setVisibility(View.VISIBLE);
        return this;
    }

    public ItemHolder setTextColorRes(int viewId, int textColorRes) {
        TextView textView = findView(viewId);
        // From API 23 the theme-aware overload is used with no theme; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextColor(context.getResources().getColor(textColorRes, null));
        } else {
            textView.setTextColor(context.getResources().getColor(textColorRes));
        }
        textView.setVisibility(View.VISIBLE);
        return this;
    }
}
