/*
 * Checks both purchase paths as the game sees them. Play-style purchases go through
 * Baobob.BuyItem, with IabHelper's pay and own deciding the outcome. SMS orders go through
 * Baobob.order and onBillingFinish. Results are read from the game's printed lines and from the
 * posts StandInServer received.
 */
package com.norsalor.baobob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norsalor.util.IabHelper;

import java.util.HashMap;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BillingTest extends AppCase {
    /** BuyItem, then the store's result comes back through Baobob.onActivityResult. */
    void buy(String sku, int resultCode) {
        Baobob.BuyItem(sku);
        Intent store = shadowOf(baobob).getNextStartedActivityForResult().intent;
        assertEquals(sku, store.getStringExtra("sku"));
        // resultCode alone decides between a cancel and a completion. Whether a completion counts
        // as paid depends on an earlier IabHelper.pay for the sku.
        shadowOf(baobob).receiveResult(store, resultCode, null);
        idle();
    }

    @Test
    public void eachTopazPackIsConsumedGrantedAndPostedAsType1() throws Exception {
        // The sku carries the amount, so topaz.55 must print addTopaz(55). Every pack is posted
        // with type 1, while the doubler goes as type 0.
        for (int amount : new int[] {10, 55, 120, 395, 793}) {
            IabHelper.pay("topaz." + amount);
            buy("topaz." + amount, Activity.RESULT_OK);
            assertTrue(game().contains("[game] addTopaz(" + amount + ")"));
            // The purchase field is matched by the substring sku:"topaz.N", not parsed.
            assertEquals("1", post("/gcm/addPurchase", "purchase", "sku:\"topaz." + amount + "\"").get("type"));
        }
        assertTrue(game().contains("[game] saveGameData()"));
    }

    @Test
    public void unpaidGrantsNothingAndOnlyACancelGoesWithoutAlert() {
        // A cancel shows no alert. An OK result without pay comes back unpaid, must show the error
        // alert and must grant nothing.
        buy("topaz.10", Activity.RESULT_CANCELED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        buy("topaz.10", Activity.RESULT_OK);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Error: Error purchasing: "));
        assertFalse(game().contains("addTopaz"));
    }

    @Test
    public void doublerIsSetSavedAndPostedAsType0() throws Exception {
        IabHelper.pay("topaz.doubler");
        buy("topaz.doubler", Activity.RESULT_OK);
        assertTrue(game().contains("[game] setTopazDoubler(true)"));
        assertTrue(game().contains("[game] saveGameData()"));
        assertEquals("0", post("/gcm/addPurchase", "purchase", "sku:\"topaz.doubler\"").get("type"));
    }

    @Test
    public void firstInventoryQueryConsumesOnePackOrBringsTheDoublerInLine() throws Exception {
        // The doubler is turned off and the buffer emptied, so the relaunches start from a known
        // state and game() holds only their output.
        Baobob.setTopazDoubler(false);
        game.reset();
        // With two packs and the doubler all owned, the first query must grant topaz.10 only and
        // must touch neither topaz.55 nor the doubler.
        IabHelper.own("topaz.55");
        IabHelper.own("topaz.10");
        IabHelper.own("topaz.doubler");
        relaunch();
        assertTrue(game().contains("[game] addTopaz(10)"));
        assertFalse(game().contains("addTopaz(55)") || game().contains("setTopazDoubler"));

        // With only the doubler owned, the relaunch must set it and post it again.
        IabHelper.reset();
        IabHelper.own("topaz.doubler");
        relaunch();
        assertTrue(game().contains("[game] setTopazDoubler(true) topaz"));
        assertNotNull(post("/gcm/addPurchase", "purchase", "sku:\"topaz.doubler\""));

        // With nothing owned, the relaunch must clear the doubler and ask the server to delete it
        // under this install's uuid.
        IabHelper.reset();
        relaunch();
        assertTrue(game().contains("[game] setTopazDoubler(false)"));
        String uuid = Baobob.mGamePlatformUser.getUuid();
        assertEquals("topaz.doubler", post("/gcm/deletePurchase", "userUuid", uuid).get("sku"));
    }

    @Test
    public void smsOrderReportsToTheGame() {
        // Before SMSPurchase.pay the order reports Success:no. After it, the order succeeds with
        // its paycode.
        Baobob.order("30000");
        idle();
        assertTrue(game().contains("[game] billingFinish(Success:no)"));
        SMSPurchase.pay("30000");
        Baobob.order("30000");
        idle();
        assertTrue(game().contains("[game] billingFinish(Success:yes;Paycode:30000)"));

        // With handle null, the order must report an error to the game instead of throwing.
        Baobob.handle = null;
        Baobob.order("30000");
        assertTrue(game().contains("[game] error("));
    }

    @Test
    public void onlyCodes1001And1214SucceedAndOnlyANonBlankPaycodeIsAdded() {
        HashMap<String, String> blank = new HashMap<String, String>();
        blank.put("Paycode", " ");
        HashMap<String, String> paycode7 = new HashMap<String, String>();
        paycode7.put("Paycode", "7");
        // Only 1214 and 1001 count as success, and a blank " " paycode is left out. So Success:yes
        // with no paycode appears twice (the blank and the null map), 1214 with "7" adds
        // Paycode:7, and 1002 fails.
        baobob.onBillingFinish(1214, blank);
        baobob.onBillingFinish(1001, null);
        baobob.onBillingFinish(1214, paycode7);
        baobob.onBillingFinish(1002, paycode7);
        assertTrue(game().contains("billingFinish(Success:yes) topaz"));
        assertTrue(game().contains("billingFinish(Success:yes;Paycode:7)"));
        // split gives one more piece than there are matches, hence length - 1 counts the
        // occurrences.
        assertEquals(2, game().split("billingFinish\\(Success:yes\\)").length - 1);
        assertTrue(game().contains("billingFinish(Success:no)"));
    }
}
