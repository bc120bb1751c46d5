// Stand-in for MangoException of the MangoPay card-registration Android SDK
// (com.mangopay.android.sdk), which no registry here serves: a plain stand-in, only the members the
// app calls. Thrown by MangoCard.validate() and handed to Callback.failure by MangoPay.registerCard.
package com.mangopay.android.sdk.model.exception;

public class MangoException extends RuntimeException {

    public MangoException(String message) {
        super(message);
    }
}
