/*
 * Builds a modal consent dialog whose body mixes plain strings with two tappable spans, one
 * opening a web page for the user agreement and one for the privacy policy. The constructor does
 * all the wiring through initView, so the dialog is ready as soon as it is built. Tapping disagree
 * stores 0 under the agreement preference key, dismisses the dialog and finishes the host. Tapping
 * agree stores 1 and dismisses, and only when startHome is true does it also finish the host and
 * start HomeActivity. The context must be an Activity, because both buttons cast it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensarix.ailight.HomeActivity;
import com.rensarix.ailight.R;
import com.rensarix.ailight.component.SupperTextView;
import com.rensarix.ailight.ui.webview.WebViewActivity;

import config.PreferenceKeys;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.util.DisplayUtils;
import app.util.Preferences;

public final class AgreementDialog extends Dialog {

    /**
     * Read when agree is tapped rather than at build time, so a change made any time before the
     * tap takes effect.
     */
    public boolean startHome = true;

    /**
     * Null when the layout lacks the view; every use below checks for that, and the body then
     * stays empty.
     */
    public SupperTextView agreementText;

    public TextView disagreeView;

    public TextView agreeView;

    public AgreementDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        initView(context);
    }

    public final void initView(Context context) {
        // Captured for the click listeners, which run later and need the same context.
        Context mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_agreement, null);

        agreementText = (SupperTextView) view.findViewById(R.id.supperTextView);

        // Cleared first so that the appends below build the body from empty.
        if (agreementText != null) {
            agreementText.setText("");
        }
        String detail1 = context.getResources().getString(R.string.dvr_agreement_detail1);
        Intrinsics.checkNotNullExpressionValue(detail1, "mContext.resources.getSt…ng.dvr_agreement_detail1)");
        String detail3 = context.getResources().getString(R.string.dvr_agreement_detail3);
        Intrinsics.checkNotNullExpressionValue(detail3, "mContext.resources.getSt…ng.dvr_agreement_detail3)");
        String detail5 = context.getResources().getString(R.string.dvr_agreement_detail5);
        Intrinsics.checkNotNullExpressionValue(detail5, "mContext.resources.getSt…ng.dvr_agreement_detail5)");
        String detail2 = context.getResources().getString(R.string.dvr_agreement_detail2);
        Intrinsics.checkNotNullExpressionValue(detail2, "mContext.resources.getSt…ng.dvr_agreement_detail2)");
        String detail4 = context.getResources().getString(R.string.dvr_agreement_detail4);
        Intrinsics.checkNotNullExpressionValue(detail4, "mContext.resources.getSt…ng.dvr_agreement_detail4)");
        // Each linked piece gets one span over its full length, so a 6-character string is spanned
        // from 0 to 6.
        SpannableString spannableString2 = new SpannableString(detail2);
        UserAgreementSpan userAgreementSpan = new UserAgreementSpan(context, detail2);
        SpannableString spannableString4 = new SpannableString(detail4);
        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(context, detail4);
        spannableString2.setSpan(userAgreementSpan, 0, detail2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString4.setSpan(privacyPolicySpan, 0, detail4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appended in the order detail1, agreement link, detail3, privacy link, detail5, which
        // places each link between plain parts.
        TextView text1 = agreementText;
        if (text1 != null) {
            text1.append(detail1);
        }

        TextView text2 = agreementText;
        if (text2 != null) {
            text2.append(spannableString2);
        }

        TextView text3 = agreementText;
        if (text3 != null) {
            text3.append(detail3);
        }

        TextView text4 = agreementText;
        if (text4 != null) {
            text4.append(spannableString4);
        }

        TextView text5 = agreementText;
        if (text5 != null) {
            text5.append(detail5);
        }

        // Without LinkMovementMethod the TextView ignores taps on ClickableSpan, so neither link
        // would open.
        TextView text6 = agreementText;
        if (text6 != null) {
            text6.setMovementMethod(LinkMovementMethod.getInstance());
        }

        disagreeView = (TextView) view.findViewById(R.id.tv_disagree);
        agreeView = (TextView) view.findViewById(R.id.tv_agree);
        if (disagreeView != null) {
            disagreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // A stored 0 records refusal, and the host activity is then closed.
                    Preferences.INSTANCE.put(mContext, PreferenceKeys.INSTANCE.agreementKey(), 0);
                    AgreementDialog.this.dismiss();
                    ((Activity) mContext).finish();
                }
            });
        }
        if (agreeView != null) {
            agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Preferences.INSTANCE.put(mContext, PreferenceKeys.INSTANCE.agreementKey(), 1);
                    AgreementDialog.this.dismiss();
                    // When startHome is false, the dialog only closes and the current screen
                    // stays.
                    if (AgreementDialog.this.startHome) {
                        ((Activity) mContext).finish();
                        mContext.startActivity(new Intent(mContext, HomeActivity.class));
                    }
                }
            });
        }

        this.setContentView(view);
        // Neither an outside touch nor back can close it, so the user must pick one of the two
        // buttons.
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        // The width is three quarters of the screen width, truncated, so a 1080-pixel screen gives
        // 810.
        lp.width = (int) (DisplayUtils.COMPANION.getScreenWidth(context) * 0.75);
        this.getWindow().setAttributes(lp);

        // Replaces the default dialog background with a transparent one, so only the inflated
        // layout draws.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        this.setCancelable(false);

        // Passes the plain text of both linked pieces to setBuleColorFont; toString drops the
        // spans.
        String[] spannableStrings = new String[]{spannableString2.toString(), spannableString4.toString()};
        if (agreementText != null) {
            agreementText.setBuleColorFont(spannableStrings);
        }
    }

    /**
     * Has the same effect as setStartHomeFlag.
     */
    public final void setStartHome(boolean startHome) {
        this.startHome = startHome;
    }

    public final void setStartHomeFlag(boolean flag) {
        this.startHome = flag;
    }


    /**
     * Opens WebViewActivity with type 0 and a title made from the span text with 《 and 》 removed,
     * so 《Terms》 becomes Terms.
     */
    public final static class UserAgreementSpan extends ClickableSpan {

        public final Context context;

        public final String text;

        public UserAgreementSpan(Context context, String text) {
            this.context = context;
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            Intrinsics.checkNotNullParameter(widget, "widget");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", StringsKt.replace(StringsKt.replace(text, "《", "", false), "》", "", false));
            intent.putExtra("type", 0);
            context.startActivity(intent);
        }
    }

    /**
     * Works like UserAgreementSpan but sends type 1.
     */
    public final static class PrivacyPolicySpan extends ClickableSpan {

        public final Context context;

        public final String text;

        public PrivacyPolicySpan(Context context, String text) {
            this.context = context;
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            Intrinsics.checkNotNullParameter(widget, "widget");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", StringsKt.replace(StringsKt.replace(text, "《", "", false), "》", "", false));
            intent.putExtra("type", 1);
            context.startActivity(intent);

        }
    }
}
