/*
 * Builds themed dialogs through a fixed-step builder: subclasses supply createView, bindContent
 * and applyWindowParams, and create() calls them in one order around shared binding code. All
 * steps share the builder's protected fields (contentView, dialog, positiveButton, the callbacks
 * and selectedIndex), so createView must fill contentView and dialog before anything else runs.
 * Cancelling by back key or outside touch, and the negative button, notify the cancel() of every
 * callback that is set. In this base the positive button reaches only ActionCallback.onConfirm;
 * subclasses override bindListeners to deliver their own result.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jo.zain.zfiberwifi.R;

public abstract class BaseDialog extends Dialog {
    protected BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface BooleanCallback {
        void onResult(boolean result);

        void cancel();
    }

    public interface ActionCallback {
        void onConfirm();

        void cancel();
    }

    public interface StringCallback {
        void onInput(String content);

        void cancel();
    }

    public interface IntCallback {
        void onSelected(int index);

        void cancel();
    }


    public abstract static class Builder {
        /**
         * Sentinel for "not chosen", shared by selectedIndex here and by the input type in
         * InputDialog.
         */
        protected static final int UNSET = -1;

        /**
         * Fraction of screen height that MessageBuilder uses to lift the window off the bottom
         * edge.
         */
        protected static final float VERTICAL_MARGIN = 0.02f;

        /**
         * Fraction of screen width for the dialog; on a 1080 px wide screen the window is
         * (int)(1080 * 0.9) = 972 px.
         */
        protected static final float WIDTH_SCALE = 0.9f;

        protected View contentView;

        protected BaseDialog dialog;

        protected Button positiveButton;

        protected IntCallback intCallback;

        protected StringCallback stringCallback;

        protected BooleanCallback booleanCallback;

        protected Context context;

        /**
         * Index reported to IntCallback; stays -1 unless a subclass sets it.
         */
        protected int selectedIndex = UNSET;

        /**
         * Stays 0 when the one-argument constructor is used; subclasses pass it to the dialog
         * constructor.
         */
        protected int theme;

        private TextView titleView;

        private Button negativeButton;

        private View dividerView;

        private CharSequence titleText;

        private CharSequence positiveText;

        private CharSequence negativeText;

        private ActionCallback actionCallback;

        /**
         * Drives both outside-touch and back-key cancelling in create(), so the two cannot be set
         * apart.
         */
        private boolean cancelableOnTouchOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        /**
         * Needs contentView inflated from a layout holding all four ids. A null text hides its
         * view, and the divider hides when either button is missing: with only a positive text
         * set, the negative button and the divider are both GONE.
         */
        private void bindViews() {
            titleView = contentView.findViewById(R.id.tv_title);
            positiveButton = contentView.findViewById(R.id.positive_btn);
            negativeButton = contentView.findViewById(R.id.negative_btn);
            dividerView = contentView.findViewById(R.id.line_view);

            if (titleText != null) {
                titleView.setText(titleText);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (negativeText != null) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
            } else {
                dividerView.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
            }

            if (positiveText != null) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
            } else {
                dividerView.setVisibility(View.GONE);
                positiveButton.setVisibility(View.GONE);
            }
        }

        /**
         * The resource is resolved now, so the text is fixed at this call rather than at create().
         */
        public Builder setNegativeButton(int negativeTextResId) {
            negativeText = context.getText(negativeTextResId);
            return this;
        }

        public Builder setOnActionListener(ActionCallback listener) {
            actionCallback = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        /**
         * The order matters: createView must set contentView and dialog before they are used,
         * bindViews must find the buttons before bindContent and bindListeners touch them, and the
         * window is sized only after the content is added.
         */
        public BaseDialog create() {
            createView();

            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

            bindViews();

            bindContent();

            applyWindowParams();

            bindListeners();

            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);

            dialog.setCancelable(cancelableOnTouchOutside);
            // Runs on back key or outside touch while cancelable; each callback that was set gets
            // cancel(), whatever dialog type built it.
            dialog.setOnCancelListener(dialog -> {
                if (actionCallback != null) {
                    actionCallback.cancel();
                }
                if (intCallback != null) {
                    intCallback.cancel();
                }
                if (stringCallback != null) {
                    stringCallback.cancel();
                }
                if (booleanCallback != null) {
                    booleanCallback.cancel();
                }
            });

            return dialog;
        }

        public Builder setPositiveButton(int positiveTextResId) {
            this.positiveText = context.getText(positiveTextResId);
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * Fills the subclass's own views; runs after bindViews, so the shared title and buttons
         * are already set.
         */
        protected abstract void bindContent();

        /**
         * 设置标题
         * @param titleResId int 标题
         * @return Builder
         */
        public Builder setTitle(@androidx.annotation.StringRes final int titleResId) {
            this.titleText = context.getText(titleResId);
            return this;
        }

        public Builder setTitle(CharSequence titleText) {
            this.titleText = titleText;
            return this;
        }

        /**
         * Must assign both contentView and dialog; create() uses them right after this returns.
         */
        protected abstract void createView();

        protected abstract void applyWindowParams();

        /**
         * Subclasses call super first and then replace the positive listener, keeping this
         * negative handling.
         */
        protected void bindListeners() {
            // 取消按钮点击事件
            negativeButton.setOnClickListener(v -> {
                // Dialog.dismiss() does not fire the OnCancelListener, so the cancel() calls below
                // are not repeated by it.
                dialog.dismiss();
                // 自定义接口回调相应的方法
                if (actionCallback != null) {
                    actionCallback.cancel();
                }

                if (intCallback != null) {
                    intCallback.cancel();
                }
                if (stringCallback != null) {
                    stringCallback.cancel();
                }
                if (booleanCallback != null) {
                    booleanCallback.cancel();
                }
            });

            // 确定按钮点击事件
            positiveButton.setOnClickListener(v -> {
                dialog.dismiss();
                // 自定义接口回调相应的方法
                if (actionCallback != null) {
                    actionCallback.onConfirm();
                }
            });
        }
    }
}
