/*
 * Handles the three outcomes of the push service. A new registration id is stored on Baobob,
 * passed on through setUserPushNotificationId and posted to the server on a background thread. A
 * message's text and an error id both end up in displayMessage.
 */
package com.norsalor.baobob;

import static com.norsalor.baobob.CommonUtilities.SENDER_ID;
import static com.norsalor.baobob.CommonUtilities.displayMessage;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives what GCM delivers: a registration id, a push message or an error.
 */
public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        super(SENDER_ID);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(CommonUtilities.TAG, "Device registered: regId = " + registrationId);
        // Set before the background post, so Baobob holds the id whatever the server answers.
        Baobob.mRegistrationId = registrationId;
        Baobob.setUserPushNotificationId(registrationId);
        ServerUtilities.registDeviceRegistrationIdOnServer(registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        displayMessage(context, intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
    }

    @Override
    protected void onError(Context context, String errorId) {
        // The error id is formatted into the gcm_error string resource rather than shown raw.
        displayMessage(context, getString(R.string.gcm_error, errorId));
    }
}
