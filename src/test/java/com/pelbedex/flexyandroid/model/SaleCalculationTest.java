/*
 * Drives the app-wide basket, the SaleCalculation from MyApp's PrefKit, over the loaded catalogue
 * and site settings. It checks counts, per-type totals, shipping, loyalty discounts, deposits,
 * payment status, buffered services and removals. Lines come from catalogue entries through
 * GlobalVariables.getPayableObject. The loyalty card is set on GlobalVariables, and the basket
 * reads it at each call. Type codes: 101 services, 103 products, 104 cures, 105 loyalty cards, 106
 * gift vouchers, 107 shipping.
 */
package com.pelbedex.flexyandroid.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelbedex.flexyandroid.AppTestBase;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.MyGson;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The basket's rules, on the catalogue and site settings of the stand-in server ("eclat": deposit
 * 30 %, payment required from 100, product delivery 6.90, posted voucher 4.50).
 */
public class SaleCalculationTest extends AppTestBase {

    /**
     * Tolerance for float money, since sums such as 3 * 29.9 + 39.9 are not exact in float.
     */
    private static final float D = 0.01f;

    private GlobalVariables gv;
    private SaleCalculation basket;

    @Before
    public void loadBasket() throws Exception {
        gv = loadedGlobalVariables();
        basket = MyApp.getPrefKit().getSaleCalculation();
    }

    /**
     * Fails with a ClassCastException if the id and type find a category rather than an item.
     */
    private SaleItem line(long id, int type) {
        return gv.getPayableObject((BaseItem) gv.findItemOrCategory(id, type));
    }

    private Service service(long id) {
        return (Service) gv.findItemOrCategory(id, 101);
    }

    /**
     * Every single quote becomes a double quote, so JSON can be written in Java strings without
     * escapes; as a result no text value given here can hold an apostrophe.
     */
    public static <T> T json(String json, Class<T> type) {
        return MyGson.getGson().fromJson(json.replace('\'', '"'), type);
    }

    /** Booked services: service 1003 at this price, VAT 20 %. */
    public static BookingViewResponse booked(float price) {
        // The same price goes on the booking and on its one service line, against an original 120;
        // the 20 % VAT makes the price excluding tax equal to price / 1.2.
        return json("{'price':" + price + ",'originalPrice':120,'dayId':'20300102','bookingServicesAvailabilities':[{'serviceId':1003,"
                + "'label':'Soin signature','price':" + price + ",'originalPrice':120,'vat':{'code':'T4','tax':20}}]}", BookingViewResponse.class);
    }

    @Test
    public void countsAndTotalsOfArticlesWithShipping() {
        SaleItem cream = line(2001, 103);
        // The detail screen keeps its line and adds it again at each tap.
        basket.addPayableObject(cream).addPayableObject(cream).addPayableObject(cream);
        basket.addPayableObject(line(2002, 103));
        basket.addPayableObject(line(3001, 104));
        basket.addPayableObject(line(4001, 105));
        basket.addPayableObject(line(4002, 105)); // only one card: it replaces the first
        basket.addPayableObject(GiftItem.createGiftItemAmountDelivery(50, null));

        // 7 = 3 creams + product 2002 + cure 3001 + one card + one voucher: the repeated adds of
        // one line count as three.
        assertEquals(7, basket.getNbItems());
        assertEquals(3 * 29.9f + 39.9f, basket.computeFinalPrice(103), D);
        assertEquals(270f, basket.computeFinalPrice(104), D);
        // Type 105 holds only card 4002, at 5.
        assertEquals(5f, basket.computeFinalPrice(105), D);
        assertEquals(50f, basket.computeFinalPrice(106), D);
        // 454.6 = 129.6 products + 270 cure + 5 card + 50 voucher; with no address the sale is
        // collected on site.
        assertEquals(454.6f, basket.getTotalPrice(), D);
        assertEquals(Sale.SALE_DELIVERY_SITE, basket.getDelivery());

        basket.setAddressToDeliver(json("{'id':7001,'address1':'5 avenue Parmentier','city':'Paris'}", Customer.class));
        // An address adds the shipping line: 6.90 product delivery plus 4.50 for posting the
        // voucher.
        assertEquals(6.9f + 4.5f, basket.computeFinalPrice(107), D);
        // Shipping is not counted as an item, and with no deposit chosen the whole 466 is to pay.
        assertEquals(7, basket.getNbItems());
        assertEquals(466f, basket.getTotalPrice(), D);
        assertEquals(466f, basket.getPriceToPay(), D);
        assertEquals(Sale.SALE_DELIVERY_ADDRESS, basket.getDelivery());
    }

    private void assertLoyalty(String card, boolean applies, long gainedPts, float discountPercent, float total) {
        gv.activeLoyaltyCard = json(card, SaleLoyaltyCard.class);
        // assertSame shows that the basket reads the card from GlobalVariables and keeps no copy
        // of its own.
        assertSame(gv.activeLoyaltyCard, basket.getLoyaltyCard());
        assertEquals(card, applies, basket.getLoyaltyShouldApply());
        assertEquals(card, gainedPts, basket.getLoyaltyGainedLoyaltyPts());
        assertEquals(card, discountPercent, basket.getLoyaltyDiscountPercent(), D);
        assertEquals(card, total, basket.getTotalPrice(), D);
    }

    @Test
    public void loyaltyBenefitOfTheActiveCard() {
        basket.addPayableObject(line(2001, 103));
        basket.addPayableObject(line(2004, 103)); // 29.90 + 24
        // 40 of 100 points gives no discount, and the 53.9 basket earns 53 points, in whole units
        // only.
        assertLoyalty("{'type':'pts','goalType':'discountValue','goalAmount':10,'goalPts':100,'pts':40}", false, 53, 0, 53.9f);
        // 120 points reach the goal: 10 off gives 43.9, stated as 1000 / 53.9 = 18.55 %, and
        // nothing more is earned.
        assertLoyalty("{'type':'pts','goalType':'discountValue','goalAmount':10,'goalPts':100,'pts':120}", true, 0, 1000 / 53.9f, 43.9f);
        // A subscription needs no points: 10 % off 53.9 gives 48.51.
        assertLoyalty("{'type':'subs','goalType':'discountPercent','goalAmount':10}", true, 0, 10, 48.51f);
        // Counting sales, at 2 of 5: this sale earns 1 and gives no discount yet.
        assertLoyalty("{'type':'nbsales','goalType':'discountPercent','goalAmount':20,'goalPts':5,'pts':2}", false, 1, 0, 53.9f);
        // A special goal that is reached applies but takes nothing off the price.
        assertLoyalty("{'type':'nbsales','goalType':'special','goalPts':8,'pts':8}", true, 0, 0, 53.9f);

        basket.removeAllPayableObjects();
        // On an empty basket even the subscription does not apply.
        assertLoyalty("{'type':'subs','goalType':'discountPercent','goalAmount':10}", false, 0, 0, 0);
    }

    @Test
    public void depositAndPriceToPayOfBookedServices() {
        basket.replaceServices(booked(100));
        assertTrue(basket.hasOnlyServices());
        assertEquals(1, basket.getNbItems());
        assertEquals(100 / 1.2f, basket.getTotalPriceHT(), D);
        assertTrue(basket.isPaymentPossible());
        assertFalse(basket.isBookingPossible()); // 100 reaches the site's threshold
        assertTrue(basket.isAdvancePercentPossible());

        basket.setShouldAdvancePercent(true);
        // 30 % of 100 as a deposit; the payment amount and the advance status follow the flag.
        assertEquals(30f, basket.getPriceToPay(), D);
        assertEquals(30f, basket.getPayment().amount, D);
        assertEquals(Sale.SALE_STATUS_ADVANCE_PROCESS, basket.getStatus());
        gv.activeLoyaltyCard = json("{'type':'subs','goalType':'discountPercent','goalAmount':10}", SaleLoyaltyCard.class);
        // The card set after the deposit choice still counts: 30 % of 90, the price after 10 %
        // off.
        assertEquals(27f, basket.getPriceToPay(), D);

        basket.resetPayment();
        // resetPayment drops the deposit and leaves the full 90 to pay.
        assertEquals(90f, basket.getPriceToPay(), D);
        assertEquals(Sale.SALE_STATUS_SOLD_PROCESS, basket.getStatus());

        basket.replaceServices(booked(0)); // a session of a cure
        // At 0 nothing is to pay, so the sale is sold straight away, with no payment.
        assertFalse(basket.hasToPay());
        assertFalse(basket.isPaymentPossible());
        assertEquals(Sale.SALE_STATUS_SOLD, basket.getStatus());
    }

    private List<Long> bufferedIds() {
        return Service.getServiceIds(basket.getBufferedServices());
    }

    @Test
    public void bufferedServicesModifiedOrNot() {
        basket.addBufferedService(service(1001));
        basket.addBufferedService(service(1002));
        // Modified compares the buffer with the last saved list.
        assertTrue(basket.isBufferedServicesModified());
        basket.saveBufferedServices();
        assertFalse(basket.isBufferedServicesModified());

        basket.addBufferedService(service(1001));
        basket.removeBufferedService(service(1001)); // the first of the two goes
        assertEquals(Arrays.asList(1002L, 1001L), bufferedIds());
        // The same ids in another order still count as modified.
        assertTrue(basket.isBufferedServicesModified());

        basket.reinitBufferedServices();
        assertEquals(Arrays.asList(1001L, 1002L), bufferedIds());
        assertFalse(basket.isBufferedServicesModified());

        basket.replaceServices(booked(100));
        basket.setServiceComment("Première visite");
        basket.removeServices();
        // removeServices empties the saved list as well as the buffer, since nothing shows as
        // modified afterwards.
        assertTrue(bufferedIds().isEmpty());
        assertFalse(basket.isBufferedServicesModified());
        assertFalse(basket.hasServices());
        assertNull(basket.getServiceComment());
    }

    @Test
    public void removalsOfALineTheServicesOrAll() {
        SaleItem cream = line(2001, 103);
        cream.quantity = 2;
        basket.addPayableObject(cream);
        basket.addPayableObject(line(2002, 103));
        GiftItem first = GiftItem.createGiftItemAmountEmail(30, "Merci", "", null);
        GiftItem second = GiftItem.createGiftItemAmountEmail(60, "Merci", "", null);
        basket.addPayableObject(first).addPayableObject(second);
        basket.replaceServices(booked(100));
        // 6 = cream at quantity 2 + product 2002 + two vouchers + the booking.
        assertEquals(6, basket.getNbItems());

        basket.removePayableObject(line(2001, 103)); // another line of the same product
        basket.removePayableObject(second);
        assertEquals(Arrays.asList(first), basket.getList(106));
        // The fresh line of 2001 removed the whole cream line, both units: 6 - 2 - 1 = 3.
        assertEquals(3, basket.getNbItems());
        basket.removePayableObject(basket.getBookingViewResponse());
        assertFalse(basket.hasServices());
        // What is left: product 2002 at 39.9 and the first voucher at 30.
        assertEquals(39.9f + 30f, basket.getTotalPrice(), D);

        basket.setAddressToDeliver(json("{'id':7001}", Customer.class));
        basket.setShouldAdvancePercent(true);
        // Emptying the basket also drops the address, the delivery mode and the deposit choice.
        basket.removeAllPayableObjects();
        assertTrue(basket.isEmpty());
        assertEquals(0f, basket.getTotalPrice(), D);
        assertEquals(0f, basket.computeFinalPrice(107), D);
        assertNull(basket.getDelivery());
        assertFalse(basket.getShouldAdvancePercent());
    }
}
