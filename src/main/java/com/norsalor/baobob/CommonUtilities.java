/*
 * Holds app-wide constants for log tagging, the message broadcast and the push-registration
 * server. It also has a helper that broadcasts a text message to every receiver registered for
 * DISPLAY_MESSAGE_ACTION.
 */
package com.norsalor.baobob;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to communicate data between activities.
 */
public final class CommonUtilities {

    /**
     * Tag used on log messages.
     */
    static final String TAG = "BaobobTower";

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.norsalor.baobob.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // The text travels in the EXTRA_MESSAGE extra, so receivers must read that key. The intent
        // names no package, so every receiver whose filter matches the action gets it.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    
    // the game server's address
    static final String SERVER_URL = "http://gameserver.example/gcm";

    // Google project id
    static final String SENDER_ID = "YOUR_SENDER_ID"; 
    
}
