/*
 * A compound view for the network overview header. It inflates one child layout and offers setters
 * for the ONT icon and status, the AP and STA counts and the AP dot. Every constructor chains to
 * the three-argument one, so the child views are found once during construction and the setters
 * work as soon as it returns.
 */
package com.huawei.netopen.homenetwork.mainpage;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import jo.zain.zfiberwifi.R;

/**
 * 路由器AP节点上报视图类.
 *
 */
public class TopHeadOverViewNew extends LinearLayout {
    private ImageView ontIcon;

    private TextView ontStatus;

    private ImageView apIcon;

    private ImageView staIcon;

    private TextView apNum;

    private TextView staNum;

    private ImageView apDot;

    public TopHeadOverViewNew(Context context) {
        this(context, null);
    }

    public TopHeadOverViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopHeadOverViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 实现setOnClickListener方法，用于绑定路由器AP节点点击操作.
     *
     * @param l  点击监听回调入口类
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // super is not called, so the layout itself gets no listener. The same listener goes on
        // all three icons, and the clicked view tells them apart.
        this.ontIcon.setOnClickListener(l);
        this.apIcon.setOnClickListener(l);
        this.staIcon.setOnClickListener(l);
    }

    /**
     * 实现setOntImage方法，用于设置路由器指示灯视图图标.
     *
     * @param iconResId  图标资源Id
     */
    public void setOntImage(int iconResId) {
        this.ontIcon.setImageResource(iconResId);
    }

    /**
     * 实现setAPNum方法，用于设置路由器AP节点数量.
     *
     * @param apNum  AP节点数量文本信息
     */
    public void setApNum(String apNum) {
        // Text passes through Html.fromHtml, so callers may send markup, and a literal < or & in
        // plain text is read as markup; the other text setters behave the same.
        this.apNum.setText(Html.fromHtml(apNum));
    }

    /**
     * 实现setApDot方法，用于设置路由器AP节点订正小点图标是否显示.
     *
     * @param visible  是否显示
     */
    public void setApDot(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden dot takes no space.
        if (visible) {
            this.apDot.setVisibility(VISIBLE);
        } else {
            this.apDot.setVisibility(GONE);
        }
    }

    /**
     * 实现setStaNum方法，用于设置路由器子设备STA数量描述信息.
     *
     * @param staNum  子设备节点数量描述信息
     */
    public void setStaNum(String staNum) {
        this.staNum.setText(Html.fromHtml(staNum));
    }

    /**
     * 实现setOntStatus方法，用于设置路由器指示灯状态描述信息.
     *
     * @param ontStatus  路由器指示灯状态描述信息
     */
    public void setOntStatus(String ontStatus) {
        this.ontStatus.setText(Html.fromHtml(ontStatus));
    }

    /**
     * 实现initViews方法，用于初始化各类布局.
     *
     */
    private void initViews() {
        // Inflated with this as parent to get layout params but not attached, then added as the
        // only child by addView.
        View itemRoot = LayoutInflater.from(getContext()).inflate(R.layout.top_head_overview_new, this, false);

        ontIcon = itemRoot.findViewById(R.id.img_ont);
        apIcon = itemRoot.findViewById(R.id.img_ap);
        staIcon = itemRoot.findViewById(R.id.img_sta);
        ontStatus = itemRoot.findViewById(R.id.tv_ont_status);
        apNum = itemRoot.findViewById(R.id.tv_ap_num);
        staNum = itemRoot.findViewById(R.id.tv_sta_num);
        apDot = itemRoot.findViewById(R.id.img_ap_dot);
        addView(itemRoot);
    }
}
