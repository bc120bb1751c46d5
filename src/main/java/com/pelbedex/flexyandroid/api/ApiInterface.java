package com.pelbedex.flexyandroid.api;

import androidx.annotation.Nullable;

import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

/**
 * Callback of ApiResponse.customCall. onSuccess or onFailure runs first, then onComplete, on the UI
 * thread. Only onSuccess has to be written; the failure path shows a toast by default.
 */
public abstract class ApiInterface<T> {

    private static final String LOGTAG = ApiInterface.class.getSimpleName();

    public static final String DEFAULT_ERROR_MESSAGE = "Une erreur est survenue, veuillez réessayer.";

    public abstract void onSuccess(T data);

    /**
     * Shows getSpecificErrorMessage(errorCode) when it is not null, otherwise the server's message,
     * otherwise a default one.
     */
    public void onFailure(String errorCode, @Nullable String errorMessage) {
        LogMe.e(LOGTAG, "Call failed : errorCode = " + errorCode + " ; errorMessage = " + errorMessage);
        String specificErrorMessage = getSpecificErrorMessage(errorCode);
        if (specificErrorMessage != null) {
            MyApp.toastOnUiThread(specificErrorMessage);
        } else if (errorMessage != null && !errorMessage.isEmpty()) {
            MyApp.toastOnUiThread(errorMessage);
        } else {
            MyApp.toastOnUiThread(DEFAULT_ERROR_MESSAGE);
        }
    }

    /**
     * The message for a server error code (e.g. "40901"), or null to use the default one.
     */
    public String getSpecificErrorMessage(String errorCode) {
        return null;
    }

    /**
     * Runs after onSuccess or onFailure, with ApiResponse.CALL_STATUS_SUCCESS or CALL_STATUS_FAILURE.
     */
    public void onComplete(String callStatus) {
    }
}
