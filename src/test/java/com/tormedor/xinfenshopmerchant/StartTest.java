/*
 * Launches the login screen twice in one test, with logIn from AppTest in between. The first
 * launch must stay open and show its login button. The second, made after logIn has stored the
 * session, must finish straight away and start the splash screen, which is checked through the
 * class name in the intent it started.
 */
package com.tormedor.xinfenshopmerchant;

import android.content.Intent;

import com.tormedor.xinfenshopmerchant.activity.ShopLoginActivity;
import com.tormedor.xinfenshopmerchant.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1: the launcher shows the login screen, and with a stored token goes on to the splash. */
public class StartTest extends AppTest {
    @Test
    public void launcherAsksToLogInThenSkipsLoginWithStoredToken() {
        ShopLoginActivity first = launch(ShopLoginActivity.class);
        assertFalse(first.isFinishing());
        assertTrue(first.findViewById(R.id.btn_login).isShown());

        logIn(PHONE, PASSWORD);

        ShopLoginActivity again = launch(ShopLoginActivity.class);
        assertTrue(again.isFinishing());
        Intent next = nextStarted(again);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
