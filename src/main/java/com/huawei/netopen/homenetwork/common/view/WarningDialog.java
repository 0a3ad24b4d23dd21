/*
 * Shows a message dialog with an extra warning line in red. WarningDialogBuilder swaps in its own
 * layout and dialog class in createView, then bindContent fills the inherited content plus the
 * warning view from that layout. showWarning copies the title, message, button labels and callback
 * from a ShowDialogParameter, sets the warning, then creates and shows the dialog.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.netopen.common.entity.ShowDialogParameter;

import jo.zain.zfiberwifi.R;

public class WarningDialog extends MessageDialog {

	protected WarningDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * 一些原本需要填充的信息通过showDialogParameter填充
	 * @param context
	 * @param showDialogParameter 要展示的弹框的UI参数
	 * @param warning 影响信息
	 * @param actionListener 事件回调
	 */
	public static void showWarning(Context context, ShowDialogParameter showDialogParameter, String warning, BaseDialog.ActionCallback actionListener) {
		WarningDialogBuilder warningDialogBuilder = new WarningDialogBuilder(context);
		warningDialogBuilder.setWarning(warning).setMessage(showDialogParameter.getMsg()).setTitle(showDialogParameter.getTitle())
				.setPositiveButton(showDialogParameter.getStrYes()).setNegativeButton(showDialogParameter.getStrNo())
				.setOnActionListener(actionListener).create().show();
	}

	public static class WarningDialogBuilder extends MessageBuilder {

		private CharSequence warning;

		private TextView warningView;

		public WarningDialogBuilder(Context context) {
			super(context);
		}

		public WarningDialogBuilder(Context context, int themeResId) {
			super(context, themeResId);
		}

		@Override
		protected void bindContent() {
			super.bindContent();

			// contentView is the layout createView inflates from risk_warning_dialog, so this
			// lookup depends on createView having run first.
			warningView = (TextView) contentView.findViewById(R.id.tv_message_red);

			// A null warning sets the view to GONE so it takes no space; an empty string
			// still leaves it visible.
			if (null != warning) {
				warningView.setText(warning);
				warningView.setVisibility(View.VISIBLE);
				warningView.setTextColor(Color.RED);
			} else {
				warningView.setVisibility(View.GONE);
			}

		}

		@Override
		protected void createView() {
			contentView = LayoutInflater.from(context).inflate(R.layout.risk_warning_dialog, null);

			dialog = new WarningDialog(context, theme);
		}

		/**
		 * Only stores the text; it reaches the view when bindContent runs, which is why
		 * showWarning sets it before create().
		 */
		public WarningDialogBuilder setWarning(CharSequence warning) {
			this.warning = warning;
			return this;
		}
	}
}
