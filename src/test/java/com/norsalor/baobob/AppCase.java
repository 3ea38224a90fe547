/*
 * Base class for the app tests. Before each test it starts StandInServer with an empty post list,
 * clears IabHelper's store, redirects System.out into a buffer and launches Baobob. After the test
 * it restores System.out. Game calls are checked as printed lines through game(). Server posts
 * arrive on other threads, so post polls for them.
 */
package com.norsalor.baobob;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norsalor.util.IabHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StandInServer;

/** Starts Baobob with the stand-in server and keeps the native game's printed lines. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    final ByteArrayOutputStream game = new ByteArrayOutputStream();
    final PrintStream stdout = System.out;
    ActivityController<Baobob> controller;
    Baobob baobob;

    @Before
    public void startApp() throws Exception {
        StandInServer.start();
        // Cleared after start, so posts left by an earlier test cannot satisfy this test's
        // lookups.
        StandInServer.POSTS.clear();
        IabHelper.reset();
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(game, true));
        launch();
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    void launch() {
        controller = Robolectric.buildActivity(Baobob.class).setup();
        baobob = controller.get();
        // Runs the tasks posted to the main looper, so start-up work is done before the test
        // checks anything.
        idle();
    }

    void relaunch() {
        // The old activity goes through its full teardown before a new one is built, as on a
        // restart.
        controller.pause().stop().destroy();
        launch();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String game() {
        return game.toString();
    }

    /** The first post to path whose field holds text, waiting for it up to five seconds. */
    static Map<String, String> post(String path, String field, String text) throws InterruptedException {
        // 50 rounds of 100 ms make the five seconds. Each scan holds the POSTS lock while it reads
        // the list.
        for (int i = 0; i < 50; i++) {
            synchronized (StandInServer.POSTS) {
                for (Map<String, String> post : StandInServer.POSTS) {
                    String value = post.get(field);
                    if (path.equals(post.get("path")) && value != null && value.contains(text)) return post;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }
}
