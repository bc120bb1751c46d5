/*
 * Sale request payload built from a SaleCalculation. updateSale copies the delivery mode, the
 * lines of each item kind, per-kind and overall totals, loyalty data, status, payment and
 * customer, then overwrites the VAT with the default. The constructor calls updateSale and then
 * checks that a customer was set. getActiveLoyaltyCard scans earlier sales for the first usable
 * loyalty card.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class Sale extends VersionableEntity {

	private static final String LOGTAG = "Sale";

	public static final String SALE_STATUS_ADVANCE_PROCESS = "advanceProcess";
	public static final String SALE_STATUS_SOLD_PROCESS = "soldProcess";
	public static final String SALE_STATUS_SOLD = "sold";
	public static final String SALE_DELIVERY_ADDRESS = "address";
	/**
	 * Null delivery means no delivery mode.
	 */
	public static final String SALE_DELIVERY_NONE = null;

	public static final String SALE_DELIVERY_SITE = "site";
	
	public Long		saleNumber;
	public Long		canceledSaleNumber;
	
	public Long 	dayId;
	public Long 	bookingId;
	public String	vatCode = GlobalVariables.DEFAULT_VAT_CODE;
	public float	vat;
	public List<Payment> payments;
	public PayInResult resultPayIn;
	public List<SaleService> saleServices = new ArrayList<>();
	public List<SaleLoyaltyCard> loyaltyCardItems;
	public List<SaleProduct> saleProducts;
	public List<SaleCure> saleCures;
	public List<GiftItem> giftItems;
	public Customer 	customer;
	public String		status;
	public String		cancelReason;
	public String		delivery;
	public String		deliveryMsg;
	public boolean		sendByMail;

	public boolean isCreatedByCustomer = true;

	public Long loyaltyCardItemId;
	public String loyaltyDate;
	public long loyaltyPts;
	public float discountPercent;

	public float price;
	public float priceHT;
	public long nbPrint;

	public String paymentCardId;
	
	public float servicesPrice;
	public float productsPrice;
	public float curesPrice;
	public float giftItemsPrice;
	public float loyaltyCardsPrice;
	public Long advanceNumber;
	public String deviceType = "ANDROID";
	/**
	 * Random uuid sent with the sale to identify the request.
	 */
	public String requestId = UUID.randomUUID().toString();

	private transient List<PayableObject> payableObjects;

	public Sale() {}

	public Sale(GlobalVariables globalVariables, SaleCalculation saleCalculation, boolean hasJustPerformedAPayment) {
		// Must precede assertConsistent, since the customer it checks is set by updateSale.
		updateSale(globalVariables, saleCalculation, hasJustPerformedAPayment);
		assertConsistent();
	}

	public void updateSale(GlobalVariables globalVariables, SaleCalculation saleCalculation, boolean hasJustPerformedAPayment) {
		this.delivery = saleCalculation.getDelivery();

		BookingViewResponse bookingViewResponse = saleCalculation.getBookingViewResponse();
		// Service lines are rebuilt from the cart, so getBookingViewResponse must not return null.
		saleServices = bookingViewResponse.getSaleServices();

		saleProducts = saleCalculation.getProductsAndShipping();

		saleCures = saleCalculation.getList(GlobalVariables.TYPE_CURE);

		giftItems = saleCalculation.getList(106);

		loyaltyCardItems = saleCalculation.getList(GlobalVariables.TYPE_LOYALTY_CARD);


		servicesPrice = saleCalculation.computeFinalPrice(102);
		productsPrice = saleCalculation.computeFinalPriceProductsAndShipping();
		curesPrice = saleCalculation.computeFinalPrice(GlobalVariables.TYPE_CURE);
		giftItemsPrice = saleCalculation.computeFinalPrice(106);
		loyaltyCardsPrice = saleCalculation.computeFinalPrice(GlobalVariables.TYPE_LOYALTY_CARD);

		// Loyalty fields are written only when a card is present; otherwise they keep their
		// previous values, which are empty for a new Sale.
		if (saleCalculation.getLoyaltyCard() != null) {
			loyaltyCardItemId = saleCalculation.getLoyaltyCardItemId();
			loyaltyDate = saleCalculation.getLoyaltyCard().getLoyaltyDateApi();
			loyaltyPts = saleCalculation.getLoyaltyGainedLoyaltyPts();
			discountPercent = saleCalculation.getLoyaltyDiscountPercent();
		}

		price = saleCalculation.getTotalPrice();
		priceHT = saleCalculation.getTotalPriceHT();

		status = saleCalculation.getStatus();

		// Payment data is attached only right after a payment and when something is owed;
		// Arrays.asList returns a fixed-size list.
		if (hasJustPerformedAPayment && saleCalculation.hasToPay()) {
			payments = Arrays.asList(saleCalculation.getPayment());
			paymentCardId = saleCalculation.getPaymentCardId();
		}

		customer = saleCalculation.getCustomer();

		// The sale-level VAT always ends as the default VAT, replacing the field initializer.
		Vat defaultVat = globalVariables.getDefaultVat();
		this.vatCode = defaultVat.code;
		vat = defaultVat.tax;
	}

	public void assertConsistent() {
		Util.assertTrue(customer != null, "Customer should be set !");
	}


	public static SaleLoyaltyCard getActiveLoyaltyCard(List<Sale> sales) {
		// Sales are checked in list order and the first card that is not deleted, not used and
		// valid until now or later is returned; each sale needs a non-null loyaltyCardItems list.
		for (Sale sale : sales) {
			if (!sale.loyaltyCardItems.isEmpty()) {
				for (SaleLoyaltyCard loyaltyCard : sale.loyaltyCardItems) {
					if (!loyaltyCard.isDeleted && !loyaltyCard.isUsed && loyaltyCard.validityDate != null && loyaltyCard.validityDate >= StringKit.getNowMs()) {
						LogMe.i(LOGTAG, "Found a valid loyalty card : " + loyaltyCard);
						return loyaltyCard;
					} else {
						// A rejected card, for example one whose validity date is one millisecond
						// before now, is logged with both dates in API format.
						long now = StringKit.getNowMs();
						LogMe.i(LOGTAG, "Found a non valid loyalty card now ("+now+"): " + loyaltyCard);
						LogMe.i(LOGTAG, "Card = "+(loyaltyCard.validityDate == null ? "" : StringKit.convertToDateApi(loyaltyCard.validityDate))+" ; now = "+StringKit.convertToDateApi(now));
					}
				}
			}
		}
		return null;
	}

}
