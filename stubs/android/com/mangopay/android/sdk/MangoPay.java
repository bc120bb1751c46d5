// Stand-in for MangoPay of the MangoPay card-registration Android SDK (com.mangopay.android.sdk),
// which no registry here serves: a plain stand-in, only the members the app calls. registerCard
// checks the card locally and answers through the callback on the main thread; nothing goes on the
// network and no money moves here (the payment is the server's pay-in).
package com.mangopay.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mangopay.android.sdk.model.CardRegistration;
import com.mangopay.android.sdk.model.MangoCard;
import com.mangopay.android.sdk.model.MangoSettings;
import com.mangopay.android.sdk.model.exception.MangoException;

public class MangoPay {

    private static final String LOGTAG = MangoPay.class.getSimpleName();

    private final MangoSettings settings;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MangoPay(Context context, MangoSettings settings) {
        this.settings = settings;
    }

    /**
     * A card that passes validate() gets a CardRegistration for the settings' pre-registration;
     * any other card (or none) gets the MangoException.
     */
    public void registerCard(MangoCard card, Callback callback) {
        try {
            if (card == null) {
                throw new MangoException("Aucune carte");
            }
            card.validate();
            String id = settings.getCardPreregistrationId();
            CardRegistration cardRegistration = new CardRegistration(id, "card-" + id);
            Log.i(LOGTAG, "Card registered: " + card + " => " + cardRegistration);
            mainHandler.post(() -> callback.success(cardRegistration));
        } catch (MangoException e) {
            Log.i(LOGTAG, "Card refused: " + card + " => " + e.getMessage());
            mainHandler.post(() -> callback.failure(e));
        }
    }
}
