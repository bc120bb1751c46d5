package com.pelbedex.flexyandroid.model;

import android.text.TextUtils;

/**
 * The establishment's contact details. email may hold the text "Indisponible" when there is none.
 */
public class Site extends BaseEntity {

    public String establishmentName;
    public String phoneNumber;
    public String email;
    /** Street line, for example "12 rue des Lilas". */
    public String address1;
    /** Town line, for example "75011 Paris". */
    public String address2;
    /** Opening hours as shown, for example "Du lundi au samedi de 9h à 19h". */
    public String establishmentSchedule;

    public String getEstablishmentName() {
        return establishmentName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * The number to dial, for example "01 23 45 67 89" gives "0123456789".
     */
    public String getPhoneNumberWithoutSpace() {
        return phoneNumber.replace(" ", "");
    }

    public String getEmail() {
        return email;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    /**
     * Both address lines on one line, for example "12 rue des Lilas, 75011 Paris"; an empty line is
     * left out.
     */
    public String getFullAddress() {
        if (TextUtils.isEmpty(address2)) {
            return address1;
        }
        return TextUtils.isEmpty(address1) ? address2 : address1 + ", " + address2;
    }

    public String getEstablishmentSchedule() {
        return establishmentSchedule;
    }
}
