/*
 * Holds app settings, each of which is either a single string or a list with one value per company
 * account. getField resolves a setting: a list is indexed by the position of the current company
 * code, read from preferences, in the company code list, falling back to index 0. getCompanyInfos
 * pairs codes with establishment names and marks the active one. getCommercialUrl picks the debug
 * or prod URL from MyApp.shouldChangeDefaultServer.
 */
package com.pelbedex.flexyandroid.model;

import android.text.TextUtils;

import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Param extends Base {

	private static final String LOGTAG = "Param";

	private Object a_appStoreLink;
	private Object a_images_url;
	private Object a_publicAuthKey;
	private Object a_commercialUrlProd;
	private Object a_commercialUrlDebug;
	private Object a_companyCode;
	private Object a_establishmentName;
	private Object a_primaryAccentColor;
	private Object a_secondaryAccentColor;
	private Object a_email;
	private Object a_address1;
	private Object a_latitude;
	private Object a_longitude;
	private Object a_twitterAccount;
	private Object a_address2;
	private Object a_phoneNumber;
	private Object a_phoneNumberWithoutSpace;
	private Object a_establishmentSchedule;
	private Object a_appVersion;
	private Object a_bundle_display_name;
	private Object a_codefacebook;

	public Param() {

	}

	public String getCommercialUrl() {
		// A positive result selects the debug URL; zero or negative selects prod.
		if (MyApp.shouldChangeDefaultServer() > 0) {
			return getCommercialUrlDebug();
		} else {
			return getCommercialUrlProd();
		}
	}

	public String getCommercialUrlDebug() {
		return getField(a_commercialUrlDebug);
	}

	public String getCommercialUrlProd() {
		return getField(a_commercialUrlProd);
	}

	public String getCompanyCode() {
		return getField(a_companyCode);
	}

	public String getPublicAuthKey() {
		return getField(a_publicAuthKey);
	}

	public String getTwitterAccount() {
		return getField(a_twitterAccount);
	}

	public String getLatitude() {
		return getField(a_latitude);
	}

	public String getLongitude() {
		return getField(a_longitude);
	}

	public String getCodefacebook() {
		return getField(a_codefacebook);
	}

	public List<CompanyInfo> getCompanyInfos() {
		// Casts assume the multi-account form: a single-string company code throws
		// ClassCastException, and names need at least as many entries as codes.
		ArrayList<String> companyCodes = (ArrayList) a_companyCode;
		ArrayList<String> companyNames = (ArrayList) a_establishmentName;
		List<CompanyInfo> companyInfos = new ArrayList<>();
		int activeIndex = getCompanyCodeIndex();
		// With codes [A, B] and current code B, B is selected; with no match, A is selected.
		if (activeIndex == -1) {
			activeIndex = 0; // Should not happen.
		}
		for (int i = 0; i < companyCodes.size(); i++) {
			CompanyInfo companyInfo = new CompanyInfo(i, companyCodes.get(i), companyNames.get(i));
			companyInfo.isSelected = (i == activeIndex);
			companyInfos.add(companyInfo);
		}
		return companyInfos;
	}

	public List<String> getPublicAuthKeys() {
		// A list is returned as is, and a single value is wrapped in an immutable one-element
		// list.
		if (a_publicAuthKey instanceof ArrayList) {
			return (ArrayList) a_publicAuthKey;
		} else {
			return Collections.singletonList((String) a_publicAuthKey);
		}
	}

	private String getField(Object field) {
		// For [x, y] with the second company current, the result is y; list items go through
		// toString, while a scalar must already be a String.
		if (field instanceof ArrayList) {
			int index = getCompanyCodeIndex();
			if (index == -1) {
				String companyCode = MyApp.getPrefKit().getCurrentCompanyCode();
				if (TextUtils.isEmpty(companyCode)) {
					LogMe.i(LOGTAG, "Company code is not set");
				} else {
					LogMe.e(LOGTAG, "Could not find companyCode = " + companyCode + " in " + TextUtils.join(", ", (ArrayList)a_companyCode));
				}
				// An unset or unknown company code falls back to the first entry after logging.
				index = 0;
			}
			return ((ArrayList) field).get(index).toString();
		} else {
			return (String) field;
		}
	}

	public int getCompanyCodeIndex() {
		String companyCode = MyApp.getPrefKit().getCurrentCompanyCode();
		// Gives -1 when the current code is not in the list; casts a_companyCode, so it needs the
		// multi-account form.
		return ((ArrayList) a_companyCode).indexOf(companyCode);
	}

	public boolean isMultiAccount() {
		return a_companyCode instanceof ArrayList;
	}

	public boolean isMultiAccountFirstLaunch() {
		// True when there are several accounts and none has been chosen in preferences yet.
		return isMultiAccount() && TextUtils.isEmpty(MyApp.getPrefKit().getCurrentCompanyCode());
	}
	
}
