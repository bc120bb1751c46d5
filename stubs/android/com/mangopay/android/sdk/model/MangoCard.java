// Stand-in for MangoCard of the MangoPay card-registration Android SDK (com.mangopay.android.sdk),
// which no registry here serves: a plain stand-in, only the members the app calls. A card number,
// its expiry date (MMYY) and its CVV, which validate() checks as the card screen needs.
package com.mangopay.android.sdk.model;

import com.mangopay.android.sdk.model.exception.MangoException;

import java.util.Calendar;

public class MangoCard {

    private final String cardNumber;
    /**
     * MMYY, e.g. "0927" for September 2027.
     */
    private final String expirationDate;
    private final String cvx;

    public MangoCard(String cardNumber, String expirationDate, String cvx) {
        this.cardNumber = cardNumber;
        this.expirationDate = expirationDate;
        this.cvx = cvx;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Throws when the number is not 8 to 19 digits passing the Luhn check, when the expiry date is
     * not a MMYY date of this month or later, or when the CVV is not 3 or 4 digits.
     */
    public void validate() {
        if (cardNumber == null || !cardNumber.matches("[0-9]{8,19}") || !isLuhnValid(cardNumber)) {
            throw new MangoException("Numéro de carte invalide");
        }
        if (expirationDate == null || !expirationDate.matches("(0[1-9]|1[0-2])[0-9]{2}")) {
            throw new MangoException("Date d'expiration invalide");
        }
        int month = Integer.parseInt(expirationDate.substring(0, 2));
        int year = 2000 + Integer.parseInt(expirationDate.substring(2, 4));
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        if (year < currentYear || (year == currentYear && month < currentMonth)) {
            throw new MangoException("Carte expirée");
        }
        if (cvx == null || !cvx.matches("[0-9]{3,4}")) {
            throw new MangoException("Code de sécurité invalide");
        }
    }

    /**
     * From the last digit, every second digit is doubled (minus 9 above 9); the sum must end in 0.
     */
    private static boolean isLuhnValid(String digits) {
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int n = digits.charAt(i) - '0';
            if (doubled) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    @Override
    public String toString() {
        // Only the last four digits, as on a receipt.
        String end = cardNumber == null || cardNumber.length() < 4 ? "" : cardNumber.substring(cardNumber.length() - 4);
        return "MangoCard{cardNumber='**** " + end + "', expirationDate='" + expirationDate + "'}";
    }
}
