// Stand-in for CardRegistration of the MangoPay card-registration Android SDK
// (com.mangopay.android.sdk), which no registry here serves: a plain stand-in, only the members the
// app calls. MangoPay.registerCard hands it back for a valid card: the id of the server's card
// pre-registration and the id of the registered card ("card-" + that id). No money moves here.
package com.mangopay.android.sdk.model;

public class CardRegistration {

    private final String id;
    private final String cardId;

    public CardRegistration(String id, String cardId) {
        this.id = id;
        this.cardId = cardId;
    }

    public String getId() {
        return id;
    }

    public String getCardId() {
        return cardId;
    }

    @Override
    public String toString() {
        return "CardRegistration{id='" + id + "', cardId='" + cardId + "'}";
    }
}
