/*
 * Checks the server and push paths: SubmitInfo's stats posts, GCM registration through
 * Baobob.RegistOnGCM and GCMRegistrar, and how push messages and errors reach the log. deliver
 * runs GCMIntentService on an intent the way the push service would. logged searches the log
 * entries under CommonUtilities.TAG.
 */
package com.norsalor.baobob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.quaveza.platform.SubmitInfo;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandInServer;

public class ServerPushTest extends AppCase {
    /** What the push service delivers to GCMIntentService. */
    void deliver(Intent intent) {
        // The IntentService handles the intent on its own worker looper, so every looper is idled,
        // then the main one, before results are checked.
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        idle();
    }

    boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CommonUtilities.TAG)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void orderPostsAType2Record() throws Exception {
        assertTrue(SubmitInfo.order(baobob, "0003", "0003", "1", "6", "RMB", "1", "u"));
        // DataString is the arguments joined behind a leading "|": "0003", "0003", "1", "6",
        // "RMB", "1", "u" gives |0003|0003|1|6|RMB|1|u.
        assertEquals("2", post("/game.php", "DataString", "|0003|0003|1|6|RMB|1|u").get("type"));
    }

    @Test
    public void statsPostIsFalseOnAnErrorCodeOrWithNoServer() throws Exception {
        // postData must be false for both inputs, and login must be false while the server is
        // stopped. The finally block restarts the server so later tests still have one.
        assertFalse(SubmitInfo.postData("3", "|x"));
        assertFalse(SubmitInfo.postData("1", ""));
        StandInServer.stop();
        try {
            assertFalse(SubmitInfo.login(baobob, "0003", "0003", ""));
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void registOnGcmRegistersThenFindsItOnTheServerOrSendsIt() throws Exception {
        Baobob.RegistOnGCM();
        idle();
        assertEquals(GCMRegistrar.ACTION_REGISTER, shadowOf(baobob).getNextStartedService().getAction());

        deliver(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "reg-1"));
        assertEquals("reg-1", Baobob.mRegistrationId);
        assertTrue(game().contains("[game] setUserPushNotificationId(reg-1)"));
        assertNotNull(post("/gcm/register", "regId", "reg-1"));
        // Waits up to 5 s (50 × 100 ms) for the background post to set the on-server flag, which
        // the next RegistOnGCM depends on.
        for (int i = 0; i < 50 && !GCMRegistrar.isRegisteredOnServer(baobob); i++) Thread.sleep(100);

        Baobob.RegistOnGCM();
        idle();
        assertTrue(logged("Device is already registered"));

        // Clearing the flag and the posts, then relaunching, checks that a kept registration id is
        // sent to the server again.
        GCMRegistrar.setRegisteredOnServer(baobob, false);
        StandInServer.POSTS.clear();
        relaunch();
        Baobob.RegistOnGCM();
        idle();
        assertNotNull(post("/gcm/register", "regId", "reg-1"));
    }

    @Test
    public void pushMessagesAndErrorsAreLogged() throws Exception {
        deliver(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("message", "New stage!"));
        assertTrue(logged("New stage!"));
        deliver(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertTrue(logged("Error: SERVICE_NOT_AVAILABLE"));
    }
}
