// Stand-in for Callback of the MangoPay card-registration Android SDK (com.mangopay.android.sdk),
// which no registry here serves: a plain stand-in, only the members the app calls. MangoPay.registerCard
// calls one of its methods, on the main thread.
package com.mangopay.android.sdk;

import com.mangopay.android.sdk.model.CardRegistration;
import com.mangopay.android.sdk.model.exception.MangoException;

public interface Callback {

    void success(CardRegistration cardRegistration);

    void failure(MangoException error);
}
