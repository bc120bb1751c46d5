/*
 * Gift voucher sold as one payable line. Four factory methods combine a fixed amount or a service
 * price with email or home delivery; each gives the voucher a random internal id, equal original
 * and final prices, and a validity date. The public constructor instead takes an image URL that
 * still contains a host and strips it. The send-to methods replace the recipient customer.
 * getImageUrlPreview chooses the preview image from the edition type, the service id and the
 * stored URLs.
 */
package com.pelbedex.flexyandroid.model;

import android.text.TextUtils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.Random;

public class GiftItem extends VersionableEntity implements PayableObject {

    private static final String LOGTAG = "GiftItem";

    private static final long serialVersionUID = 26339434249873121L;

    /**
     * Random value from initGiftItem, returned by getId; the public constructor leaves it null.
     */
    private Long internalId;

    public static final String GIFT_ITEM_DELIVERY_EMAIL = "email";
    public static final String GIFT_ITEM_DELIVERY_DELIVERY = "delivery";
    public static final String GIFT_ITEM_DELIVERY_DELIVERED = "delivered";

    /** Note that this contains the host, that must be removed before API calls, see fixImageUrlForPayment. */
    public String imageUrl;
    /**
     * Full URL saved by fixImageUrlForPayment before imageUrl is cut down; null when that method
     * was never called.
     */
    private String internalImageUrl;
    public String editionType;
    public Long saleId;

    public String barcodeData;
    public boolean isCanceled;
    public boolean isUsed;
    public String comment;
    public float originalPrice;
    public float price;
    public String code;

    /**
     * Set by initGiftItem from StringKit.getValidationDateLong.
     */
    public long validityDate;

    /**
     * Stays zero until applyLoyaltyDiscountPercent recomputes it.
     */
    public float discountPercent;

    public String messageTitle;
    public String message;
    public Customer customer;
    Long customerId;
    public Long serviceId;
    /**
     * Defaults kept unless changed; getVat returns vat as is.
     */
    public String vatCode = "T0";
    public Float vat = 0f;
    /**
     * True after setSendToMyEmail, false after setSendToOtherEmail.
     */
    public boolean gsonRemovedIsYourself;

    public GiftItem(String imageUrl, float itemPrice) {
        this.imageUrl = imageUrl;
        fixImageUrlForPayment();
        LogMe.i(LOGTAG, "fixed imageUrl = " + imageUrl);
        setPrice(itemPrice);
    }

    private GiftItem() {
    }

    private void setPrice(float itemPrice) {
        // Both prices start equal, so the item begins with no discount of its own.
        originalPrice = itemPrice;
        price = originalPrice;
    }

    public static GiftItem createGiftItemAmountDelivery(float itemPrice, String comment) {
        GiftItem giftItem = new GiftItem();
        giftItem.initGiftItem(itemPrice);
        giftItem.editionType = GiftItem.GIFT_ITEM_DELIVERY_DELIVERY;
        giftItem.comment = comment;
        return giftItem;
    }

    public static GiftItem createGiftItemServiceDelivery(Service service, String comment) {
        GiftItem giftItem = new GiftItem();
        // Takes the service's final price, already discounted, as both the original and the final
        // price of the voucher.
        giftItem.initGiftItem(service.getFinalPrice());
        giftItem.editionType = GiftItem.GIFT_ITEM_DELIVERY_DELIVERY;
        giftItem.comment = comment;
        giftItem.serviceId = service.id;
        return giftItem;
    }

    public static GiftItem createGiftItemAmountEmail(float itemPrice, String messageTitle, String message, String imageUrl) {
        GiftItem giftItem = new GiftItem();
        giftItem.initGiftItem(itemPrice);
        giftItem.editionType = GiftItem.GIFT_ITEM_DELIVERY_EMAIL;
        giftItem.messageTitle = messageTitle;
        giftItem.message = message;
        // Stored as given, without fixImageUrlForPayment, so internalImageUrl stays null and the
        // preview falls back to imageUrl.
        giftItem.imageUrl = imageUrl;
        return giftItem;
    }

    public static GiftItem createGiftItemServiceEmail(Service service, String messageTitle, String message) {
        GiftItem giftItem = new GiftItem();
        giftItem.initGiftItem(service.getFinalPrice());
        giftItem.editionType = GiftItem.GIFT_ITEM_DELIVERY_EMAIL;
        giftItem.messageTitle = messageTitle;
        giftItem.message = message;
        giftItem.serviceId = service.id;
        return giftItem;
    }

    private void initGiftItem(float itemPrice) {
        // A new Random instance is created for each voucher to draw the id.
        internalId = new Random().nextLong();
        setPrice(itemPrice);
        validityDate = StringKit.getValidationDateLong();
    }

    public void setSendToMyEmail(Customer customer) {
        if (customer == null) {
            // A null customer is replaced by a fresh Customer, so its name and email fields are
            // copied instead of throwing.
            customer = new Customer();
        }
        setSendInternal(customer.lastName, customer.firstName, customer.email);
        this.gsonRemovedIsYourself = true;
    }

    public void setSendToOtherEmail(String nom, String prenom, String email) {
        // Only email vouchers may go to another person; a null editionType makes equals throw
        // NullPointerException before the assertion.
        Util.assertTrue(this.editionType.equals(GIFT_ITEM_DELIVERY_EMAIL), "Cannot send to other email if editionType (" + this.editionType + ") is not delivery email");
        setSendInternal(nom, prenom, email);
        this.gsonRemovedIsYourself = false;
    }

    public void setSendInternal(String nom, String prenom, String email) {
        // Always builds a new Customer, so an earlier recipient object is replaced rather than
        // edited.
        customer = new Customer();
        customer.lastName = nom;
        customer.firstName = prenom;
        customer.email  = email;
    }

    public void fixImageUrlForPayment() {
        internalImageUrl = imageUrl;
        // Keeps everything from the first slash on, e.g. "abc/img/a.png" becomes "/img/a.png";
        // with no slash, indexOf gives -1 and substring throws.
        imageUrl = imageUrl.substring(imageUrl.indexOf("/"));
    }

    public String getStrPrice(GlobalVariables variables) {
        return StringKit.getStrPrice(price, variables);
    }

    @Override
    public float getOriginalPrice() {
        return originalPrice;
    }

    @Override
    public float getFinalPrice() {
        return price;
    }

    @Override
    public float getDiscount() {
        return discountPercent;
    }

    @Override
    public Long getId() {
        return internalId;
    }

    @Override
    public String getLabel() {
        // Any editionType other than the two delivery modes, including null, gets the generic
        // label.
        if (GIFT_ITEM_DELIVERY_EMAIL.equals(editionType)) {
            return "Chèque cadeau envoyé par mail";
        }
        if (GIFT_ITEM_DELIVERY_DELIVERY.equals(editionType)) {
            return "Chèque cadeau envoyé chez vous";
        }
        return "Chèque cadeau";
    }

    @Override
    public Object getImageUrlPreview(GlobalVariables globalVariables) {
        // Placeholder drawable is the result unless an email voucher finds a better image.
        Object previewImageUrl = MyApp.getResourceDrawable(R.drawable.icon_placeholder);

        // Every factory method sets editionType; the public constructor leaves it null.
        if (GIFT_ITEM_DELIVERY_EMAIL.equals(editionType)) {

            if (this.serviceId == null) {
                // An amount voucher prefers the full URL saved before stripping and otherwise uses
                // imageUrl.
                previewImageUrl = this.internalImageUrl != null ? this.internalImageUrl : this.imageUrl;
            } else {
                // Chercher le service

                Service service = (Service) globalVariables.findItemOrCategory(this.serviceId, GlobalVariables.TYPE_SERVICE);
                String imageUrl;
                if (service == null) {
                    imageUrl = null;
                } else {
                    imageUrl = service.getImageUrlPreview(globalVariables);
                }
                // An empty or missing service image keeps the placeholder.
                if (!TextUtils.isEmpty(imageUrl)) {
                    previewImageUrl = imageUrl;
                }

            }
        }
        return previewImageUrl;
    }

    @Override
    public void applyLoyaltyDiscountPercent(float loyaltyDiscountPercent) {
        // The final price is discounted, then discountPercent is recomputed from this item's
        // prices.
        price = StringKit.getFixedPrice(price, loyaltyDiscountPercent);
        discountPercent = StringKit.computeDiscount(this);
    }

    @Override
    public Float getVat() {
        return vat;
    }

    @Override
    public float getPriceHT() {
        return SaleCalculation.computeFinalPriceHT(this);
    }

    @Override
    public Integer getQuantity() {
        // A voucher always counts as a single unit.
        return 1;
    }

    @Override
    public String getDayId() {
        return internalDayId;
    }

    private transient String internalDayId;

    @Override
    public void setInternalDayId(String dayId) {
        this.internalDayId = dayId;
    }

    @Override
    public String getStrDetail(GlobalVariables globalVariables) {
        return "";
    }
}
