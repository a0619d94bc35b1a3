/*
 * Shows a confirm or cancel prompt with a given title and routes the button taps to a
 * DialogClickListener. The layout and handlers are set up in onCreate. setDialogClick must be
 * called before any button is tapped, because getDialogClick throws while no listener is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import ids.ViewIds;

import com.rensarix.ailight.R;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialog extends Dialog {

    public String title;

    public interface DialogClickListener {

        void onConfirm();

        void onCancel();
    }

    /**
     * Throws an uninitialized-property exception naming mDialogClick when no listener has been
     * set.
     */
    public DialogClickListener getDialogClick() {
        DialogClickListener dialogClickListener = this.dialogClick;
        if (dialogClickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDialogClick");
        }
        return dialogClickListener;
    }

    public DialogClickListener dialogClick;

    public void setDialogClick(DialogClickListener dialogClickListener) {
        Intrinsics.checkNotNullParameter(dialogClickListener, "<set-?>");
        this.dialogClick = dialogClickListener;
    }

    public ConfirmDialog(Context context, String title) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_material);
        Window window = getWindow();

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // A dim amount of 0 leaves the screen behind undimmed.
            window.setDimAmount(0.f);
        }

        ((TextView) findViewById(ViewIds.titleText)).setText(title);
        ((TextView) findViewById(ViewIds.confirmButton)).setOnClickListener(view -> {
            // Dismisses before calling onConfirm, so the listener runs after the dialog starts
            // closing.
            dismiss();
            getDialogClick().onConfirm();
        });
        ((TextView) findViewById(ViewIds.cancelButton)).setOnClickListener(view -> {
            // Cancel does not dismiss; whether the dialog closes is left to the listener.
            getDialogClick().onCancel();
        });
    }

}
