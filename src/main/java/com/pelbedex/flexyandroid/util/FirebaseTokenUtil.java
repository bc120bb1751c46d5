package com.pelbedex.flexyandroid.util;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelbedex.flexyandroid.BuildConfig;
import com.pelbedex.flexyandroid.api.ApiInterface;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.Base;

import retrofit2.Call;

/**
 * Sends the stored push token (PrefKit.getFirebaseToken()) to the server: with this device's info,
 * and linked to a customer after login or registration. The callback runs when the call has ended,
 * also when it failed or when no token is stored yet (then nothing is sent).
 */
public class FirebaseTokenUtil {

    private static final String LOGTAG = FirebaseTokenUtil.class.getSimpleName();

    public interface Callback {
        /**
         * @param firebaseToken the token sent, empty when none is stored
         */
        void onDone(String firebaseToken);
    }

    /**
     * Body of both calls; the token is the device's key on the server.
     */
    public static class DeviceInfo extends Base {
        public String token;
        public Long customerId;
        public String deviceType = "ANDROID";
        public String model = Build.MODEL;
        public String osVersion = Build.VERSION.RELEASE;
        public String appVersion = BuildConfig.VERSION_NAME;

        public DeviceInfo(String token, Long customerId) {
            this.token = token;
            this.customerId = customerId;
        }
    }

    public static void postDeviceInfo(Callback cb) {
        String firebaseToken = MyApp.getPrefKit().getFirebaseToken();
        if (TextUtils.isEmpty(firebaseToken)) {
            LogMe.i(LOGTAG, "No firebase token yet, no device info posted");
            cb.onDone(firebaseToken);
            return;
        }
        send(ApiResponse.getApi().postDeviceInfo(new DeviceInfo(firebaseToken, null)), firebaseToken, cb);
    }

    public static void setCustomerForToken(Long customerId, Callback cb) {
        String firebaseToken = MyApp.getPrefKit().getFirebaseToken();
        if (TextUtils.isEmpty(firebaseToken)) {
            LogMe.i(LOGTAG, "No firebase token yet, customer " + customerId + " not linked");
            cb.onDone(firebaseToken);
            return;
        }
        send(ApiResponse.getApi().setCustomerForToken(new DeviceInfo(firebaseToken, customerId)), firebaseToken, cb);
    }

    /**
     * Made with the public key: the customer's credentials are not stored yet when the token is
     * linked to it. A failure is only logged.
     */
    private static void send(Call<Base> call, String firebaseToken, Callback cb) {
        new ApiResponse<Base>(true).customCall(call, new ApiInterface<Base>() {
            @Override
            public void onSuccess(Base data) {
                LogMe.i(LOGTAG, "Firebase token sent");
            }

            @Override
            public void onFailure(String errorCode, @Nullable String errorMessage) {
                LogMe.e(LOGTAG, "Firebase token not sent : errorCode = " + errorCode + " ; errorMessage = " + errorMessage);
            }

            @Override
            public void onComplete(String callStatus) {
                cb.onDone(firebaseToken);
            }
        });
    }
}
