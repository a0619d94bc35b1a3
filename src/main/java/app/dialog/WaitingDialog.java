/*
 * Sets the given title on a waiting layout shown in a transparent, undimmed window. The layout and
 * title are applied in onCreate, when the dialog is first shown.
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

public final class WaitingDialog extends Dialog {

    public String title;

    public WaitingDialog(Context context, String title) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog_waiting);
        Window window = this.getWindow();

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // A dim amount of 0 keeps the screen behind fully visible while the dialog waits.
            window.setDimAmount(0.000000F);
        }

        ((TextView) this.findViewById(ViewIds.titleText)).setText(title);
    }

}
