/*
 * Gathers static helpers used across the app: list casts and slicing, logging assertions, JSON via
 * Gson, intents for dialing, the store, the browser and mail, network reachability checks, and
 * Yes/No or Ok dialog builders. Each dialog overload resolves its text, directly or through
 * MyApp.getResourceString, and funnels into the seven-argument getAlertDialog, which wires the
 * callbacks. The methods keep no state, and the network checks block the calling thread.
 */
package com.pelbedex.flexyandroid.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.model.PayableObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Util {

    private static final String LOGTAG = Util.class.getSimpleName();

    /**
     * The host and port that isInternetAvailable opens a TCP connection to; isInternetAvailablev1
     * pings the same host.
     */
    public static final String HOST_TO_CHECK_INTERNET = "8.8.8.8";
    public static final int PORT_TO_CHECK_INTERNET = 53;

    public static <T, F> List<T> castList(List<F> input) {
        // Null input gives null rather than an empty list.
        if (input == null) {
            return null;
        }

        List<T> result = new ArrayList<>();

        for (F objet : input) {
            // The cast is unchecked and erased at run time, so a wrong element type fails later,
            // where the element is used, not here. The elements are copied into a new list.
            result.add((T) objet);
        }

        return result;
    }

    public static <T extends PayableObject> ArrayList<PayableObject> castListToPayableObjects(List<T> input) {
        ArrayList<PayableObject> list = new ArrayList<>();
        // Copies into a new list typed as the supertype, which a List<T> cannot be passed as
        // directly.
        for (T item : input) {
            list.add(item);
        }
        return list;
    }

    /**
     * Utilisez la méthode subList qui ne crée pas un tableau et ne copie pas les éléments.
     * Offre une vue efficace de la sous-liste.
     */
    public static <T> List<T> getFirstElements(List<T> list, int n) {
        // Clamps n to the size, so a 3-element list with n = 5 returns all three; a negative n
        // throws. The returned view shares the backing list, so writes through it change the
        // original.
        if (list.size() < n) {
            n = list.size();
        }
        return list.subList(0, n);
    }

    public static void assertTrue(boolean value, boolean handleDebugException) {
        assertTrue(value,"Condition should be true !", handleDebugException);
    }

    public static void assertTrue(boolean value) {
        assertTrue(value,"Condition should be true !", true);
    }

    public static void assertTrue(boolean value, String message) {
        assertTrue(value,message, true);
    }

    public static void assertTrue(boolean value, String message, boolean handleDebugException) {
        // A false condition is always logged. It throws only when handleDebugException is true,
        // which the overloads without that flag choose.
        if (!value) {
            LogMe.e(LOGTAG, message);
            if (handleDebugException) {
                throw new RuntimeException(message);
            }
        }
    }

    public static void assertEqual(Object computed, Object expected) {
        // Calls equals on computed, so computed must not be null; expected may be.
        assertTrue(computed.equals(expected), "Computed (" + computed + ") <> expected (" + expected + ")");
    }

    public static void assertEqual(Object computed, Object expected, String message) {
        assertTrue(computed.equals(expected), message);
    }

    public static String getPrettyJson(Object obj) {
        var builder = new GsonBuilder();
        var gson    = builder.setPrettyPrinting().create();
        return gson.toJson(obj);
    }

    public static boolean getBoolean(String s) {
        // Matches case-sensitively and exactly: only "true" gives true, "True" gives false, and a
        // null string throws.
        return s.equals("true");
    }

    public static float getFloat(String s) {
        // Throws NumberFormatException on non-numeric text; unlike StringKit.parseFloat, it does
        // not accept commas.
        return Float.parseFloat(s);
    }

    public static int getInt(String s) {
        return Integer.parseInt(s);
    }

    /////////////////////////// GSON ////////////////////////////

    public static <T> T fromJson(String json, Class<T> classe) {
        T result = null;
        Gson gson = new Gson();
        try {
            // Any failure, including malformed JSON, is logged with the text and turned into a
            // null result, so callers must check for null.
            result = gson.fromJson(json, classe);
        }
        catch (Exception e) {
            LogMe.e(LOGTAG, "Cannot get object from json : " + json, e);
        }

        return result;
    }

    ////////////////////////// INTENT //////////////////////////

    public static void phone(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public static void playStore(Context context) {
        final String appId = context.getPackageName();
        try {
            // Tries the store app's market scheme first; if no app handles it, the catch opens the
            // same details page in a browser.
            context.startActivity(
                   new Intent(
                   Intent.ACTION_VIEW,
                   Uri.parse("market://details?id=" + appId)
            ));
        }
        catch (ActivityNotFoundException e) {
            LogMe.e(LOGTAG, "Coult not find activity market = ", e);
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appId)
            ));
        }
    }

    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendMail(Fragment fragment, String mail) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The rfc822 type limits the chooser to mail apps; if none is installed, a toast asks the
        // user to install one.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});

        try{
            fragment.startActivity(Intent.createChooser(intent, "Choisir votre client de messagerie"));
        }
        catch (ActivityNotFoundException e) {
            LogMe.e(LOGTAG, "No mail client", e);
            MyApp.toastOnUiThread("Merci de bien vouloir installer un client de messagerie pour pouvoir envoyer des mails");
        }
    }

    ////////////////////// Networking ////////////////////////

    public static boolean isInternetAvailablev0() {
        try {
            // Counts a successful name lookup as connectivity; any lookup error returns false.
            final InetAddress address = InetAddress.getByName("www.google.com");
            final String ipAddr = address.toString();
            LogMe.i(LOGTAG, "isInternetAvailable = " + ipAddr);
            if (ipAddr.equals("")) {
                return false;
            }
            else {
                return true;
            }
        }
        catch (Exception e) {
            LogMe.e(LOGTAG, "Could not connect to internet : ", e);
            return false;
        }
    }

    public static boolean isInternetAvailablev1() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Runs a single ping and blocks until the process exits. Exit code 0 means the host
            // answered, and I/O or interruption errors give false.
            Process  mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 " + HOST_TO_CHECK_INTERNET);
            int mExitValue = mIpAddrProcess.waitFor();
            if(mExitValue == 0){
                return true;
            }
            else{
                return false;
            }
        }
        catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }
        return false;
    }

    public static boolean isInternetAvailable(int timeout) {
        try (Socket sock = new Socket()) {
            SocketAddress socketAddress = new InetSocketAddress(HOST_TO_CHECK_INTERNET, PORT_TO_CHECK_INTERNET);

            // Blocks for up to timeout milliseconds. A successful TCP connect means reachable, and
            // any IOException, including a timeout, means not. Android rejects network calls on
            // the main thread, so call this from a background thread.
            sock.connect(socketAddress, timeout);
            sock.close();

            return true;
        } catch (IOException e) { return false; }
    }

    public static <T> String dump(List<T> list) {
        // Null gives null; deepToString also expands nested arrays inside the elements.
        return (list == null) ? null : Arrays.deepToString(list.toArray());
    }

    ////////////////////// ALERT DIALOG //////////////////////////////

    public static AlertDialog.Builder getAlertDialog(Context context,
                                                     final String message,
                                                     final Runnable onClickYes,
                                                     final Runnable onClickNo,
                                                     final Runnable onCancel,
                                                     final String titleYes,
                                                     final String titleNo
                                                     ) {
        LogMe.d(LOGTAG, "Show dialog with message " + message);

        // One listener serves both buttons and switches on which; null callbacks are skipped, so a
        // button can simply dismiss.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    if (onClickYes != null) {
                        onClickYes.run();
                    }
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    // No button clicked
                    if (onClickNo != null) {
                        onClickNo.run();
                    }
                    break;
            }
        };

        // Fires when the dialog is cancelled rather than answered, for example by the back button.
        DialogInterface.OnCancelListener onCancelListener = dialog -> {
            if (onCancel != null) {
                onCancel.run();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setNegativeButton(titleNo, dialogClickListener)
                .setPositiveButton(titleYes, dialogClickListener)
                .setOnCancelListener(onCancelListener);

        // Returns the builder without showing it; the caller must still call show() or create().
        return builder;
    }

    public static AlertDialog.Builder getAlertDialog(Context context,
                                                     int res,
                                                     final Runnable onClickYes,
                                                     final Runnable onClickNo,
                                                     final Runnable onCancel,
                                                     final String titleYes,
                                                     final String titleNo
    ) {
        // Resolves the string resource and delegates to the variant that takes a message.
        return getAlertDialog(context,
                              MyApp.getResourceString(res),
                              onClickYes,
                              onClickNo,
                              onCancel,
                              titleYes,
                              titleNo);
    }

    public static AlertDialog.Builder getAlertDialog(Context context,
                                                     String message,
                                                     Runnable onClickYes,
                                                     Runnable onClickNo) {
        // Defaults the button titles to Oui and Non and sets no cancel callback.
        return getAlertDialog(context, message, onClickYes, onClickNo, null, "Oui", "Non");
    }

    public static AlertDialog.Builder getOkDialog(Context context, String message, Runnable onClickOk) {
        // Sets a single positive button; the negative title is null and no No or cancel callback
        // is set.
        return getAlertDialog(context, message, onClickOk, null, null, "Ok", null);
    }

    public static AlertDialog.Builder getOkDialog(Context context, String message) {
        return getOkDialog(context, message, null);
    }

    public static AlertDialog.Builder getOkDialog(Context context, int res) {
        return getOkDialog(context, MyApp.getResourceString(res));
    }

    public static AlertDialog.Builder getOkDialog(Context context, int res, Runnable onClickOk) {
        return getOkDialog(context, MyApp.getResourceString(res), onClickOk);
    }

    public static AlertDialog.Builder getAlertDialog(Context context,
                                                     String message,
                                                     Runnable onClickYes) {
        return getAlertDialog(context, message, onClickYes, null);
    }

    public static AlertDialog.Builder getAlertDialog(Context context,
                                                     int res,
                                                     Runnable onClickYes,
                                                     Runnable onClickNo) {
        return getAlertDialog(context, MyApp.getResourceString(res), onClickYes, onClickNo);
    }

    public static AlertDialog.Builder getAlertDialog(Context context,
                                                     int res,
                                                     Runnable onClickYes) {
        return getAlertDialog(context, res, onClickYes, null);
    }

    ///////////////////////////////////////////

    public static void goToActivity(Context  context, Class classe) {
        Intent intent = new Intent(context, classe);
        // CLEAR_TASK with NEW_TASK finishes the current task's activities, so the target becomes
        // the new root with nothing to go back to. NEW_TASK also lets a non-activity context start
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void testSleep(int ms) {
        // Any exception, including an interrupt, is swallowed, so the caller never learns the
        // sleep was interrupted.
        try { Thread.sleep(ms); }
        catch (Exception e) { }
    }
}
