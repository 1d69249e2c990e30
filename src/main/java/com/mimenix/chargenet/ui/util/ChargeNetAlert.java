package com.mimenix.chargenet.ui.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mimenix.chargenet.R;
import com.mimenix.chargenet.dto.News;
import com.mimenix.chargenet.ui.adapter.PopUpRecyclerAdapter;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every dialog of the app. Nothing is shown on an activity that is finishing.
 */
public class ChargeNetAlert {

    /**
     * Weak keys mean a spinner entry does not keep a destroyed activity alive. An entry lasts
     * until hideProgressBar or collection.
     */
    private static final Map<Activity, AlertDialog> progressDialogs = new WeakHashMap<>();

    /**
     * A message with a single OK button that closes it.
     */
    public static void show(Activity activity, String title, String message) {
        // Unlike the longer overloads, this one needs a non-null activity, as its OK label is read
        // before any check.
        show(activity, title, message, activity.getString(R.string.ok), (dialog, which) -> dialog.dismiss());
    }

    public static void show(Activity activity, String title, String message, String positiveText,
                            DialogInterface.OnClickListener positive) {
        // A null negativeText gives a dialog with the positive button only.
        show(activity, title, message, positiveText, null, positive, null);
    }

    /**
     * A message with two buttons; the negative one is left out when negativeText is null.
     */
    public static void show(Activity activity, String title, String message, String positiveText, String negativeText,
                            DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positive);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negative);
        }
        builder.show();
    }

    /**
     * The news, one page each in a horizontal list; onClosed is called once the popup is gone,
     * by which time every page shown has been marked seen by the adapter.
     */
    public static void showPopUpAlert(Activity activity, List<News> newsList, IAlertCallback onClosed) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Inflated without a parent, since the dialog supplies its own container.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_pop_up, null);
        RecyclerView recyclerView = view.findViewById(R.id.pop_up_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper stops each scroll on one whole page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new PopUpRecyclerAdapter(newsList, activity));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(activity.getString(R.string.alert_close), (alertDialog, which) -> alertDialog.dismiss())
                .create();
        // The listener is on the dialog, so onClosed also runs when back or an outside tap closes
        // the popup, not only the button.
        dialog.setOnDismissListener(alertDialog -> onClosed.onComplete());
        dialog.show();
    }

    /**
     * Asks for the RFID card number; onSubmit gets the number entered as its first value.
     */
    public static void showRFIDAlert(Activity activity, IAlertCallback onSubmit, DialogInterface.OnClickListener onCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_rfid, null);
        EditText txtRfid = view.findViewById(R.id.txt_rfid);

        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.alert_rfid_title))
                .setMessage(activity.getString(R.string.alert_rfid_message))
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.submit), (dialog, which) -> {
                    dialog.dismiss();
                    // Surrounding spaces are dropped; an empty box reaches onSubmit as empty text.
                    onSubmit.onComplete(txtRfid.getText().toString().trim());
                })
                .setNegativeButton(activity.getString(R.string.cancel), onCancel)
                .show();
    }

    /**
     * Asks the user to rate the app; onRate runs when they agree.
     */
    public static void showRateAppAlert(Activity activity, DialogInterface.OnClickListener onRate) {
        show(activity, activity.getString(R.string.alert_rate_app_title), activity.getString(R.string.alert_rate_app_message),
                activity.getString(R.string.alert_rate_now), activity.getString(R.string.alert_not_now),
                onRate, (dialog, which) -> dialog.dismiss());
    }

    /**
     * Tells that the charge is complete and asks for a rating of the charge point; onRate gets the
     * number of stars (a whole number, as a string) as its first value.
     */
    public static void showChargeCompleteAlert(Activity activity, IAlertCallback onRate, DialogInterface.OnClickListener onCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_charge_complete, null);
        RatingBar ratingBar = view.findViewById(R.id.rating_bar);

        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.charge_complete))
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.submit), (dialog, which) -> {
                    dialog.dismiss();
                    // Half stars round up, so 3.5 is sent as "4".
                    onRate.onComplete(String.valueOf(Math.round(ratingBar.getRating())));
                })
                .setNegativeButton(activity.getString(R.string.cancel), onCancel)
                .show();
    }

    /**
     * Offers the gallery or the camera as the source of a picture.
     */
    public static void showImagePicker(Activity activity, DialogInterface.OnClickListener gallery,
                                       DialogInterface.OnClickListener camera, DialogInterface.OnClickListener cancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String[] sources = {activity.getString(R.string.alert_gallery), activity.getString(R.string.alert_camera)};
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.alert_image_picker_title))
                .setItems(sources, (dialog, which) -> (which == 0 ? gallery : camera).onClick(dialog, which))
                .setNegativeButton(activity.getString(R.string.cancel), cancel)
                .show();
    }

    /**
     * A spinner over the activity that blocks input until hideProgressBar; at most one per activity.
     */
    public static void showProgressBar(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = progressDialogs.get(activity);
        // A spinner that is still showing is kept. One closed some other way is replaced below.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setView(R.layout.dialog_progress)
                .setCancelable(false)
                .create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        // Stored only after show, so the map never holds a dialog that was not shown.
        progressDialogs.put(activity, dialog);
    }

    public static void hideProgressBar(Activity activity) {
        // Removed first, so the entry goes even when the dialog is already closed. With no spinner
        // this does nothing.
        AlertDialog dialog = progressDialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
