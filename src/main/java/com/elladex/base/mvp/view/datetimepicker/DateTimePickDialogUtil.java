/*
 * Builds an AlertDialog holding a spinner DatePicker over a 24-hour TimePicker, both started from
 * the initial text and both reporting changes back to this object. Every change runs
 * updateDateTime, which copies the pickers into the shared calendar, reformats dateTime and
 * retitles the open dialog, so the OK listeners and getDialogTime always read the latest pick.
 * Both dialog methods go through showDialog and differ only in which string the OK button writes
 * to the TextView.
 */
package com.elladex.base.mvp.view.datetimepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.psv.mobile.phone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker dialog. The start time and the title use "yyyy年MM月dd日 HH:mm";
 * getDialogTime gives the picked time as "yyyy-MM-dd HH:mm:ss", the form its callers parse.
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {
    private static final String DIALOG_FORMAT = "yyyy\u5e74MM\u6708dd\u65e5 HH:mm";
    private static final String SHARE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private Context mContext;
    /**
     * Must match DIALOG_FORMAT to be read; anything else leaves the calendar as it was.
     */
    private String initDateTime;
    private String dateTime;
    /**
     * Null until the first dialog is shown, which updateDateTime checks before retitling.
     */
    private AlertDialog ad;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Shared by the pickers, the OK listeners and getDialogTime; until a dialog is shown it holds
     * the time this object was created.
     */
    private Calendar calendar = Calendar.getInstance();

    public DateTimePickDialogUtil(Context context, String initDateTime) {
        this.mContext = context;
        this.initDateTime = initDateTime;
    }

    /**
     * Shows the dialog; OK writes the picked time to inputDate. Callers may replace both button
     * listeners through setButton/setButton2 on the returned dialog.
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        return showDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                inputDate.setText(dateTime);
            }
        });
    }

    /**
     * Same dialog; OK writes the picked time to inputDate as "yyyy-MM-dd HH:mm:ss".
     */
    public void dateTimePicKDialogForShare(final TextView inputDate) {
        showDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Formats the calendar at click time, which the picker callbacks have kept equal
                // to the pick, so the text always ends in seconds 00.
                inputDate.setText(new SimpleDateFormat(SHARE_FORMAT, Locale.getDefault()).format(calendar.getTime()));
            }
        });
    }

    /**
     * Before any dialog is shown this reports the creation time of the object, seconds included.
     */
    public String getDialogTime() {
        return new SimpleDateFormat(SHARE_FORMAT, Locale.getDefault()).format(calendar.getTime());
    }

    private AlertDialog showDialog(DialogInterface.OnClickListener okListener) {
        try {
            calendar.setTime(new SimpleDateFormat(DIALOG_FORMAT, Locale.getDefault()).parse(initDateTime));
        } catch (ParseException e) {
            // An unreadable start time leaves the pickers at the current time.
            e.printStackTrace();
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Style 0 gives the spinner pickers, which fit in a dialog.
        datePicker = new DatePicker(mContext, null, 0);
        datePicker.setCalendarViewShown(false);
        // Passing this as listener makes every date change call updateDateTime; the pickers must
        // exist before updateDateTime reads them.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker = new TimePicker(mContext, null, 0);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(this);
        layout.addView(datePicker);
        layout.addView(timePicker);
        // Fills dateTime now so the dialog opens titled with the start time.
        updateDateTime();
        ad = new AlertDialog.Builder(mContext)
                .setTitle(dateTime)
                .setView(layout)
                .setPositiveButton(R.string.button_ok, okListener)
                .setNegativeButton(R.string.cancel, null)
                .show();
        return ad;
    }

    private void updateDateTime() {
        // DatePicker months are 0-based like Calendar's, so month index 2 (March) passes through
        // unchanged; seconds are forced to 0.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        dateTime = new SimpleDateFormat(DIALOG_FORMAT, Locale.getDefault()).format(calendar.getTime());
        if (ad != null) {
            ad.setTitle(dateTime);
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateDateTime();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        updateDateTime();
    }
}
