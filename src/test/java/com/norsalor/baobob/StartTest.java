/*
 * Checks that both activities start. Baobob must initialize the game, show its init toast, post a
 * login record and drop mHelper on destroy. TestActivity must build a menu whose first item is
 * Settings and post its own record.
 */
package com.norsalor.baobob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import cn.quaveza.platform.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppCase {
    @Test
    public void baobobStartsAndStopsCleanly() throws Exception {
        assertTrue(game().contains("[game] initGame()"));
        assertEquals("移动MM初始化结果：Init OK", ShadowToast.getTextOfLatestToast());
        // |0003|0003| is only the start of the DataString, matched as a substring.
        assertNotNull(post("/game.php", "DataString", "|0003|0003|"));
        controller.pause().stop().destroy();
        // A null mHelper shows that destroy released the billing helper.
        assertNull(Baobob.mHelper);
    }

    @Test
    public void testActivityStartsWithItsMenuAndLogsIn() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.getItem(0).getTitle());
        assertNotNull(post("/game.php", "DataString", "|111|222|333"));
    }
}
