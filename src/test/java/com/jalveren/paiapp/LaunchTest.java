/*
 * Drives the launcher as Android would start it and follows where it sends the user: the first
 * launch goes to FirstLoad, whose start button leads to Login, and a second launch goes straight
 * to Login.
 */
package com.jalveren.paiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jalveren.paiapp.activity.FirstLoad;
import com.jalveren.paiapp.activity.Login;
import com.jalveren.paiapp.whole.Whole;

import org.junit.Test;

/** Jobs 1 and 2: the launcher, as Android starts it, into the first-run screen and Login. */
public class LaunchTest extends AppTest {

    private Intent launch() {
        MainActivity main = start(MainActivity.class);
        // Runs the looper until MainActivity finishes, then reads the intent it started.
        waitUntil(main::isFinishing);
        return nextStarted();
    }

    @Test
    public void firstLaunchShowsFirstLoadThenLogin() {
        Intent first = launch();
        // MainActivity caches the screen size in Whole before it moves on.
        assertTrue(Whole.width > 0 && Whole.height > 0);
        assertEquals(FirstLoad.class.getName(), first.getComponent().getClassName());

        Activity firstLoad = follow(first);
        click(firstLoad, R.id.firstLoadStart);
        assertTrue(firstLoad.isFinishing());
        Intent login = nextStarted();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertTrue(follow(login).findViewById(R.id.loginButton).isShown());

        // The first-run state recorded above must survive into a second launch, which now skips
        // FirstLoad.
        assertEquals(Login.class.getName(), launch().getComponent().getClassName());
    }
}
