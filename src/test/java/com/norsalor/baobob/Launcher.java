/*
 * Runs the app once as a JUnit test under Robolectric and prints what appears on screen. When the
 * launch property names TestActivity, it reports that activity's options menu instead of Baobob's
 * toast. Either way it waits a second and then drives the activity through pause, stop and
 * destroy.
 */
package com.norsalor.baobob;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import cn.quaveza.platform.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/**
 * The start: launches Baobob (or, with -Dlaunch=TestActivity, TestActivity) under Robolectric,
 * its host here, with the stand-in server, and prints what it shows. See README.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        StandInServer.start();
        // Sends every android.util.Log line to stdout, so the run shows the app's own logging next
        // to the printed results.
        ShadowLog.stream = System.out;
        Looper main = Looper.getMainLooper();
        if ("TestActivity".equals(System.getProperty("launch"))) {
            ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class).setup();
            shadowOf(main).idle();
            // RoboMenu supplies the menu the framework would pass in. onCreateOptionsMenu fills
            // it, and item 0's title is printed, so an empty menu would throw here.
            Menu menu = new RoboMenu(test.get());
            test.get().onCreateOptionsMenu(menu);
            System.out.println("Shown: options menu with " + menu.size() + " item(s): " + menu.getItem(0).getTitle());
            // The one-second pause gives background threads, such as server posts, time to run
            // before teardown.
            Thread.sleep(1000);
            test.pause().stop().destroy();
            System.out.println("TestActivity stopped cleanly");
        } else {
            ActivityController<Baobob> baobob = Robolectric.buildActivity(Baobob.class).setup();
            shadowOf(main).idle();
            System.out.println("Shown: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            Thread.sleep(1000);
            baobob.pause().stop().destroy();
            System.out.println("Baobob stopped cleanly");
        }
    }
}
