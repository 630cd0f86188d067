/*
 * Starts WelcomeActivity with and without a prior login through the login screen and checks which
 * screen it opens next: Activity_DR01 with nothing stored, Activity_A01 after login.
 */
package com.zalvoza.com.assistant.Activity;

import com.zalvoza.com.assistant.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void withoutStoredLoginOpensLoginScreen() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        nextStarted(Activity_DR01.class);
    }

    @Test
    public void afterAssistantLoginOpensMainTabs() {
        login(USER, PASSWORD);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        nextStarted(Activity_A01.class);
    }
}
