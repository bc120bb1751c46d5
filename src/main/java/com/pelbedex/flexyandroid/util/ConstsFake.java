/*
 * Supplies sample data for tests and manual runs: fixed customer, service and product identifiers,
 * day ids and credentials, plus builders that read live catalogue state from a GlobalVariables
 * instance. Several constants are picked once, at class initialization, from the value
 * MyApp.shouldFakeToken() returns at that moment, so later changes to that value do not affect
 * them. The lookup helpers walk the items of a type and return the first match. getGiftItem and
 * getBookingViewResponse build on such a match to produce request or response objects. Every
 * member is static and the methods cache nothing between calls.
 */
package com.pelbedex.flexyandroid.util;

import com.pelbedex.flexyandroid.model.BaseItem;
import com.pelbedex.flexyandroid.model.BookingServiceAvailability;
import com.pelbedex.flexyandroid.model.BookingViewResponse;
import com.pelbedex.flexyandroid.model.GiftItem;
import com.pelbedex.flexyandroid.model.ImageInterface;
import com.pelbedex.flexyandroid.model.LoyaltyCard;
import com.pelbedex.flexyandroid.model.MyTime;
import com.pelbedex.flexyandroid.model.Period;
import com.pelbedex.flexyandroid.model.Product;
import com.pelbedex.flexyandroid.model.RegisterCustomer;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.model.Vat;
import com.mangopay.android.sdk.model.MangoCard;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Class to mock some data
 */
public class ConstsFake {

    private static final String LOGTAG = ConstsFake.class.getSimpleName();

    // ****************************************
    // USED FOR TESTS
    // ****************************************

    public static final String CUSTOMER_EMAIL_1 = "pts2.value@test.com";
    public static final String CUSTOMER_EMAIL_DEFAULT = "customer17@shop.example";
    public static final String CUSTOMER_PASSWORD_1 = "YOUR_PASSWORD_1";

    public static final String CUSTOMER_EMAIL_LOYALTY_1 = "sub.pourcent@test.com";
    public static final String CUSTOMER_EMAIL_LOYALTY_2 = "pts4.pourcent@test.com";
    public static final String CUSTOMER_EMAIL_LOYALTY_3 = "pts2.value@test.com";
    public static final String CUSTOMER_EMAIL_LOYALTY_4 = "nbsales.pourcent@test.com";
    public static final String CUSTOMER_EMAIL_LOYALTY_5 = "nbsales.value@test.com";

    public static final String DAY_ID_DEFAULT = "20181015";
    public static final String DAY_ID_TIME_DISCOUNT = "20181019";

    // Customers

    public static final long CUSTOMER_ID_1_ERIC = 6265747131072512L;
    public static final long CUSTOMER_ID_1_BENJAMIN = 4966816279429120L;
    public static final long CUSTOMER_ID_2 = 0;

    public static final String CUSTOMER_TOKEN_ERIC = "YOUR_CUSTOMER_TOKEN_1";
    public static final String CUSTOMER_TOKEN_BENJAMIN = "YOUR_CUSTOMER_TOKEN_2";
    /**
     * Evaluated once when the class loads: a shouldFakeToken() result of 1 selects the first
     * customer token, and any other result selects the second.
     */
    public static final String DEPRECATED_CUSTOMER_TOKEN = MyApp.shouldFakeToken() == 1 ?
            CUSTOMER_TOKEN_ERIC :
            CUSTOMER_TOKEN_BENJAMIN;

    // Services

    public static final long SERVICE_ID_1_BENJAMIN = 4796910997078016L;
    public static final long SERVICE_ID_1_BOOKABLE = 5681034041491456L;
    public static final long SERVICE_ID_2_BOOKABLE_WITH_DISCOUNT = 5708323928145920L;
    public static final long SERVICE_ID_3_ADVANCEABLE = 5139217877303296L;
    public static final long SERVICE_ID_4_ADVANCEABLE_WITH_DISCOUNT = 5630121163620352L;
    public static final long SERVICE_ID_5_WITH_SUBBOOKING = 4861850164396032L;

    // Tokens

    public static final String TOKEN_DEV_ERIC = "YOUR_DEV_TOKEN_1";
    public static final String TOKEN_DEV_BENJAMIN = "YOUR_DEV_TOKEN_2";
    public static final String TOKEN_DEV_OTHER = "YOUR_DEV_TOKEN_3";

    /**
     * Three-way choice made at class load: 1 selects the first dev token above, 2 the second, and
     * any other value the third. shouldFakeToken() may be called twice here.
     */
    public static final String TOKEN_DEV = MyApp.shouldFakeToken() == 1 ?
            TOKEN_DEV_ERIC :
            MyApp.shouldFakeToken() == 2 ?
                    TOKEN_DEV_BENJAMIN :
                    TOKEN_DEV_OTHER;

    /**
     * Falls back to TOKEN_DEV only when the customer token chosen above is an empty string. It
     * relies on DEPRECATED_CUSTOMER_TOKEN being initialized first, which its earlier position in
     * the class guarantees.
     */
    public static final String DEPRECATED_FAKE_AUTHORIZATION_TOKEN = DEPRECATED_CUSTOMER_TOKEN.length() > 0 ?
            DEPRECATED_CUSTOMER_TOKEN :
            TOKEN_DEV;

    /**
     * Boxed Long so the ids can be null. Both are null here, so HUMAN_RESOURCE_ID_1 is null on
     * either branch and must not be unboxed into a long.
     */
    public static final Long HUMAN_RESOURCE_ID_1_ERIC = null;
    public static final Long HUMAN_RESOURCE_ID_1_BENJAMIN = null;

    /**
     * Same rule as the customer token: 1 selects the first customer id, anything else the second.
     */
    public static final long DEPRECATED_CUSTOMER_ID_1 = MyApp.shouldFakeToken() == 1 ?
            CUSTOMER_ID_1_ERIC :
            CUSTOMER_ID_1_BENJAMIN;

    public static final Long HUMAN_RESOURCE_ID_1 = MyApp.shouldFakeToken() == 1 ?
            HUMAN_RESOURCE_ID_1_ERIC :
            HUMAN_RESOURCE_ID_1_BENJAMIN;

    /**
     * With a result of 1 this is the bookable service id; any other result picks the first id in
     * the services group instead.
     */
    public static final long SERVICE_ID_1 = MyApp.shouldFakeToken() == 1 ?
            SERVICE_ID_1_BOOKABLE :
            SERVICE_ID_1_BENJAMIN;

    /**
     * One instance each, created at class load and shared by every caller for the life of the
     * class.
     */
    public static final Service SERVICE_1 = new Service("Service 1", 10, 20, 4978089688825856L);
    public static final Service SERVICE_2 = new Service("Service 2", (float) 15.0, 25, 4988718302625792L);
    public static final Service SERVICE_3 = new Service("Service 3", (float) 25.0, 30, 0);

    public static final Product PRODUCT_1 = new Product(6027530528096256L,"Produit 1", 5, 5633049995771904L);
    public static final Product PRODUCT_2 = new Product(6487597828276224L, "Carte de fidélité Demo", 11.99f, 5129651749912576L);

    /**
     * Returns null when the type has no visible items. Callers must handle that.
     */
    public static BaseItem getFirstVisibleItem(GlobalVariables globalVariables, int type) {
        List<BaseItem> visibleItems = globalVariables.getAllVisibleItems(type);
        return visibleItems.isEmpty() ?
                null :
                visibleItems.get(0);
    }

    /**
     * The cast assumes every visible item of the product type is a Product. A null from an empty
     * category passes through the cast unchanged.
     */
    public static Product getProduct(GlobalVariables globalVariables) {
        BaseItem baseItem = getFirstVisibleItem(globalVariables, GlobalVariables.TYPE_PRODUCT);
        return (Product) baseItem;
    }

    /**
     * Overload with no filters: returns the first visible loyalty-card item, or null when there is
     * none, and throws a ClassCastException if that item is not a LoyaltyCard.
     */
    public static LoyaltyCard getLoyaltyCard(GlobalVariables globalVariables) {
        BaseItem baseItem = getFirstVisibleItem(globalVariables, GlobalVariables.TYPE_LOYALTY_CARD);
        return (LoyaltyCard) baseItem;
    }

    /**
     * Returns the first visible service that is bookable on the web site, or null if none is. Any
     * non-Service item among them throws a ClassCastException.
     */
    public static Service getService(GlobalVariables globalVariables) {
        // Visits items in the order getAllVisibleItems returns them, so the first bookable one
        // wins.
        for (BaseItem baseItem: globalVariables.getAllVisibleItems(GlobalVariables.TYPE_SERVICE)) {
            Service service = (Service)baseItem;
            if (service.isBookableOnWebSite) {
                return service;
            }
        }
        return null;
    }

    /**
     * Builds one of four gift shapes from two flags: isSendToMyEmail picks email versus delivery,
     * and isService picks a service versus a fixed amount of 50. The service comes from getService
     * and may be null when no visible service is bookable; it is passed to the factory as is.
     */
    public static GiftItem getGiftItem(GlobalVariables globalVariables, boolean isService, boolean isSendToMyEmail, boolean isSendToContact) {
        Service service = getService(globalVariables);

        List<ImageInterface> items = globalVariables.filterImages(globalVariables.getImageIds());
        // Checked before any flag is read, so with no images every combination returns null,
        // including delivery gifts that never use the image.
        if (items.isEmpty()) {
            return null;
        }
        String image = items.get(0).getUrl();

        GiftItem giftItem;
        if (isSendToMyEmail) {
            // Service or amount
            if (isService) {
                giftItem = GiftItem.createGiftItemServiceEmail(service, "Message title", "Message");
            }
            else {
                giftItem = GiftItem.createGiftItemAmountEmail(50, "Message title", "Message", image);
            }
            // Only consulted in the email branch: true addresses the gift to the current customer,
            // false to a fixed other recipient.
            if (isSendToContact) {
                giftItem.setSendToMyEmail(globalVariables.customer);
            }
            else {
                giftItem.setSendToOtherEmail("Nom", "Prénom", "otheremail@test.com");
            }
        }
        else {
            // Delivery gifts ignore isSendToContact and the image URL.
            if (isService) {
                giftItem = GiftItem.createGiftItemServiceDelivery(service, "Message title");
            }
            else {
                giftItem = GiftItem.createGiftItemAmountDelivery(50, "Message title");
            }
        }
        return giftItem;
    }

    /**
     * Searches the full item list of the root loyalty-card category, not only visible items, and
     * returns the first card whose type and goalType both match. equals is called on the card's
     * fields, so a card with a null type or goalType throws a NullPointerException before later
     * cards are checked.
     */
    public static LoyaltyCard getLoyaltyCard(GlobalVariables globalVariables, String cardType, String goalType) {
        List<BaseItem> items = globalVariables.getRootCategory(GlobalVariables.TYPE_LOYALTY_CARD).getItemList(GlobalVariables.TYPE_LOYALTY_CARD);
        for (BaseItem item: items) {
            LoyaltyCard loyaltyCard = (LoyaltyCard)item;
            if (loyaltyCard.type.equals(cardType) && loyaltyCard.goalType.equals(goalType) ) {
                return loyaltyCard;
            }
        }
        // A missing match is an error rather than a null; the message lists every item searched.
        throw new RuntimeException("Could not find a card with cardType = " + cardType + " ; goalType = " + goalType + " in " + Arrays.deepToString(items.toArray()));
    }

    /**
     * Fakes a server answer for one slot that starts at 10:00 and lasts the service's calculated
     * duration, truncated to whole minutes. For 90 minutes, hFin = 90 / 60 + 10 = 11 and minFin =
     * 90 % 60 + 0 = 30, giving 10:00 to 11:30. Because the start minute is 0, minFin always stays
     * below 60.
     */
    public static BookingViewResponse getBookingViewResponse(Service service, String dayId) {
        BookingViewResponse bookingViewResponse = new BookingViewResponse();
        int dureeMin = (int) service.getCalculatedDuration();

        int hDebut = 10;
        int minDebut = 0;

        int hFin =  (dureeMin / 60) + hDebut ;
        int minFin = (dureeMin % 60) + minDebut;

        bookingViewResponse.period = new Period(new MyTime(hDebut, minDebut), new MyTime(hFin, minFin));
        BookingServiceAvailability bookingServiceAvailability = new BookingServiceAvailability();
        bookingServiceAvailability.label = service.label;
        // The availability and the response share the same Period instance, so a change through
        // one is visible through the other.
        bookingServiceAvailability.period = bookingViewResponse.period;
        // Price and internetPrice both take the final price, so the fake shows no separate
        // internet rate.
        bookingServiceAvailability.price = service.getFinalPrice();
        bookingServiceAvailability.internetPrice = service.getFinalPrice();
        bookingServiceAvailability.originalPrice = service.getOriginalPrice();
        bookingServiceAvailability.discountPercent = service.getDiscount();
        bookingServiceAvailability.serviceId = service.getId();
        bookingServiceAvailability.vat = new Vat();
        // Arrays.asList gives a fixed-size list: callers can replace the single entry, but adding
        // or removing throws UnsupportedOperationException.
        bookingViewResponse.bookingServicesAvailabilities = Arrays.asList(bookingServiceAvailability);
        bookingViewResponse.price = service.getFinalPrice();
        bookingViewResponse.dayId = dayId;

        return bookingViewResponse;
    }

    public static RegisterCustomer getNewCustomer() {
        RegisterCustomer registerCustomer = new RegisterCustomer();
        // nextInt(10000) yields 0 to 9999, and the email and first name share that number so they
        // match. Two calls can draw the same number and so produce the same email.
        int randomInt = new Random().nextInt(10000);
        registerCustomer.email = "customer" + randomInt + "@shop.example";
        registerCustomer.lastName = "Dupont";
        registerCustomer.firstName = "Customer " + randomInt;
        registerCustomer.phone = "0123456789";
        registerCustomer.password = CUSTOMER_PASSWORD_1;
        return registerCustomer;
    }

    /**
     * Returns a new instance on each call, always with the same fixed values.
     */
    public static MangoCard getMangoCard() {
        return new MangoCard("3569990000000140","0920","123");
    }
}
