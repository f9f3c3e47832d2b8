/*
 * Asks the user to confirm with a title, a message and cancel/done buttons. Tapping the backdrop
 * only dismisses the dialog. Cancel and done dismiss it and then run the Runnable registered for
 * that button, if one is set.
 */
package welnovex.custom.dialog;

import android.content.Context;
import android.view.View;

import jaldaria.bin.dialog.base.HBGDialog;
import jaldaria.bin.text.HBGTextView;

import xpert.stm.R;

public class RecheckDialog extends HBGDialog {

    private HBGTextView mTitleView = null;
    private HBGTextView mMessageView = null;

    public RecheckDialog(Context context) {
        super(context, R.layout.dialog_recheck);

        // Field initializers run before this constructor body, so the three click listeners are
        // already assigned here.
        this.findViewById(R.id.dialog_layout_parent).setOnClickListener(mOnDismissClick);
        this.findViewById(R.id.dialog_button_cancel).setOnClickListener(mOnCancelClick);
        this.findViewById(R.id.dialog_button_done).setOnClickListener(mOnDoneClick);

        this.mTitleView = this.findViewById(R.id.dialog_text_title);
        this.mMessageView = this.findViewById(R.id.dialog_text_msg);
    }

    private View.OnClickListener mOnDismissClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RecheckDialog.this.dismiss();
        }
    };

    private View.OnClickListener mOnCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dismissal happens before the callback, so the dialog closes even if the callback
            // throws.
            RecheckDialog.this.dismiss();
            if (RecheckDialog.this.mOnCancelClickListener != null) {
                RecheckDialog.this.mOnCancelClickListener.run();
            }
        }
    };

    private View.OnClickListener mOnDoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RecheckDialog.this.dismiss();
            if (RecheckDialog.this.mOnDoneClickListener != null) {
                RecheckDialog.this.mOnDoneClickListener.run();
            }
        }
    };

    @Override
    public void setTitle(CharSequence title) {
        // Updates both the window title and the layout's own title view, because the layout draws
        // its title itself.
        super.setTitle(title);
        this.mTitleView.setText(title);
    }

    public void setText(String message) {
        mMessageView.setText(message);
    }

    /**
     * When null, the button only dismisses the dialog.
     */
    private Runnable mOnCancelClickListener = null;
    private Runnable mOnDoneClickListener = null;

    public void setOnCancelClickListener(Runnable onCancelClickListener) {
        this.mOnCancelClickListener = onCancelClickListener;
    }

    public void setOnDoneClickListener(Runnable onDoneClickListener) {
        this.mOnDoneClickListener = onDoneClickListener;
    }
}
