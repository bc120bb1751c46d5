/*
 * Applies shared view setup: window flags and a portrait lock for activities, fonts from a fixed
 * table of bundled typefaces, dp-to-pixel conversion, HTML text, and showing or hiding the soft
 * keyboard. The font setters take an index into fontIds, which the FONT_ constants name. Resources
 * come from MyApp.getContext().
 */
package com.pelbedex.flexyandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.pelbedex.flexyandroid.R;

public class ViewKit {

    /**
     * These values index fontIds, so their order must match the array's order.
     */
    public static final int FONT_LIGHT      = 0;
    public static final int FONT_REGULAR    = 1;
    public static final int FONT_SEMIBOLD   = 2;
    public static final int FONT_MEDIUM     = 3;

    private static final String LOGTAG = ViewKit.class.getCanonicalName();

    public static final int[] fontIds = {R.font.hindmadurai_light, R.font.hindmadurai_regular, R.font.hindmadurai_semibold, R.font.hindmadurai_medium};

    public static void onCreateCustom(CustomActivity activity) {
        // requestWindowFeature must run before the content view is set, so call this early in
        // onCreate.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (MyApp.shouldBeFullScreen()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Title removal and fullscreen still apply when portrait is skipped; only the orientation
        // lock is bypassed.
        if (MyApp.shouldSkipForcePortrait()) {return;}

        activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    public static void setFont(String fontName, TextView... texts) {
        for (TextView text : texts) {
            // Looks up a typeface by family name rather than from a bundled resource.
            text.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        }
    }

    public static void setFont(int fontIndex, TextView text) {
        text.setTypeface(getTypeface(fontIndex));
    }

    public static void setHint(EditText... editTexts) {
        for (EditText editText : editTexts) {
            setHint(editText);
        }
    }

    public static void setEditText(EditText... editTexts) {
        for (EditText editText : editTexts) {
            setEditText(editText);
        }
    }

    public static void setHint(EditText editText) {
    }

    public static void setEditText(EditText editText) {
    }

    public static void setLetterSpacing(TextView tv, float letterSpacing) {
        setLetterSpacing(tv, letterSpacing, tv.getTextSize());
    }

    private static void setLetterSpacing(TextView tv, float letterSpacing, float textSize) {
    }

    public static int toPx(float forDpSize) {
        Context context = MyApp.getContext();
        Resources r = context.getResources();
        // Scales by density and adds 0.5 before truncating, which rounds: 10 dp at density 2.625
        // gives 26.25 + 0.5, so 26 px.
        return (int) (forDpSize * r.getDisplayMetrics().density + 0.5f);
    }

    public static void setFontPassword(int fontIndex, EditText editText) {
        editText.setTypeface(getTypeface(fontIndex));
        PasswordTransformationMethod transMethod = new PasswordTransformationMethod();
        // Masks the typed characters with the password transformation after the font is set.
        editText.setTransformationMethod(transMethod);
    }

    public static void setFontSize(float textSize, TextView... texts) {
        for (TextView text : texts) {
            text.setTextSize(textSize);
        }
    }

    public static Typeface getTypeface(int fontIndex) {
        // Indices outside 0..3 throw ArrayIndexOutOfBoundsException.
        int fontId = fontIds[fontIndex];
        return ResourcesCompat.getFont(MyApp.getContext(), fontId);
    }

    public static Spanned fromHtml(String message) {
        Spanned result;
        // FROM_HTML_MODE_LEGACY is available from API 24; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(message);
        }
        return result;
    }

    public static void showOrHideKeyboard(Context context, final EditText editText, boolean show) {
        // A null context does nothing, so callers need no check.
        if (context == null){ return; }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                                 Context.INPUT_METHOD_SERVICE);

        if (show) {
            // The 100 ms delay lets the view take focus before showSoftInput, which needs a focused
            // view.
            editText.postDelayed(() -> {
                editText.requestFocus();
                imm.showSoftInput(editText, 0);
            }, 100);
        }
        else {
            // Hiding needs only the view's window token, so no delay is used.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                               Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getString(int idRes) {
        return MyApp.getContext().getResources().getString(idRes);
    }

    /**
     * Null and zero-length text both count as empty; whitespace does not.
     */
    public static boolean isEmpty(String text) { return text == null || text.length() == 0; }
}
