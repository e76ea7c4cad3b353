/*
 * Two-button dialog built through the nested Builder. The setters only store the title, content
 * view, button texts and listeners, and create inflates dialog_standard_frame, fills it from those
 * values and binds the buttons. The constructor is private, so outside code gets a dialog only
 * from create. Each call to create makes a new dialog.
 */
package com.galretix.business.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galretix.business.R;

/**
 * Centred dialog with a title (HTML, so "<br>" breaks the line), an optional content view and two
 * buttons. The buttons only call their listeners; a listener dismisses the dialog when it is done.
 */
public class StandardSettingsDialog extends Dialog {

    private StandardSettingsDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private Context context;
        private String title;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /** The left button. */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** The right button. */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * All stored values are read here, so setters called after create do not change the dialog
         * it returned.
         */
        public StandardSettingsDialog create() {
            // Declared final so the click handlers below can hand this same dialog to the
            // callbacks.
            final StandardSettingsDialog dialog = new StandardSettingsDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_standard_frame, null);
            ((TextView) layout.findViewById(R.id.tv_standard_title)).setText(Html.fromHtml(title));
            // With no content view the frame stays empty, and only the title and the buttons show.
            if (contentView != null) {
                ((FrameLayout) layout.findViewById(R.id.fl_standard_content)).addView(contentView);
            }
            Button positive = (Button) layout.findViewById(R.id.btn_standard_positive);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes BUTTON_POSITIVE, so one listener set on both buttons can tell them
                    // apart by its which argument.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            Button negative = (Button) layout.findViewById(R.id.btn_standard_negative);
            negative.setText(negativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            // The inflated layout becomes the dialog's content only here, after all its views are
            // set up.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
