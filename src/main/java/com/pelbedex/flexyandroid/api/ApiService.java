package com.pelbedex.flexyandroid.api;

import com.pelbedex.flexyandroid.model.AppInfoCollection;
import com.pelbedex.flexyandroid.model.AuthenticatedUserToken;
import com.pelbedex.flexyandroid.model.Base;
import com.pelbedex.flexyandroid.model.BaseEntity;
import com.pelbedex.flexyandroid.model.BaseResponseOnAction;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.BookingAvailabilityChoiceResponse;
import com.pelbedex.flexyandroid.model.BookingCollection;
import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.model.BookingViewResponse;
import com.pelbedex.flexyandroid.model.CardRegistrationResponse;
import com.pelbedex.flexyandroid.model.Category;
import com.pelbedex.flexyandroid.model.Currency;
import com.pelbedex.flexyandroid.model.Customer;
import com.pelbedex.flexyandroid.model.CustomerPost;
import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.model.LoginRequest;
import com.pelbedex.flexyandroid.model.OptInOut;
import com.pelbedex.flexyandroid.model.Param;
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.model.SaleCollection;
import com.pelbedex.flexyandroid.model.Site;
import com.pelbedex.flexyandroid.model.Vat;
import com.pelbedex.flexyandroid.util.FirebaseTokenUtil;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.HistoryBookingVariables;
import com.pelbedex.flexyandroid.util.SalesVariables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The establishment server's calls, relative to the server_url setting; ApiResponse adds the
 * "Company" and "Authorization" headers.
 */
public interface ApiService {

    // ****************************************
    // Establishment data, loaded by ApiRepository into GlobalVariables (no Authorization needed)
    // ****************************************

    /** Params of all establishments: each a_* value is a list, one entry per company, when there
     * are several (see Param), a single value otherwise. */
    @GET("params")
    Call<Param> getParams();

    /** The establishment's app infos, one collection per code: "app" (androidMinVersion),
     * "website" (onlineBooking, payments, nbBookingWeeks, allowChooseHr, ...) and "gift"
     * (giftImageIds, giftMonthValidity, ...). */
    @GET("appinfos")
    Call<List<AppInfoCollection>> getAppInfos();

    /** The root category of an item type (101 services, 103 products, 104 cures, 105 loyalty
     * cards) with its sub-categories and their items of that type nested, as model Category
     * holds them. */
    @GET("categories/{type}")
    Call<Category> getRootCategory(@Path("type") int type);

    @GET("vats")
    Call<List<Vat>> getVats();

    @GET("currency")
    Call<Currency> getCurrency();

    @GET("site")
    Call<Site> getSite();

    /** The establishment's images (gift images among them, picked by the "gift" app info's
     * giftImageIds): {"id":12,"url":"http://127.0.0.1:8080/images/12","urlPreview":"..."}, full
     * urls on this server. Each image file is served at GET images/{id}. */
    @GET("images")
    Call<List<GlobalVariables.CompanyImage>> getCompanyImages();

    // ****************************************
    // Booking (establishment data; no Authorization needed)
    // ****************************************

    /** The staff able to do all the given services; a JSON null when choosing a professional is
     * not available for them. serviceIds is repeated: ?serviceIds=1&serviceIds=2 */
    @GET("humanresources")
    Call<List<HumanResource>> getHumanResources(@Query("serviceIds") List<Long> serviceIds);

    /** The free slots of the week starting on monday (yyyyMMdd), per day id (yyyyMMdd, the seven
     * days as keys, an empty list for a day without slots), for the given services and, when
     * hrId is given, that staff member only. Days before firstDay (yyyyMMdd) have no slots. */
    @GET("bookingtimes")
    Call<HashMap<String, List<BookingTime>>> getBookingTimes(@Query("monday") String monday,
                                                             @Query("firstDay") String firstDay,
                                                             @Query("serviceIds") List<Long> serviceIds,
                                                             @Query("hrId") Long hrId);

    /** PUBLIC. The booking view (prices, period, staff) of a chosen slot. */
    @POST("bookings/view")
    Call<BookingViewResponse> getBookingView(@Body BookingAvailabilityChoiceResponse bookingAvailabilityChoiceResponse);

    /** CUSTOMER. Stores the booking and its sale; answers them with the sale's resultPayIn. */
    @POST("bookings")
    Call<Booking> onlineSave(@Body Booking booking);

    /** CUSTOMER. Stores a modified future booking. */
    @POST("bookings/transaction")
    Call<BookingCollection> saveBookingTransaction(@Body BookingCollection bookingCollection);

    /** CUSTOMER. Removes an unpaid booking; a paid one is refused. */
    @DELETE("bookings/{bookingId}")
    Call<Void> deleteBooking(@Path("bookingId") String bookingId);

    // ****************************************
    // Sales and payment
    // ****************************************

    /** CUSTOMER. Stores the sales; answers them with their resultPayIn. */
    @POST("sales")
    Call<SaleCollection> saveTransaction(@Body SaleCollection saleCollection);

    /** CUSTOMER. A card registration for the customer (MangoPay). */
    @GET("customers/{customerId}/cardregistration")
    Call<CardRegistrationResponse> getCustomerCardRegistration(@Path("customerId") Long customerId);

    // ****************************************
    // Account
    // ****************************************

    /** PUBLIC. Checks email and password; answers {"token":"...","customerId":...,"companyCode":"..."},
     * the code of the establishment the customer belongs to (the app loads the customer's data only
     * while that establishment is the chosen one). */
    @POST("customers/login")
    Call<AuthenticatedUserToken> login(@Body LoginRequest loginRequest);

    /** PUBLIC. Creates the customer and answers as login; an email already used answers the code
     * 40901. */
    @POST("customers/register")
    Call<AuthenticatedUserToken> register(@Body RegisterCustomer registerCustomer);

    /** PUBLIC. Body with only email set; an unknown email is refused. */
    @POST("customers/forgotpassword")
    Call<BaseEntity> forgotPassword(@Body RegisterCustomer registerCustomer);

    /** CUSTOMER. Saves the customer's details. */
    @POST("customers/me")
    Call<BaseResponseOnAction> saveAccount(@Body RegisterCustomer registerCustomer);

    /** CUSTOMER. Saves the customer's opt-ins. */
    @POST("customers/me/optinout")
    Call<Base> postOptinOut(@Body OptInOut optInOut);

    /** CUSTOMER. The customer, its optInOut nested. */
    @GET("customers/me")
    Call<Customer> getCustomer();

    /** CUSTOMER. {"sales":[...],"cureItems":[...]}: the customer's sales (its loyalty cards among
     * their loyaltyCardItems) and the cure items it holds. */
    @GET("customers/me/sales")
    Call<SalesVariables> getSales();

    /** CUSTOMER. {"futureBookings":[...],"pastBookings":[...],"giftItems":[...]}. */
    @GET("customers/me/bookings")
    Call<HistoryBookingVariables> getHistoryBookings();

    // ****************************************
    // Reviews
    // ****************************************

    /** All posts of the establishment, with their moderation state (proAuthPublish). */
    @GET("posts")
    Call<List<CustomerPost>> getAllPosts();

    /** CUSTOMER. The customer's own posts. */
    @GET("customers/me/posts")
    Call<List<CustomerPost>> getCustomerPosts();

    /** CUSTOMER. Stores a post. */
    @POST("posts")
    Call<CustomerPost> setCustomerPosts(@Body CustomerPost customerPost);

    /** CUSTOMER. Multipart: the file part "flowFilename" (image.jpg, image/jpeg) and the text parts
     * of CustomerPost.requestBodyCustomerPost. Answers {"id":...}, the image then served at
     * GET images/{id}. */
    @Multipart
    @POST("images")
    Call<BaseEntity> uploadImage(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> parts);

    // ****************************************
    // Push token (FirebaseTokenUtil)
    // ****************************************

    /** This device and its push token (the key: a later post with the same token replaces it). */
    @POST("devices")
    Call<Base> postDeviceInfo(@Body FirebaseTokenUtil.DeviceInfo deviceInfo);

    /** Links the push token to a customer: {"token":"...","customerId":...}. */
    @POST("devices/customer")
    Call<Base> setCustomerForToken(@Body FirebaseTokenUtil.DeviceInfo deviceInfo);
}
