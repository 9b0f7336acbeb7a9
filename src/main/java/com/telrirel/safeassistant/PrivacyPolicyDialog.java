package com.telrirel.safeassistant;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.braritor.wifiassistant.about.WebActivity;

/**
 * Modal consent prompt. Agreeing stores first_start as false and runs the callback. Declining ends
 * the process.
 */
public class PrivacyPolicyDialog {

    /**
     * Holds the shown dialog so onAgree can dismiss it. It is cleared afterwards, so a second
     * agree only reruns the callback.
     */
    public static DialogHelper2 popup;

    public static void show(final Activity activity, final DismissCallback callback){
        View view = createView(activity, callback);
        popup = DialogHelper2.create(activity);
        // If no dialog can be created, the view is built but never shown, and neither button's
        // action can run.
        if(popup == null){
            return;
        }
        int width = DensityUtils.dp2px(304.0F);
        popup.showView(view, width, -2);
    }

    public static View createView(final Activity activity, final DismissCallback callback){
        View view = LayoutInflater.from(activity).inflate(R.layout.bf, null);
        Button exit = view.findViewById(R.id.e5);
        Button agree = view.findViewById(R.id.dx);

        exit.setOnClickListener(v -> onDisagree());
        agree.setOnClickListener(v -> onAgree(activity, callback));
        applyClickableLinks(activity, view.findViewById(R.id.ws));
        return view;
    }

    /**
     * Both link phrases must occur in the view's current text. A missing phrase gives a start of
     * -1, which setSpan rejects.
     */
    public static void applyClickableLinks(Activity activity, TextView textView) {
        String userAgreementText = activity.getString(R.string.bm);
        String privacyPolicyText = activity.getString(R.string.bg);
        String fullText = textView.getText().toString();

        int agreementStart = fullText.indexOf(userAgreementText);
        int agreementEnd = agreementStart + userAgreementText.length();
        int policyStart = fullText.indexOf(privacyPolicyText);
        int policyEnd = policyStart + privacyPolicyText.length();

        SpannableString spannableString = new SpannableString(fullText);
        applyClickSpan(spannableString, privacyPolicySpan(activity), agreementStart, agreementEnd);
        applyClickSpan(spannableString, userAgreementSpan(activity), policyStart, policyEnd);
        applyLinkColor(activity, spannableString, agreementStart, agreementEnd);
        applyLinkColor(activity, spannableString, policyStart, policyEnd);

        textView.setText(spannableString);
        // Without a LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        textView.setMovementMethod(new LinkMovementMethod());
    }

    public static ClickableSpan userAgreementSpan(final Activity activity) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.start(activity, 1);
            }
        };
    }

    public static ClickableSpan privacyPolicySpan(final Activity activity) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.start(activity, 0);
            }
        };
    }

    public static void applyClickSpan(SpannableString spannableString, ClickableSpan span, int start, int end) {
        spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public static void applyLinkColor(Activity activity, SpannableString spannableString, int start, int end) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.bf));
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void onAgree(Activity activity, DismissCallback callback) {
        // The flag is written before the dialog is dismissed, so it is stored even if the callback
        // fails.
        PrefUtils.putBoolean("first_start", false);
        if(popup != null){
            popup.dismiss();
            popup = null;
        }
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public static void onDisagree() {
        EventTracker.track("fn_privacy_disagree", false);
        // System.exit ends the process at once, so nothing queued after this, including the
        // callback, ever runs.
        System.exit(0);
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
