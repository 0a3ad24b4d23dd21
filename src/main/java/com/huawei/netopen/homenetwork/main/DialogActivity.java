/*
 * Page that shows one alert chosen by the "showDialogType" int extra. Exit-style alerts log the
 * session out and then close the page, and the info alert only closes it. The certificate notice
 * closes on confirm, and on cancel it closes and then logs out. A missing extra, or the values 1
 * or 10, matches no branch, so no dialog is shown and the page is left open.
 */
package com.huawei.netopen.homenetwork.main;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.netopen.common.entity.ShowDialogParameter;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;

import jo.zain.zfiberwifi.R;

/**
 * 业务相关告警显示页<br>
 */

public class DialogActivity extends UIActivity
{
    /**
     * 显示的对话框类型<br>
     */
    public static final String EXTRA_SHOW_DIALOG_TYPE = "showDialogType";

    /**
     * No branch in onInitView handles this value, so it shows no dialog; the same applies to
     * TYPE_VALUE_10.
     */
    public static final int TYPE_VALUE_1 = 1;

    /**
     * 显示账号已被删除(2)
     */
    public static final int TYPE_ACCOUNT_DELETED = 2;

    /**
     * 显示账号在其它地方登录(3)
     */
    public static final int TYPE_SAME_ACCOUNT_LOGIN = 3;

    /**
     * 显示账号在其它地方登录并退出(4)
     */
    public static final int TYPE_SAME_ACCOUNT_EXIT = 4;

    /**
     * 家庭已被停用(5)
     */
    public static final int TYPE_FAMILY_DEACTIVATED = 5;

    /**
     * error=028 (6)
     */
    public static final int TYPE_ERROR_028 = 6;

    /**
     * 用户被删除(7)
     */
    public static final int TYPE_USER_REMOVED = 7;

    /**
     * 退出当前账号---切换wifi(8)
     */
    public static final int TYPE_LOGOUT_WIFI_CHANGE = 8;

    /**
     * 证书提示 (9)
     */
    public static final int TYPE_CERT_TIP = 9;

    public static final int TYPE_VALUE_10 = 10;

    private void showCertTipDialog()
    {

        ShowDialogParameter showDialog = new ShowDialogParameter();

        showDialog.setTitle( getResources().getString( R.string.notice ) );
        showDialog.setMsg( getResources().getString( R.string.cerTip ) );
        showDialog.setStrYes( getResources().getString( R.string.confirm ) );
        showDialog.setStrNo( getResources().getString( R.string.cancel ) );

        // A two-button dialog built from the parameter object, with confirm and cancel labels.
        DialogUtils.showParamDialog( this, showDialog, new BaseDialog.ActionCallback()
        {
            @Override
            public void onConfirm()
            {

                // Confirm closes only this page and keeps the session.
                finish();
            }

            @Override
            public void cancel()
            {
                // Here the page finishes before the logout call, while the exit dialog logs out
                // first.
                finish();
                // 退出登录
                SessionManager.getInstance().logout( DialogActivity.this );
            }
        } );

    }

    /**
     * A single-button "know it" notice. Only its confirm closes the page; the cancel callback
     * leaves it open.
     */
    private void showInfoDialog( int stringRes )
    {
        DialogUtils.showYesDialog( this, getString( R.string.notice ), getString( stringRes ),
                getString( R.string.tip_knowit ), new BaseDialog.ActionCallback()
                {
                    @Override
                    public void onConfirm()
                    {
                        finish();
                    }

                    @Override
                    public void cancel()
                    {
                        // Do nothing.
                    }
                } );
    }

    /**
     * A single-button notice whose exit button ends the session before closing the page.
     */
    private void showExitDialog( int stringRes )
    {
        DialogUtils.showYesDialog( this, getString( R.string.notice ), getString( stringRes ),
                getString( R.string.exit ), new BaseDialog.ActionCallback()
                {
                    @Override
                    public void onConfirm()
                    {
                        // 退出登录
                        SessionManager.getInstance().logout( DialogActivity.this );
                        finish();
                    }

                    @Override
                    public void cancel()
                    {
                        // Do nothing.
                    }
                } );
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_diaglog;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        Intent intent = getIntent();

        if ( null != intent )
        {
            // Defaults to 0 when the extra is absent, which matches no branch below.
            int dialogType = intent.getIntExtra( EXTRA_SHOW_DIALOG_TYPE, 0 );
            if ( TYPE_ACCOUNT_DELETED == dialogType )
            {
                showExitDialog( R.string.accout_has_been_delete );
            }
            else if ( TYPE_USER_REMOVED == dialogType )
            {
                showExitDialog( R.string.you_have_been_users );
            }
            else if ( TYPE_SAME_ACCOUNT_LOGIN == dialogType )
            {
                // Type 3 shows the same message as type 4 but only informs the user; type 4 also
                // logs out.
                showInfoDialog( R.string.same_account_login_tip );
            }
            else if ( TYPE_SAME_ACCOUNT_EXIT == dialogType )
            {
                showExitDialog( R.string.same_account_login_tip );
            }
            else if ( TYPE_FAMILY_DEACTIVATED == dialogType )
            {
                showExitDialog( R.string.family_deactived_tip );
            }
            else if ( TYPE_LOGOUT_WIFI_CHANGE == dialogType )
            {
                showExitDialog( R.string.logout_with_wifi_change );
            }
            else if ( TYPE_ERROR_028 == dialogType )
            {
                showExitDialog( R.string.error_028 );
            }
            else if ( TYPE_CERT_TIP == dialogType )
            {
                showCertTipDialog();

            }
        }
    }
}
