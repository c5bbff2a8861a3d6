/*
 * Mostly static helpers, plus a lazily created singleton through which showAlertDialog is reached.
 * The date methods all go through parse, which reads server timestamps with an English locale and
 * the device's default time zone. parse returns null on failure, and each caller picks its own
 * fallback: "", 0 or false.
 */
package com.bellelio.mia.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bellelio.mia.R;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: checks, dialogs, keyboard, unit conversion and the server's zone-less dates.
 */
public class CommonFunctions {

    /**
     * The pattern has no zone part, so SimpleDateFormat interprets these times in the device's
     * default time zone.
     */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static CommonFunctions instance;

    /**
     * Callbacks of the two buttons of showAlertDialog; the listener dismisses the dialog.
     */
    public interface AlertListener {
        void onNegative(DialogInterface dialog);

        void onPositive(DialogInterface dialog);
    }

    /**
     * Created on the first call and reused after that.
     */
    public static CommonFunctions getInstance() {
        if (instance == null) {
            instance = new CommonFunctions();
        }
        return instance;
    }

    /**
     * listener must be non-null, because each button's click handler calls it.
     */
    public void showAlertDialog(Context context, final AlertListener listener, String title, String message, String positiveText, String negativeText) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive(dialog);
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative(dialog);
                    }
                })
                .show();
    }

    public static boolean isNotNullNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * The checks of a new password, as at sign-up: given, at least 4 characters, confirmed. The
     * first field at fault shows why.
     */
    public static boolean isNewPasswordValid(EditText password, EditText confirmation) {
        // The checks run in order and only the first failure sets an error. "abc" fails the
        // 4-character minimum. "abcd" with confirmation "abce" puts the mismatch error on the
        // confirmation field.
        String pwd = password.getText().toString();
        Context context = password.getContext();
        if (!isNotNullNotEmpty(pwd)) {
            password.setError(context.getString(R.string.password_validation));
        } else if (pwd.length() < 4) {
            password.setError(context.getString(R.string.pwd_min_validation));
        } else if (!pwd.equals(confirmation.getText().toString())) {
            confirmation.setError(context.getString(R.string.pwd_mismatch));
        } else {
            return true;
        }
        return false;
    }

    public static boolean isEmailValid(String email) {
        // matches() requires the whole string to fit the pattern, so text with a trailing space is
        // rejected.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean checkInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that an active network exists; no request is sent to test it.
        return manager != null && manager.getActiveNetworkInfo() != null;
    }

    public static void showSnackBar(View anchor, String message) {
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).show();
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static ProgressDialog showProgressDialog(Activity activity) {
        return new ProgressDialog(activity);
    }

    public static int dpTopx(int dp) {
        // Uses the system display density rather than a Context's resources: 8 dp at density 2.75
        // gives round(22.0) = 22 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Capitalises the first letter of every word and lowers the rest; null stays null.
     */
    public static String capitalizeEveryWord(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        // startOfWord is true again only after a whitespace character. "hELLO wORLD" gives "Hello
        // World", while "jean-luc" gives "Jean-luc" because a hyphen does not start a word.
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            builder.append(startOfWord ? Character.toUpperCase(c) : Character.toLowerCase(c));
            startOfWord = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    public static String removeFirst(String text) {
        // Needs non-null text of at least one character, otherwise substring throws; "#abc" gives
        // "abc".
        return text.substring(1);
    }

    /**
     * Re-formats a date; gives "" when the date is null or does not match the input pattern.
     */
    public static String convertStringToDate(String date, String inPattern, String outPattern) {
        Date parsed = parse(date, inPattern);
        // Parses with the input pattern in English but formats with the device's default locale.
        return parsed == null ? "" : new SimpleDateFormat(outPattern, Locale.getDefault()).format(parsed);
    }

    public static String getDateScheduleFormat(String start, String end) {
        // A start at 14:05:00 and an end at 15:30:00 give "02:05 PM - 03:30 PM" in an English
        // locale. An unparseable side becomes "", leaving for example " - 03:30 PM".
        return convertStringToDate(start, SERVER_DATE_FORMAT, "hh:mm a") + " - " + convertStringToDate(end, SERVER_DATE_FORMAT, "hh:mm a");
    }

    public static String getTimeAgoExcludedZone(Context context, String isoDate) {
        Date parsed = parse(isoDate, SERVER_DATE_FORMAT);
        if (parsed == null) {
            return "";
        }
        // Works at a resolution of one minute; past and future times both get a phrase relative to
        // the current time.
        return DateUtils.getRelativeTimeSpanString(parsed.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static long getMillisecondsFromString(String date) {
        Date parsed = parse(date, SERVER_DATE_FORMAT);
        // Returns 0 when the date is null or does not match, so callers cannot tell that case from
        // the epoch itself.
        return parsed == null ? 0 : parsed.getTime();
    }

    public static boolean isLiveNow(String start, String end) {
        Date startDate = parse(start, SERVER_DATE_FORMAT);
        Date endDate = parse(end, SERVER_DATE_FORMAT);
        long now = System.currentTimeMillis();
        // The start is inclusive and the end exclusive: at exactly the end time this is false. An
        // unparseable start or end also gives false.
        return startDate != null && endDate != null && startDate.getTime() <= now && now < endDate.getTime();
    }

    public static boolean isNowOrFuture(String endTime) {
        Date endDate = parse(endTime, SERVER_DATE_FORMAT);
        // Inclusive of the end moment; a null or unparseable time gives false.
        return endDate != null && endDate.getTime() >= System.currentTimeMillis();
    }

    private static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            // A new formatter on each call, so no SimpleDateFormat instance is shared between
            // threads. DateFormat.parse(String) need not consume the whole string, so trailing
            // text such as ".000Z" after the seconds is ignored.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
