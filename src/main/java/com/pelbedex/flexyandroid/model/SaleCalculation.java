package com.pelbedex.flexyandroid.model;

import com.mangopay.android.sdk.model.CardRegistration;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The basket and the prices it gives; every change saves it through PrefKit.
 */
public class SaleCalculation extends Base {

    private static final String LOGTAG = SaleCalculation.class.getSimpleName();

    private static final long serialVersionUID = 4211802763530391723L;

    private static final int TYPE_SERVICES = 102;
    private static final int TYPE_PRODUCTS = 103;
    private static final int TYPE_CURES = 104;
    private static final int TYPE_LOYALTY_CARDS = 105;
    private static final int TYPE_GIFT_ITEMS = 106;
    private static final int TYPE_SHIPPING = 107;

    private static final String GOAL_TYPE_DISCOUNT_PERCENT = "discountPercent";
    private static final String GOAL_TYPE_SPECIAL = "special";
    private static final String CARD_TYPE_SUBSCRIPTION = "subs";
    private static final String CARD_TYPE_NB_SALES = "nbsales";

    /** The services being chosen, before and while a slot is picked. */
    private List<Service> bufferedServices = new ArrayList<>();
    /** The buffered services as last saved, that is those of the booked services. */
    private List<Service> savedBufferedServices = new ArrayList<>();
    /** The booked services; null when there are none. */
    private BookingViewResponse bookingViewResponse;
    private String serviceComment;

    private List<SaleProduct> saleProducts = new ArrayList<>();
    private List<SaleCure> saleCures = new ArrayList<>();
    private List<SaleLoyaltyCard> saleLoyaltyCards = new ArrayList<>();
    private List<GiftItem> giftItems = new ArrayList<>();

    /** Set when the articles are delivered to an address. */
    private Customer addressToDeliver;
    private Customer customerInfo;

    private boolean shouldBook;
    private boolean shouldAdvancePercent;

    private String cardRegistrationId;
    private String paymentCardId;

    /**
     * The data it was made with, for when the app's current data is not loaded (see
     * getGlobalVariables).
     */
    private transient GlobalVariables globalVariables;

    private SaleCalculation() {
    }

    /**
     * An empty basket. It is not stored until it is given to PrefKit or changed.
     */
    public SaleCalculation(GlobalVariables globalVariables) {
        this.globalVariables = globalVariables;
    }

    /**
     * The app's current data (site settings, customer, active loyalty card). The basket is stored
     * and outlives the data it was made with, so the loaded data wins over that, unless its load
     * failed and the basket was made with data.
     */
    private GlobalVariables getGlobalVariables() {
        GlobalVariables current = MyApp.getApiRepository().getGlobalVariables().getValue();
        if (current == null || (current.hasFailed && globalVariables != null)) {
            return globalVariables;
        }
        return current;
    }

    /**
     * Stores this basket as the app's basket and broadcasts it.
     */
    private void save() {
        MyApp.getPrefKit().setSaleCalculation(this);
    }

    ////////////////////////////// Buffered services //////////////////////////////

    /**
     * The services being chosen, in their order. Changes to the list itself are stored by
     * recreateBufferedServices.
     */
    public List<Service> getBufferedServices() {
        return bufferedServices;
    }

    /**
     * Adds a copy of the service; the same service may be added more than once.
     */
    public void addBufferedService(Service service) {
        bufferedServices.add((Service) service.copy());
        save();
    }

    /**
     * Removes the first buffered service with the id of this one.
     */
    public void removeBufferedService(Service service) {
        for (int i = 0; i < bufferedServices.size(); i++) {
            if (Objects.equals(bufferedServices.get(i).getId(), service.getId())) {
                bufferedServices.remove(i);
                break;
            }
        }
        save();
    }

    public void recreateBufferedServices(List<Service> services) {
        bufferedServices = new ArrayList<>(services);
        save();
    }

    /**
     * Keeps the buffered services as those of the booked services, so they are no longer modified.
     */
    public void saveBufferedServices() {
        savedBufferedServices = copyServices(bufferedServices);
        save();
    }

    /**
     * Drops the changes: the buffered services become those last saved again (none when nothing is
     * booked).
     */
    public void reinitBufferedServices() {
        bufferedServices = copyServices(savedBufferedServices);
        save();
    }

    /**
     * True when the buffered services differ from those last saved (compared by id, in order).
     */
    public boolean isBufferedServicesModified() {
        return !Service.getServiceIds(bufferedServices).equals(Service.getServiceIds(savedBufferedServices));
    }

    public boolean shouldShowBufferedServices() {
        return !bufferedServices.isEmpty();
    }

    private static List<Service> copyServices(List<Service> services) {
        List<Service> copies = new ArrayList<>();
        for (Service service : services) {
            copies.add((Service) service.copy());
        }
        return copies;
    }

    ////////////////////////////// Booked services //////////////////////////////

    /**
     * The booked services replace those in the basket.
     */
    public void replaceServices(BookingViewResponse bookingViewResponse) {
        this.bookingViewResponse = bookingViewResponse;
        save();
    }

    /**
     * The booked services; an empty one (no services, price 0) when there are none.
     */
    public BookingViewResponse getBookingViewResponse() {
        if (bookingViewResponse != null) {
            return bookingViewResponse;
        }
        BookingViewResponse empty = new BookingViewResponse();
        empty.bookingServicesAvailabilities = new ArrayList<>();
        empty.price = 0f;
        empty.originalPrice = 0f;
        return empty;
    }

    /**
     * Removes the booked services, the buffered services and the appointment comment.
     */
    public void removeServices() {
        bookingViewResponse = null;
        bufferedServices = new ArrayList<>();
        savedBufferedServices = new ArrayList<>();
        serviceComment = null;
        save();
    }

    /**
     * One sale line per booked service (empty when there are none).
     */
    public List<PayableObject> getAllSaleServices() {
        return new ArrayList<>(getBookingViewResponse().getSaleServices());
    }

    public boolean hasServices() {
        return !getBookingViewResponse().bookingServicesAvailabilities.isEmpty();
    }

    /**
     * Booked services and no article.
     */
    public boolean hasOnlyServices() {
        return hasServices() && saleProducts.isEmpty() && saleCures.isEmpty() && saleLoyaltyCards.isEmpty() && giftItems.isEmpty();
    }

    public String getServiceComment() {
        return serviceComment;
    }

    public void setServiceComment(String serviceComment) {
        this.serviceComment = serviceComment;
        save();
    }

    /**
     * True once a booking or payment call has been made with the booked services.
     */
    public boolean isServiceUsed() {
        return bookingViewResponse != null && bookingViewResponse.gsonRemovedIsUsed;
    }

    public void setServiceIsUsed() {
        if (bookingViewResponse != null) {
            bookingViewResponse.gsonRemovedIsUsed = true;
        }
        save();
    }

    ////////////////////////////// Articles //////////////////////////////

    /**
     * Puts an article in the basket: a product or cure already there gets its quantity raised, a
     * loyalty card replaces the one there (only one may sit in the basket), a gift voucher is
     * added, and booked services replace the basket's. Returns this basket.
     */
    public SaleCalculation addPayableObject(PayableObject payableObject) {
        if (payableObject instanceof BookingViewResponse) {
            bookingViewResponse = (BookingViewResponse) payableObject;
        } else if (payableObject instanceof SaleProduct) {
            addOrRaiseQuantity(saleProducts, (SaleProduct) payableObject);
        } else if (payableObject instanceof SaleCure) {
            addOrRaiseQuantity(saleCures, (SaleCure) payableObject);
        } else if (payableObject instanceof SaleLoyaltyCard) {
            saleLoyaltyCards = new ArrayList<>(Collections.singletonList((SaleLoyaltyCard) payableObject));
        } else if (payableObject instanceof GiftItem) {
            giftItems.add((GiftItem) payableObject);
        } else {
            throw new RuntimeException("Not supported : " + payableObject.getClass().getSimpleName());
        }
        save();
        return this;
    }

    /**
     * For example a product with quantity 2 added to a line of quantity 1 gives quantity 3. A null
     * or zero quantity counts as one. A new line is a copy, so that a screen adding its item again
     * does not add the line's raised quantity.
     */
    @SuppressWarnings("unchecked")
    private static <T extends SaleItem> void addOrRaiseQuantity(List<T> lines, T item) {
        for (T line : lines) {
            if (Objects.equals(line.getId(), item.getId())) {
                line.quantity = getQuantity(line) + getQuantity(item);
                return;
            }
        }
        lines.add((T) item.copy());
    }

    private static int getQuantity(PayableObject payableObject) {
        Integer quantity = payableObject.getQuantity();
        return quantity == null || quantity == 0 ? 1 : quantity;
    }

    /**
     * Removes the line of this article (the whole line, whatever its quantity), matched by type and
     * id. Booked services are removed as removeServices does.
     */
    public void removePayableObject(PayableObject payableObject) {
        if (payableObject instanceof BookingViewResponse) {
            removeServices();
            return;
        }
        removeLine(saleProducts, payableObject);
        removeLine(saleCures, payableObject);
        removeLine(saleLoyaltyCards, payableObject);
        removeLine(giftItems, payableObject);
        save();
    }

    private static void removeLine(List<? extends PayableObject> lines, PayableObject payableObject) {
        for (int i = 0; i < lines.size(); i++) {
            PayableObject line = lines.get(i);
            if (line.getClass() == payableObject.getClass() && Objects.equals(line.getId(), payableObject.getId())) {
                lines.remove(i);
                return;
            }
        }
    }

    /**
     * Empties the basket after a successful payment: articles, booked and buffered services,
     * comment, delivery address and payment choices.
     */
    public void removeAllPayableObjects() {
        saleProducts = new ArrayList<>();
        saleCures = new ArrayList<>();
        saleLoyaltyCards = new ArrayList<>();
        giftItems = new ArrayList<>();
        bookingViewResponse = null;
        bufferedServices = new ArrayList<>();
        savedBufferedServices = new ArrayList<>();
        serviceComment = null;
        addressToDeliver = null;
        customerInfo = null;
        shouldBook = false;
        shouldAdvancePercent = false;
        cardRegistrationId = null;
        paymentCardId = null;
        save();
    }

    /**
     * A copy of the lines of a type: 103 SaleProduct, 104 SaleCure, 105 SaleLoyaltyCard, 106
     * GiftItem, 107 SaleShipping. Never null.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(int type) {
        List<? extends PayableObject> list;
        switch (type) {
            case TYPE_PRODUCTS:
                list = saleProducts;
                break;
            case TYPE_CURES:
                list = saleCures;
                break;
            case TYPE_LOYALTY_CARDS:
                list = saleLoyaltyCards;
                break;
            case TYPE_GIFT_ITEMS:
                list = giftItems;
                break;
            case TYPE_SHIPPING:
                list = getShippings();
                break;
            default:
                throw new RuntimeException("Unknown type " + type);
        }
        return (List<T>) new ArrayList<>(list);
    }

    /**
     * getList sorted by label, case ignored.
     */
    public <T> List<T> getOrderedList(int type) {
        List<T> list = getList(type);
        Collections.sort(list, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(
                String.valueOf(((PayableObject) a).getLabel()), String.valueOf(((PayableObject) b).getLabel())));
        return list;
    }

    /**
     * The products followed by the shipping line, as sent in Sale.saleProducts.
     */
    public List<SaleProduct> getProductsAndShipping() {
        List<SaleProduct> list = new ArrayList<>(saleProducts);
        list.addAll(getShippings());
        return list;
    }

    public boolean hasProducts() {
        return !saleProducts.isEmpty();
    }

    /**
     * True when a gift voucher is to be posted.
     */
    public boolean hasGiftWithDelivery() {
        for (GiftItem giftItem : giftItems) {
            if (GiftItem.GIFT_ITEM_DELIVERY_DELIVERY.equals(giftItem.editionType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The number of things bought: one per booked service, the quantity of each product and cure
     * line, one per loyalty card and gift voucher. Shipping does not count.
     */
    public int getNbItems() {
        int nbItems = getBookingViewResponse().bookingServicesAvailabilities.size();
        for (SaleProduct saleProduct : saleProducts) {
            nbItems += getQuantity(saleProduct);
        }
        for (SaleCure saleCure : saleCures) {
            nbItems += getQuantity(saleCure);
        }
        return nbItems + saleLoyaltyCards.size() + giftItems.size();
    }

    public boolean isEmpty() {
        return getNbItems() == 0;
    }

    ////////////////////////////// Delivery and customer //////////////////////////////

    /**
     * Articles are delivered to this customer's address; shipping is then charged.
     */
    public void setAddressToDeliver(Customer customer) {
        this.addressToDeliver = customer;
        save();
    }

    public void setCustomerInfo(Customer customer) {
        this.customerInfo = customer;
        save();
    }

    /**
     * The customer info given for this sale, or else the signed-in customer.
     */
    public Customer getCustomer() {
        return customerInfo != null ? customerInfo : getGlobalVariables().customer;
    }

    /**
     * "address" when delivered to an address, "site" when products are collected on site, null when
     * there is nothing to deliver.
     */
    public String getDelivery() {
        if (addressToDeliver != null && (hasProducts() || hasGiftWithDelivery())) {
            return Sale.SALE_DELIVERY_ADDRESS;
        }
        return hasProducts() ? Sale.SALE_DELIVERY_SITE : Sale.SALE_DELIVERY_NONE;
    }

    /**
     * What delivering the products would cost: the site's product delivery charge, 0 without one.
     */
    public float getProductShippingSimulation() {
        AppInfoCollection websiteInfo = getGlobalVariables().websiteInfo;
        return websiteInfo.hasProductDeliveryCharge() ? websiteInfo.productDeliveryCharge() : 0f;
    }

    /**
     * The shipping line of a delivery to an address: the product delivery charge when there are
     * products plus the gift delivery charge when a voucher is posted. None when nothing is charged.
     */
    private List<SaleShipping> getShippings() {
        List<SaleShipping> shippings = new ArrayList<>();
        if (addressToDeliver == null) {
            return shippings;
        }
        AppInfoCollection websiteInfo = getGlobalVariables().websiteInfo;
        float price = 0f;
        if (hasProducts()) {
            price += getProductShippingSimulation();
        }
        if (hasGiftWithDelivery() && websiteInfo.hasGiftItemDeliveryCharge()) {
            price += websiteInfo.giftItemDeliveryCharge();
        }
        if (price > 0) {
            shippings.add(new SaleShipping(price, getGlobalVariables().getDefaultVat()));
        }
        return shippings;
    }

    ////////////////////////////// Loyalty //////////////////////////////

    /**
     * The customer's active card, or else the card in the basket; null when there is neither.
     */
    public SaleLoyaltyCard getLoyaltyCard() {
        SaleLoyaltyCard activeLoyaltyCard = getGlobalVariables().activeLoyaltyCard;
        if (activeLoyaltyCard != null) {
            return activeLoyaltyCard;
        }
        return saleLoyaltyCards.isEmpty() ? null : saleLoyaltyCards.get(0);
    }

    public Long getLoyaltyCardItemId() {
        SaleLoyaltyCard loyaltyCard = getLoyaltyCard();
        return loyaltyCard == null ? null : loyaltyCard.id;
    }

    /**
     * True when the customer's active card gives its benefit on this sale: always for a
     * subscription, otherwise once the points have reached the goal (for example 4 / 4).
     */
    public boolean getLoyaltyShouldApply() {
        SaleLoyaltyCard card = getGlobalVariables().activeLoyaltyCard;
        if (card == null || isEmpty()) {
            return false;
        }
        return CARD_TYPE_SUBSCRIPTION.equals(card.type) || card.pts >= card.goalPts;
    }

    /**
     * Points this sale adds to the active card when its benefit does not apply: one for a
     * "nbsales" card, one per whole unit of the price for a points card (for example 35.90 gives
     * 35), none for a subscription.
     */
    public long getLoyaltyGainedLoyaltyPts() {
        SaleLoyaltyCard card = getGlobalVariables().activeLoyaltyCard;
        if (card == null || isEmpty() || getLoyaltyShouldApply() || CARD_TYPE_SUBSCRIPTION.equals(card.type)) {
            return 0;
        }
        return CARD_TYPE_NB_SALES.equals(card.type) ? 1 : (long) Math.floor(getPriceBeforeLoyalty());
    }

    /**
     * The discount percent the active card gives on this sale. A "discountPercent" goal gives its
     * amount; an amount of money is turned into the percent of the price it takes off (10 off 40
     * gives 25, capped at 100); a "special" goal gives none.
     */
    public float getLoyaltyDiscountPercent() {
        if (!getLoyaltyShouldApply()) {
            return 0f;
        }
        SaleLoyaltyCard card = getGlobalVariables().activeLoyaltyCard;
        if (GOAL_TYPE_SPECIAL.equals(card.goalType)) {
            return 0f;
        }
        if (GOAL_TYPE_DISCOUNT_PERCENT.equals(card.goalType)) {
            return card.goalAmount;
        }
        float price = getPriceBeforeLoyalty();
        return price <= 0 ? 0f : Math.min(100f, 100f * card.goalAmount / price);
    }

    ////////////////////////////// Prices //////////////////////////////

    /**
     * The sum of the final prices of a type (see getList); 102 is the booked services' price.
     */
    public float computeFinalPrice(int type) {
        if (type == TYPE_SERVICES) {
            return hasServices() ? getBookingViewResponse().getFinalPrice() : 0f;
        }
        float price = 0f;
        for (Object line : getList(type)) {
            price += ((PayableObject) line).getFinalPrice();
        }
        return price;
    }

    public float computeFinalPriceProductsAndShipping() {
        return computeFinalPrice(TYPE_PRODUCTS) + computeFinalPrice(TYPE_SHIPPING);
    }

    private float getPriceBeforeLoyalty() {
        return computeFinalPrice(TYPE_SERVICES) + computeFinalPriceProductsAndShipping() + computeFinalPrice(TYPE_CURES)
                + computeFinalPrice(TYPE_LOYALTY_CARDS) + computeFinalPrice(TYPE_GIFT_ITEMS);
    }

    /**
     * Everything in the basket, shipping included, less the loyalty discount.
     */
    public float getTotalPrice() {
        return StringKit.applyDiscount(getPriceBeforeLoyalty(), getLoyaltyDiscountPercent());
    }

    /**
     * getTotalPrice without VAT, each line at its own rate.
     */
    public float getTotalPriceHT() {
        float priceHT = hasServices() ? getBookingViewResponse().getPriceHT() : 0f;
        for (int type : new int[]{TYPE_PRODUCTS, TYPE_CURES, TYPE_LOYALTY_CARDS, TYPE_GIFT_ITEMS, TYPE_SHIPPING}) {
            priceHT += computeFinalPriceHT(this.<PayableObject>getList(type));
        }
        return StringKit.applyDiscount(priceHT, getLoyaltyDiscountPercent());
    }

    /**
     * The final price without VAT, for example 120 at 20 % gives 100. No VAT counts as 0 %.
     */
    public static float computeFinalPriceHT(PayableObject payableObject) {
        Float vat = payableObject.getVat();
        return StringKit.computePriceHT(payableObject.getFinalPrice(), vat == null ? 0f : vat);
    }

    public static float computeFinalPriceHT(List<PayableObject> payableObjects) {
        float priceHT = 0f;
        for (PayableObject payableObject : payableObjects) {
            priceHT += computeFinalPriceHT(payableObject);
        }
        return priceHT;
    }

    /**
     * The amount due now: the deposit (the advance percent of the total) when a deposit was
     * chosen, the total otherwise. For example 30 % of 50 gives 15.
     */
    public float getPriceToPay() {
        float totalPrice = getTotalPrice();
        return shouldAdvancePercent ? totalPrice * getAdvancePercent() / 100f : totalPrice;
    }

    public boolean hasToPay() {
        return !StringKit.isEqual(getPriceToPay(), 0);
    }

    ////////////////////////////// Payment choices //////////////////////////////

    /**
     * Forgets the choice between booking (paying on site) and paying a deposit.
     */
    public void resetPayment() {
        shouldBook = false;
        shouldAdvancePercent = false;
        save();
    }

    public void setShouldBook(boolean shouldBook) {
        this.shouldBook = shouldBook;
        save();
    }

    public boolean getShouldBook() {
        return shouldBook;
    }

    public void setShouldAdvancePercent(boolean shouldAdvancePercent) {
        this.shouldAdvancePercent = shouldAdvancePercent;
        save();
    }

    public boolean getShouldAdvancePercent() {
        return shouldAdvancePercent;
    }

    /**
     * The site's deposit percent, for example 30.
     */
    public int getAdvancePercent() {
        return getGlobalVariables().websiteInfo.bookingPaymentAdvancePercent();
    }

    /**
     * True when booked services can be paid online: the site takes booking payments and there is
     * something to pay.
     */
    public boolean isPaymentPossible() {
        return getGlobalVariables().websiteInfo.hasBookingPayment() && !StringKit.isEqual(getTotalPrice(), 0);
    }

    /**
     * True when booked services can be booked without paying online: neither the site, nor one of
     * the services, nor the amount (at or above the site's threshold) requires payment.
     */
    public boolean isBookingPossible() {
        AppInfoCollection websiteInfo = getGlobalVariables().websiteInfo;
        boolean isPaymentMandatory = websiteInfo.hasBookingPaymentMandatory()
                || (hasServices() && getBookingViewResponse().getInternalHasBookingPaymentMandatory())
                || (websiteInfo.hasBookingPaymentOnAmount() && getTotalPrice() >= websiteInfo.bookingPaymentOnAmount());
        return !isPaymentMandatory;
    }

    /**
     * True when the site takes a deposit for booked services.
     */
    public boolean isAdvancePercentPossible() {
        return getGlobalVariables().websiteInfo.hasBookingPaymentAdvance() && getAdvancePercent() > 0;
    }

    /**
     * "sold" when nothing is due, "advanceProcess" when a deposit is paid, "soldProcess" otherwise.
     */
    public String getStatus() {
        if (!hasToPay()) {
            return Sale.SALE_STATUS_SOLD;
        }
        return shouldAdvancePercent ? Sale.SALE_STATUS_ADVANCE_PROCESS : Sale.SALE_STATUS_SOLD_PROCESS;
    }

    /**
     * Keeps the registered card the payment is taken from.
     */
    public void setCardRegistration(CardRegistration cardRegistration) {
        this.cardRegistrationId = cardRegistration.getId();
        this.paymentCardId = cardRegistration.getCardId();
        save();
    }

    /**
     * The card payment of the amount due.
     */
    public Payment getPayment() {
        return new Payment(getPriceToPay(), Payment.PAYMENT_TYPE_CARD, cardRegistrationId, paymentCardId);
    }

    public String getPaymentCardId() {
        return paymentCardId;
    }
}
