package com.pelbedex.flexyandroid.api;

import android.text.TextUtils;

import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.MyGson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs one server call, with the establishment's public key or the customer's token, and hands its
 * result to an ApiInterface on the UI thread.
 */
public class ApiResponse<T> {

    private static final String LOGTAG = ApiResponse.class.getSimpleName();

    public static final String HEADER_COMPANY = "Company";
    public static final String HEADER_AUTHORIZATION = "Authorization";

    public static final String CALL_STATUS_SUCCESS = "success";
    public static final String CALL_STATUS_FAILURE = "failure";

    public static final String ERROR_CODE_NO_RESPONSE = "0";

    /**
     * The key choice of the call being enqueued. Retrofit builds the request inside enqueue, on
     * the calling thread, so the call factory reads it there.
     */
    private static final ThreadLocal<Boolean> usePublicKeyOfCall = new ThreadLocal<>();

    private static ApiService api;
    private static String apiServerUrl;

    private final boolean usePublicKey;

    public ApiResponse(boolean usePublicKey) {
        this.usePublicKey = usePublicKey;
    }

    /**
     * Error body of a refused call.
     */
    static class ApiError {
        String code;
        String message;
    }

    /**
     * The service on the server_url setting. It is built again when the setting has changed.
     */
    public static synchronized ApiService getApi() {
        String serverUrl = MyApp.getServerUrl();
        if (api == null || !serverUrl.equals(apiServerUrl)) {
            LogMe.i(LOGTAG, "Building the api on " + serverUrl);
            OkHttpClient client = new OkHttpClient();
            api = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .callFactory(request -> client.newCall(addHeaders(request)))
                    .addConverterFactory(GsonConverterFactory.create(MyGson.getGson()))
                    // Retrofit would otherwise call back on its own thread off Android.
                    .callbackExecutor(MyApp::executeOnUiThread)
                    .build()
                    .create(ApiService.class);
            apiServerUrl = serverUrl;
        }
        return api;
    }

    private static Request addHeaders(Request request) {
        Request.Builder builder = request.newBuilder();
        String companyCode = MyApp.getPrefKit().getCurrentCompanyCode();
        if (!TextUtils.isEmpty(companyCode))
            builder.header(HEADER_COMPANY, companyCode);
        String authorization = Boolean.TRUE.equals(usePublicKeyOfCall.get()) ? getPublicKey() : getCustomerToken();
        if (!TextUtils.isEmpty(authorization))
            builder.header(HEADER_AUTHORIZATION, authorization);
        return builder.build();
    }

    /**
     * The key stored when the company was chosen; before any choice (a single establishment), the
     * one of the loaded params.
     */
    private static String getPublicKey() {
        String publicKey = MyApp.getPrefKit().getCurrentPublicToken();
        if (TextUtils.isEmpty(publicKey)) {
            Param param = MyApp.getApiRepository().getLoadedParam();
            if (param != null)
                publicKey = param.getPublicAuthKey();
        }
        return publicKey;
    }

    private static String getCustomerToken() {
        CustomerCredentials customerCredentials = MyApp.getPrefKit().getCustomerCredentials();
        return customerCredentials == null ? null : customerCredentials.token;
    }

    public void customCall(Call<T> call, ApiInterface<T> callback) {
        // Set before anything builds the request: Retrofit builds it once and keeps it.
        usePublicKeyOfCall.set(usePublicKey);
        LogMe.i(LOGTAG, "Call " + call.request().url());
        try {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response.body());
                        callback.onComplete(CALL_STATUS_SUCCESS);
                    } else {
                        ApiError apiError = readError(response);
                        callback.onFailure(apiError.code, apiError.message);
                        callback.onComplete(CALL_STATUS_FAILURE);
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    LogMe.e(LOGTAG, "No answer from " + call.request().url(), t);
                    callback.onFailure(ERROR_CODE_NO_RESPONSE, null);
                    callback.onComplete(CALL_STATUS_FAILURE);
                }
            });
        } finally {
            usePublicKeyOfCall.remove();
        }
    }

    private static ApiError readError(Response<?> response) {
        ApiError apiError = null;
        try (ResponseBody errorBody = response.errorBody()) {
            if (errorBody != null)
                apiError = MyGson.getGson().fromJson(errorBody.string(), ApiError.class);
        } catch (Exception e) {
            LogMe.e(LOGTAG, "Unreadable error body", e);
        }
        if (apiError == null)
            apiError = new ApiError();
        if (TextUtils.isEmpty(apiError.code))
            apiError.code = String.valueOf(response.code());
        LogMe.e(LOGTAG, "Refused with status " + response.code() + " : code = " + apiError.code + " ; message = " + apiError.message);
        return apiError;
    }
}
