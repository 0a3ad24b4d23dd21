/*
 * Renders chat-style message rows, putting a message on the right-hand layout when its source
 * equals the account saved in preferences and on the left-hand layout otherwise. getView reuses a
 * recycled row only when the ViewHolder stored in its tag has the same viewType. Otherwise it
 * inflates the matching layout, looks up its views once into a new holder and tags the row with
 * it. bindViewHolder then fills the time, name, avatar and content, and sets the send-state views,
 * which only right-hand rows have.
 */
package com.huawei.netopen.homenetwork.message.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.common.adapter.ListDataAdapter;
import app.config2.AppPreferences;
import app.message.MessageManager;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.MessageModel;
import com.huawei.netopen.homenetwork.common.utils.BitmapUtil;

import java.util.ArrayList;

import jo.zain.zfiberwifi.R;

public class MessageAdapter extends ListDataAdapter<MessageModel> {
    /**
     * 左边布局
     **/
    private final static int TYPE_LEFT = 0x000;
    /**
     * 右边布局
     **/
    private final static int TYPE_RIGHT = 0x001;
    protected static final String TAG = MessageAdapter.class.getName();

    /**
     * Starts the inherited data list empty; getView reads rows from it by position.
     */
    public MessageAdapter() {
        data = new ArrayList<>();
    }

    /**
     * Shared by both layouts; a left-hand holder has a null progressBar and failIcon, which the
     * null check below relies on to skip the send-state views.
     */
    private static void bindViewHolder(MessageModel message, ViewHolder holder) {
        // 显示时间
        holder.timeView.setText(MessageManager.formatMsgTime(message.getMsgTime()));

        // 当前消息为发送失败则显示感叹号图片，发送成功后不显示
        if (null != holder.progressBar) {
            // Example: count 0 shows the progress bar and hides the icon, count 1 hides both,
            // count 2 hides the bar and shows the icon.
            holder.progressBar.setVisibility(1 == message.getMsgCount() || 2 == message.getMsgCount() ? View.GONE : View.VISIBLE);
            holder.failIcon.setVisibility(2 == message.getMsgCount() ? View.VISIBLE : View.GONE);
        }

        // 获取消息用户名
        String userName = StringUtils.isEmpty(message.getMsgSrc()) ? message.getMsgSrcType() : message.getMsgSrc();

        // 设置默认头像
        holder.avatarView.setImageResource(R.drawable.user_photo);
        // The decoded bitmap replaces the resource image set just above, so the avatar shown is
        // the one BitmapUtil returns.
        Bitmap bitmap = BitmapUtil.decodeRawResource(BaseApplication.getInstance(), R.drawable.user_photo);
        holder.avatarView.setImageBitmap(bitmap);

        // 设置显示用户名称
        holder.nameView.setText(userName);

        // 设置消息内容
        holder.contentView.setText(message.getContent());

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageModel message = data.get(position);
        String msgSrc = message.getMsgSrc();

        // 确定使用哪一个布局文件
        String userId = AppPreferences.getString("account");
        // A null or different source gives TYPE_LEFT, because equals is called on the stored
        // account.
        int type = userId.equals(msgSrc) ? TYPE_RIGHT : TYPE_LEFT;
        ViewHolder viewHolder;
        // A recycled row may carry the other layout, so its holder's type is checked before reuse;
        // otherwise a left row could be bound as a right one.
        if (isSameViewType(convertView, type)) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            if (TYPE_RIGHT == type) {
                // Inflated without a parent; the right-hand layout is the only one whose progress
                // and fail views are looked up.
                convertView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.list_item_right_text, null);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.only_read_time);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.only_read_cont);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_src);
                viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.message_left_pro);
                viewHolder.failIcon = (ImageView) convertView.findViewById(R.id.message_left_fail);
                viewHolder.viewType = TYPE_RIGHT;
            } else {
                convertView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.list_item_left_text, null);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.only_read_time);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.only_read_cont);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_src);
                viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.viewType = TYPE_LEFT;
            }
            // The tag stores the holder, so later calls can reuse the looked-up views and
            // isSameViewType can read the row's type.
            convertView.setTag(viewHolder);
        }
        bindViewHolder(message, viewHolder);
        return convertView;
    }

    /**
     * A null row means nothing can be recycled, so false forces a new row; a non-null row is
     * assumed to carry a ViewHolder tag.
     */
    private static boolean isSameViewType(View convertView, int type) {
        if (convertView == null) {
            return false;
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        return type == holder.viewType;
    }

    private static class ViewHolder {
        /**
         * 布局类型
         **/
        int viewType;
        /**
         * 显示时间
         **/
        TextView timeView;
        /**
         * 显示内容
         **/
        TextView contentView;
        /**
         * 用户头像
         **/
        ImageView avatarView;
        /**
         * 显示用户名字
         **/
        TextView nameView;

        /**
         * 进度条
         **/
        ProgressBar progressBar;

        /**
         * 发送消息失败时的警告图标
         **/
        ImageView failIcon;
    }
}
