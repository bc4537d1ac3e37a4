/*
 * A dialog from the yx_exit_game_dialog layout with a title, content text, a confirm button and a
 * cancel button. Builder keeps the two click listeners and the dialog its Create call made, and
 * its text and visibility setters write straight to that dialog's views. Create must run before
 * any of those setters, since until then the Builder holds no dialog. Each Create makes a new
 * dialog, and the setters then act on the newest one.
 */
package DiaLog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yyxx.qs.yx.R;

/**
 * The game's modal: title, content, confirm and an optional cancel button. Build it with Builder;
 * the Builder's text setters change the dialog it created, also once shown.
 */
public class YxCustomExitGameDialog extends Dialog {
    private final TextView title, content, confirm, cancel;

    /**
     * Finds the four views once, so the layout must contain all four ids.
     */
    public YxCustomExitGameDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView adds content, or Android throws;
        // this step drops the window's own title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yx_exit_game_dialog);
        title = findViewById(R.id.yx_dialog_title);
        content = findViewById(R.id.yx_dialog_content);
        confirm = findViewById(R.id.yx_dialog_confirm);
        cancel = findViewById(R.id.yx_dialog_cancel);
    }

    public static class Builder {
        private final Context context;
        private OnClickListener positive, negative;
        private YxCustomExitGameDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            positive = listener;
            return this;
        }

        public Builder setnegativeButton(OnClickListener listener) {
            negative = listener;
            return this;
        }

        public YxCustomExitGameDialog Create() {
            dialog = new YxCustomExitGameDialog(context);
            // The lambdas read the positive and negative fields when the button is clicked, not
            // when Create runs. A listener set after Create still takes effect. Each button needs
            // its listener set by the time it is clicked.
            dialog.confirm.setOnClickListener(v -> positive.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            dialog.cancel.setOnClickListener(v -> negative.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            return dialog;
        }

        /**
         * Writes to the dialog made by the latest Create.
         */
        public void setTitle(String text) {
            dialog.title.setText(text);
        }

        public void setContentText(String text) {
            dialog.content.setText(text);
        }

        public void setConfirmText(String text) {
            dialog.confirm.setText(text);
        }

        public void setCancelText(String text) {
            dialog.cancel.setText(text);
        }

        /**
         * GONE frees the button's space in the layout, so the confirm button can take it.
         */
        public void showCancel(boolean show) {
            dialog.cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
