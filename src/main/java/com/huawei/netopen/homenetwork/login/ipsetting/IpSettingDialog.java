/*
 * Shows a full-width dialog anchored to the bottom of the screen, where the user enters a server
 * address, optionally as "primary,backup". build() inflates the layout, wires the listeners and
 * creates the Dialog, so it must run before setCancelable, setCanceledOnTouchOutside or show,
 * which all use that Dialog. On confirm, submit() rejects blank input and otherwise calls
 * saveIpConfig(), which writes the address to AppPreferences and starts LoginHelper.initHwAuth.
 * The auth callback refreshes the "IP:" label, stores the backup address if one was given and then
 * notifies the OnSaveListener.
 */
package com.huawei.netopen.homenetwork.login.ipsetting;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.pojo.HwAuthResult;

import jo.zain.zfiberwifi.R;

/**
 * 服务器地址设置的对话框
 */

public class IpSettingDialog
{
    private static final String TAG = "d";

    /**
     * Called only from the auth callback in saveIpConfig, after the backup address has been
     * stored. It is read when the callback fires, so it can be set before or after build().
     */
    private OnSaveListener listener;

    private EditText ipEditText;

    private TextView ipTextView;

    /**
     * Second comma-separated field of the latest save, or null. It is kept as a field because the
     * auth callback reads it later, when the callback runs rather than when the save started.
     */
    private String backupIp;

    private Dialog dialog;

    private ImageView clearButton;

    private final Context context;

    public IpSettingDialog( Context context )
    {
        this.context = context;
    }

    /**
     * 提交
     */
    private void submit()
    {
        // The trim applies only to this blank check; saveIpConfig reads the untrimmed text. For
        // example, "   " shows the toast and leaves the dialog open.
        String content = ipEditText.getText().toString().trim();
        if ( TextUtils.isEmpty( content ) )
        {
            ToastUtils.showToast( context, context.getString( R.string.input_not_blank ) );
        }
        else
        {
            // Must run before the field is cleared, because saveIpConfig reads the address from
            // ipEditText.
            saveIpConfig();
            ipEditText.setText( "" );
            dialog.dismiss();
        }
    }

    private void bindListeners( View view )
    {
        ipEditText.addTextChangedListener( new TextWatchers.SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged( Editable s )
            {
                // Uses the raw length, so a field holding only spaces still shows the clear icon.
                clearButton.setVisibility( ipEditText.getText().toString().length() != 0 ? View.VISIBLE : View.GONE );
            }
        } );

        clearButton.setOnClickListener( v -> ipEditText.setText( "" ) );

        // Fills the label from the stored SERVERIP as soon as the view is built.
        refreshIpText();

        view.findViewById( R.id.tv_popup_ip_setting_positive ).setOnClickListener( v ->
                {
                    submit();
                    HomeNetworkUtils.toggleSoftInput( ipEditText );
                }
        );

        view.findViewById( R.id.tv_popup_ip_setting_negative ).setOnClickListener( v ->
                {
                    dialog.dismiss();
                    HomeNetworkUtils.toggleSoftInput( ipEditText );
                }
        );
    }

    private void saveIpConfig()
    {
        String ipAddress = ipEditText.getText().toString();
        Logger2.debug( TAG, "saveIpConfig:setIP= %s", ipAddress );

        // 输入格式：主地址,备用地址
        // A backup from an earlier save of this dialog must not come back with this one.
        backupIp = null;
        String[] ipArray = ipAddress.split( "," );
        if ( ipArray.length >= 1 )
        {
            ipAddress = ipArray[ 0 ];

            if ( ipArray.length >= 2 )
            {
                backupIp = ipArray[ 1 ];
            }
            else
            {
                AppPreferences.setString( "backup_ip", "" );
            }
        }
        else
        {
            AppPreferences.setString( "backup_ip", "" );
        }
        // These are written before initHwAuth is called, so SERVERIP already holds the new address
        // when the callback's refreshIpText reads it.
        AppPreferences.setString( "isopened", "TRUE" );
        AppPreferences.setString( "SERVERIP", ipAddress );
        AppPreferences.setString( "OLD_SERVERIP", ipAddress );

        LoginHelper.initHwAuth( ipAddress, new UiCallbacks.DefaultCallback<HwAuthResult>()
        {
            @Override
            public void handle( HwAuthResult hwAuthResult )
            {
                refreshIpText();

                // The backup preference is written only here, in the callback, and only when
                // non-empty. A save without a backup clears it earlier, before auth starts.
                if ( !TextUtils.isEmpty( backupIp ) )
                {
                    HwNetopenMobileSDK.setBackupServerIp( backupIp );
                    AppPreferences.setString( "backup_ip", backupIp );
                }

                if ( listener != null )
                {
                    listener.onSaved();
                }
            }
        } );
    }

    /**
     * Only the click handlers touch dialog, and they run after it is assigned below, so calling
     * bindListeners first works.
     */
    public IpSettingDialog build()
    {
        View view = LayoutInflater.from( context ).inflate( R.layout.popup_ip_server_setting, null );
        ipEditText = view.findViewById( R.id.edit_popup_ip_setting );
        clearButton = view.findViewById( R.id.iv_cancel );
        ipTextView = view.findViewById( R.id.tv_ip_setting_ip );
        clearButton = view.findViewById( R.id.iv_cancel );

        bindListeners( view );
        dialog = new Dialog( context, R.style.ActionSheetDialogStyle );
        dialog.setContentView( view );
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity( Gravity.BOTTOM );
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Combined with Gravity.BOTTOM, this makes the sheet span the full screen width at the
        // bottom.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;

        dialogWindow.setAttributes( lp );
        return this;
    }

    public IpSettingDialog setOnSaveListener( OnSaveListener onSaveListener )
    {
        listener = onSaveListener;
        return this;
    }

    public IpSettingDialog setCancelable( boolean cancelable )
    {
        dialog.setCancelable( cancelable );
        return this;
    }

    public IpSettingDialog setCanceledOnTouchOutside( boolean cancel )
    {
        dialog.setCanceledOnTouchOutside( cancel );
        return this;
    }

    public void show()
    {
        dialog.show();
    }

    public void refreshIpText()
    {
        if ( ipTextView != null )
        {
            StringBuilder ipTextSB = new StringBuilder();
            ipTextSB.append( "IP" ).append( ":" ).append( AppPreferences.getString( "SERVERIP" ) );

            ipTextView.setText( ipTextSB.toString() );
        }
    }

    /**
     * 保存成功的回调接口
     */
    public interface OnSaveListener
    {
        /**
         * 保存成功
         */
        void onSaved();
    }
}
