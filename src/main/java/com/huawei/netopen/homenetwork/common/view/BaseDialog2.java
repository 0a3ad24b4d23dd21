/*
 * Dialog whose builder inflates a shared layout with a title, a message, a content frame and two
 * buttons, and shows only the parts that were set. create inflates the layout, builds the dialog
 * with the theme, adds the view, binds texts and click handlers, then sizes the window to 90% of
 * the screen width at the chosen gravity. The positive button runs its callback and then
 * dismisses. The negative callback replaces dismissal, so the dialog closes by itself only when no
 * negative callback is set.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import jo.zain.zfiberwifi.R;

public class BaseDialog2 extends Dialog {

    protected BaseDialog2(Context context) {
        super(context);
    }

    protected BaseDialog2(Context context, int theme) {
        super(context, theme);
    }

    public interface PositiveCallback {
        void callback();
    }

    public interface NegativeCallback {
        void callback();
    }

    public static class BaseBuilder {
        /**
         * Window width as a fraction of screen width, for example 1080 px gives 972 px.
         */
        private static final float DIALOG_WIDTH_SCALE = 0.9f;

        /**
         * Vertical margin as a fraction of the window's container height.
         */
        private static final float DIALOG_VERTICAL_MARGIN = 0.02f;

        private final Context context;

        /**
         * Stays 0 with the one-argument constructor, in which case Dialog falls back to its
         * default theme.
         */
        private int themeResId;

        private CharSequence titleText;

        private CharSequence messageText;

        private CharSequence positiveText;

        private CharSequence negativeText;

        /**
         * Dialogs sit at the bottom unless setGravity changes this.
         */
        private int gravity = Gravity.BOTTOM;

        private boolean cancelable = true;

        private NegativeCallback negativeListener;

        private PositiveCallback positiveListener;

        private View contentView;

        /**
         * Layout that create inflates when it is null.
         */
        private View customView;

        private TextView titleView;

        private TextView messageView;

        private FrameLayout contentLayout;


        private Button negativeButton;

        private Button positiveButton;

        private View dividerView;


        public BaseBuilder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public BaseBuilder(Context context) {
            this.context = context;
        }

        /**
         * Must run after addContentView and bindViews, because it works on the dialog's existing
         * window.
         */
        private void applyWindowLayout(BaseDialog2 dialog) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            // widthPixels times 0.9 is truncated to whole pixels.
            attr.width = (int) (context.getResources().getDisplayMetrics().widthPixels * DIALOG_WIDTH_SCALE);
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attr.gravity = gravity;
            attr.verticalMargin = DIALOG_VERTICAL_MARGIN;
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_white);
            window.setAttributes(attr);
        }

        public BaseBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public BaseBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public BaseBuilder setNegativeListener(NegativeCallback negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }


        public BaseBuilder setPositiveListener(PositiveCallback positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }


        public BaseBuilder setMessage(CharSequence message) {
            this.messageText = message;
            return this;
        }


        public BaseBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Order matters: the view is added and bound before the window is sized, and cancel flags
         * come last.
         */
        public BaseDialog2 create() {
            if (customView == null) {
                // Inflate and set the layout for the dialog
                customView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_base, null);
            }
            // instantiate the dialog with the custom Theme
            final BaseDialog2 dialog = new BaseDialog2(context, themeResId);

            dialog.addContentView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

            bindViews(dialog);
            applyWindowLayout(dialog);
            // One flag controls both outside touches and the back key.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            return dialog;
        }


        /**
         * Looks up every child by id, so the inflated layout must contain all six ids.
         */
        protected void bindViews(BaseDialog2 dialog) {
            if (customView == null) {
                return;
            }
            titleView = (TextView) customView.findViewById(R.id.dialog_title);
            positiveButton = (Button) customView.findViewById(R.id.positive_btn);
            negativeButton = (Button) customView.findViewById(R.id.negative_btn);
            dividerView = customView.findViewById(R.id.btn_vertical_line);
            contentLayout = (FrameLayout) customView.findViewById(R.id.content_layout);
            messageView = (TextView) customView.findViewById(R.id.tv_message);
            // set the dialog title
            if (titleText != null) {
                titleView.setText(titleText);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // The divider is hidden when either button is missing, so it shows only with both
            // buttons.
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

            // Puts the caller's view into the frame; the frame is hidden when no view was set.
            if (contentView != null) {
                contentLayout.addView(contentView);
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
            if (messageText != null) {
                messageView.setText(messageText);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }

            // Callback runs before dismissal, and isShowing guards against dismissing a dialog
            // that is not showing.
            positiveButton.setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.callback();
                }

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            // A negative callback takes over closing; without one the button just dismisses.
            negativeButton.setOnClickListener(v -> {
                if (negativeListener != null) {
                    negativeListener.callback();
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();

                    }
                }
            });
        }

        /**
         * Resolves the string resource right away through the builder's context.
         */
        public BaseBuilder setMessage(@StringRes int message) {
            this.messageText = context.getText(message);
            return this;
        }

        public BaseBuilder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public BaseBuilder setNegativeText(int negativeText) {
            this.negativeText = context.getText(negativeText);
            return this;
        }

        /**
         * Same effect as setNegativeText(CharSequence).
         */
        public BaseBuilder setNegativeText2(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public BaseBuilder setPositiveText(int positiveText) {
            this.positiveText = context.getText(positiveText);
            return this;
        }

        public BaseBuilder setTitle(CharSequence title) {
            this.titleText = title;
            return this;
        }

        public BaseBuilder setTitle(@StringRes int title) {
            this.titleText = context.getText(title);
            return this;
        }
    }


}
