/*
 * Collects form validation failures: each control method tests one value and, when the test fails,
 * appends a French user-facing message to an internal list. Callers run the controls they need,
 * then ask isOk, getFirstErrorMessage or showErrorMessage, which all read that same list. Messages
 * build up for the life of the instance and are never removed, so each validation pass needs a
 * fresh instance. Card checks combine the card object's own validate() with a Luhn checksum on its
 * number.
 */
package com.pelbedex.flexyandroid.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.mangopay.android.sdk.model.MangoCard;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class Controls {

    private static final String LOGTAG = Controls.class.getSimpleName();

    /**
     * Holds failures in the order they were found; getFirstErrorMessage reports the earliest.
     */
    private List<String> messages = new ArrayList<>();

    /**
     * Upper bound for controlAmount; an amount exactly equal to it is still accepted.
     */
    private static float MAX_POSSIBLE_AMOUNT = 5000;

    public boolean isOk() {
        return messages.isEmpty();
    }

    public void controlTrue(String message, boolean result) {
        if (!result) {
            addMessage(message);
        }
    };

    public void controlRequired(String fieldName, String value) {
        if (TextUtils.isEmpty(value)) {
            addMessage("Veuillez renseigner " + fieldName);
        }
    }

    /**
     * Zero counts as missing; negative values pass.
     */
    public void controlRequired(String fieldName, int value) {
        if (value == 0) {
            addMessage("Veuillez renseigner " + fieldName);
        }
    }

    /**
     * Only null fails; an empty array is accepted.
     */
    public void controlRequired(String fieldName, byte[] bytes) {
        if (bytes == null) {
            addMessage("Veuillez ajouter " + fieldName);
        }
    }

    public void controlEmail(String email) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            addMessage("Veuillez renseigner un email valide");
        }
    }

    /**
     * Needs at least 5 characters, one uppercase letter A to Z and one digit: Abcd1 passes, while
     * abcd1 fails for the missing capital.
     */
    public void controlPassword(String password) {
        if (password.length() < 5 ||
            !password.matches(".*[A-Z]+.*") ||
            !password.matches(".*[0-9]+.*")) {
            addMessage("Le mot de passe doit disposer d'au moins 5 caractères dont au moins 1 majuscule et 1 chiffre");
        }
    }

    /**
     * value1 must not be null, since equals is called on it.
     */
    public void controlIdentical(String fieldName, String value1, String value2) {
        if (!value1.equals(value2)) {
            addMessage("Veuillez répéter " + fieldName + " de manière identique");
        }
    }

    public void controlNumeric(String fieldName, String value) {
        if (!isNumeric(value)) {
            addMessage(fieldName + " ne doit contenir que des chiffres");
        }
    }

    /**
     * Works in two stages: the text must first match isAmount, then StringKit.getPrice must parse
     * it. A parse failure reports the same message as a format failure and returns before the
     * range checks.
     */
    public void controlAmount(String value) {
        if (!isAmount(value)) {
            addMessage("Le montant n'est pas valide");
        }
        else {
            // Decimal part is ok
            float amount;
            try {
                amount = StringKit.getPrice(value);
            } catch (ParseException e) {
                addMessage("Le montant n'est pas valide");
                return;
            }
            if (amount < 0) {
                addMessage("Le montant doit être positif");
            }
            else if (amount > MAX_POSSIBLE_AMOUNT) {
                addMessage("Le montant est trop élevé");
            }
        }
    }

    public boolean isPhone(String value) {
        // Spaces are removed first, so "+33 1 23" is checked as "+33123". An empty string also
        // matches, because the digits are optional.
        return value.replace(" ", "").matches("^(\\+)?[0-9]*$");
    }

    public void controlPhone(String value) {
        if (!isPhone(value)) {
            addMessage("Le téléphone ne doit être composé de chiffres avec optionnellement un + au début");
        }
    }

    /**
     * Length must be 3 to 20 inclusive.
     */
    public void controlName(String value) {
        if (value.length() < 3 || value.length() > 20) {
            addMessage("Le nom doit disposer d'au moins 3 caractères et au plus 20 caractères");
        }
    }

    public void controlMaxLength(String fieldName, int maxLength, String value) {
        if (value.length() > maxLength) {
            addMessage(fieldName + " : ne peut dépasser " + maxLength + " caractères");
        }
    }

    public void controlCard(MangoCard card) {
        // A null card is skipped and adds no message, so this control alone cannot reject a
        // missing card.
        if (card == null) {
            return;
        }
        LogMe.i(LOGTAG, "Controlling card");
        if (!isValidCard(card)) {
            addMessage("La carte de crédit n'est pas valide");
        }
    }

    public boolean isNumeric(String value) {
        // The empty string counts as numeric.
        return value.matches("[0-9]*");
    }

    public boolean isAmount(String value) {
        // Accepts one to nine digits alone, or up to nine digits, a separator and one to four
        // digits, so both 12,5 and 7 pass.
        return value.matches("^(\\d{0,9}(.|,)\\d{1,4}|\\d{1,9})$");
    }

    public void addMessage(String message) {
        // Null or empty messages are dropped, so a failing control with an empty message leaves
        // isOk true.
        if (!TextUtils.isEmpty(message)) {
            messages.add(message);
        }
    }

    public String getFirstErrorMessage() {
        // Returns the empty string when there are no messages, which showErrorMessage uses to skip
        // the toast.
        String response = "";
        for (String message: messages) {
            if(message!=null) {
                response = message;
                break;
            }
        }
        return response;
    }

    public boolean isValidCard(MangoCard card) {
        // Any exception, from validate() or from the checksum, is logged and turned into false.
        try {
            card.validate();
            return isValidCard(card.getCardNumber());
        } catch (Exception e) {
            LogMe.e(LOGTAG, "Error when validating card", e);
            return false;
        }
    }

    public String showErrorMessage() {
        String message = getFirstErrorMessage();
        if (!TextUtils.isEmpty(message)) {
            // Toasts only when there is something to show; the return value is the same first
            // message, or an empty string.
            MyApp.toastOnUiThread(message);
        }
        return message;
    }

    /**
     * Checks if a cardNumber is a valid Luhn number
     *
     * @param cardNumber the card number
     * @return true if cardNumber represents a Luhn number, false otherwise
     */
    public boolean isValidCard(String cardNumber) {
        // Check for 8 to 19 digits characters
        if (cardNumber.length() < 8 || cardNumber.length() > 19) {
            return false;
        }

        // Builds the Luhn sum from the rightmost digit, doubling every second one. n / 10 + n % 10
        // adds the digits of a doubled value, so 8 becomes 16 and contributes 1 + 6 = 7.
        int sum = 0;
        boolean alternate = false;
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            int n = Character.getNumericValue(cardNumber.toCharArray()[i]);
            if (alternate) {
                n *= 2;
            }
            sum = sum + n / 10 + n % 10;
            alternate = !alternate;
        }

        // The number is valid only when the total is a multiple of 10.
        return sum % 10 == 0;
    }
}
