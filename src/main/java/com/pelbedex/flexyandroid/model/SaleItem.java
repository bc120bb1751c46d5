/*
 * Abstract base for a sale line with a label, quantity, unit price, VAT and discount. init copies
 * the id, label, prices and discount from a priceable object. The getters turn unit prices into
 * line totals by multiplying by the quantity, treating a null or zero quantity as one. Loyalty
 * discounts change the unit price and recompute the percentage.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.StringKit;

public abstract class SaleItem extends VersionableEntity implements PayableObject {

	private static final String LOGTAG = "SaleItem";

	/**
	 * Id copied from the priceable object by init; getId and getBaseItem use it.
	 */
	private Long internalId;

	public String label;
	public Long humanResourceId;
	public Integer quantity;
	public float price;
	public float originalPrice;
	public Float vat;
	public String vatCode;
	public Long 	saleId;
	public float discountPercent;

	public void init(PriceableObject priceableObject) {
		internalId = priceableObject.getId();
		label = priceableObject.getLabel();
		price = priceableObject.getFinalPrice();
		originalPrice = priceableObject.getOriginalPrice();
		discountPercent = priceableObject.getDiscount();
	}

	/**
	 * Like getFinalPrice, the line's total.
	 */
	@Override
	public float getOriginalPrice() {
		// Original price 10 with quantity 3 gives 30; with a null or zero quantity it gives 10.
		return quantity == null || quantity == 0 ? originalPrice : originalPrice * quantity;
	}
	
	public float getUnitPrice() {
		return price;
	}

	@Override
	public float getFinalPrice() {
		// Uses the same null or zero rule as getOriginalPrice, so both totals stay comparable.
		if (quantity == null || quantity == 0) {
			return getUnitPrice();
		} else {
			return getUnitPrice() * quantity;
		}
	}

	public void updateVat(Vat vat) {
		this.vat = vat.tax;
		this.vatCode = vat.code;
	}

	public void updateDefaultVat() {
		// Fixed rate of 20 with the default code, independent of the VAT held by GlobalVariables.
		this.vat = 20f;
		this.vatCode = GlobalVariables.DEFAULT_VAT_CODE;
	}

	@Override
	public float getDiscount() {
		return discountPercent;
	}

	@Override
	public Integer getQuantity() {
		return quantity;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public Long getId() {
		return internalId;
	}

	public String getStrFinalPrice(GlobalVariables globalVariables) {
		return StringKit.getStrPrice(getFinalPrice(), globalVariables);
	}

	public String getStrOriginalPrice(GlobalVariables globalVariables) {
		return StringKit.getStrPrice(getOriginalPrice(), globalVariables);
	}

	public String getStrDiscount() {
		return StringKit.getStrDiscount(getDiscount());
	}

	@Override
	public float getPriceHT() {
		return SaleCalculation.computeFinalPriceHT(this);
	}

	@Override
	public Float getVat() {
		return vat;
	}

	@Override
	public void applyLoyaltyDiscountPercent(float loyaltyDiscountPercent) {
		// The discount changes the unit price, so the line total still scales with the quantity.
		this.price = StringKit.getFixedPrice(price, loyaltyDiscountPercent);
		discountPercent = StringKit.computeDiscount(this);
	}

	private transient String internalDayId;

	@Override
	public String getDayId() {
		return internalDayId;
	}

	@Override
	public void setInternalDayId(String dayId) {
		this.internalDayId = dayId;
	}

	public BaseItem getBaseItem(GlobalVariables globalVariables) {
		// Finds the catalog entry by the copied id and by the type GlobalVariables derives from
		// this line's class.
		return (BaseItem) globalVariables.findItemOrCategory(getId(), GlobalVariables.getType(this));
	}

	@Override
	public Object getImageUrlPreview(GlobalVariables globalVariables) {
		return globalVariables.getImageUrlPreview(getBaseItem(globalVariables));
	}

	public String getStrDate() {
		return "14/01/2018";
	}

	@Override
	public String getStrDetail(GlobalVariables globalVariables) {
		return "";
	}
}
