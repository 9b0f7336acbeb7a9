/*
 * Shows a dialog for editing the monthly traffic total stored under month_total_traffic.
 * showTrafficDialog builds the view, creates the dialog and shows it 304 dp wide. When a positive
 * number is confirmed, it is saved, the callback runs and the dialog closes. The dialog and the
 * input field sit in static fields shared by every call, so dismiss clears both, and a second
 * dialog overwrites the first one's references.
 */
package com.telrirel.safeassistant;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class TrafficLimitDialog {

    public static DialogHelper2 dialog;
    public static EditText trafficInput;

    public interface Callback2 {
        void onConfirmed();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (trafficInput != null) {
            trafficInput = null;
        }
    }

    public static View createDialogView(Activity activity, Callback2 callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.bc, null, false);
        trafficInput = view.findViewById(R.id.gz);
        // String.valueOf always prints a float with a decimal point, so a stored 10 shows as 10.0.
        trafficInput.setText(String.valueOf(PrefUtils.getFloat("month_total_traffic")));
        Button negative = view.findViewById(R.id.dy);
        Button positive = view.findViewById(R.id.eg);

        positive.setOnClickListener(v -> confirmTraffic(activity, trafficInput, callback));

        negative.setOnClickListener(v -> dismiss());

        return view;
    }

    public static void confirmTraffic(Activity activity, EditText input, Callback2 callback) {
        Editable content = input.getText();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Non-numeric text such as "." counts as NaN, so the check below rejects it like other
        // invalid values.
        float traffic;
        try {
            traffic = Float.parseFloat(content.toString());
        } catch (NumberFormatException e) {
            traffic = Float.NaN;
        }
        // Written as !(traffic > 0) so that zero, negative values and NaN all fail: 0, -5 and NaN
        // show the toast, while 2.5 passes.
        if (!(traffic > 0)) {
            Toast.makeText(activity, R.string.br, Toast.LENGTH_LONG).show();
            return;
        }

        // The value is saved before the callback runs, so the callback can already read the new
        // total.
        PrefUtils.putFloat("month_total_traffic", traffic);
        callback.onConfirmed();
        dismiss();
    }

    public static void showTrafficDialog(Activity activity, Callback2 callback) {
        View contentView = createDialogView(activity, callback);
        dialog = DialogHelper2.create(activity);
        // A null dialog ends the call before anything is shown.
        if (dialog == null) {
            return;
        }
        // Once the dialog is shown, the keyboard is requested 100 ms later for trafficInput as the
        // static field holds it at that moment.
        dialog.setOnShowListener(
                dialog -> ThreadUtils.postDelayed(
                        () -> {
                            AssistantUtils.showSoftKeyboard(
                                    activity,
                                    trafficInput
                            );
                        },
                        100L
                )
        );
        dialog.showView(
                contentView,
                DensityUtils.dp2px(304f),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

}
