// Stand-in for MangoSettings of the MangoPay card-registration Android SDK (com.mangopay.android.sdk),
// which no registry here serves: a plain stand-in, only the members the app calls. It keeps the id
// of the card pre-registration that the server handed out; the other values would only be sent to
// MangoPay, and nothing is sent anywhere here.
package com.mangopay.android.sdk.model;

public class MangoSettings {

    private final String cardPreregistrationId;

    public MangoSettings(String baseURL, String clientId, String cardPreregistrationId, String cardRegistrationURL, String preregistrationData, String accessKey) {
        this.cardPreregistrationId = cardPreregistrationId;
    }

    public String getCardPreregistrationId() {
        return cardPreregistrationId;
    }
}
