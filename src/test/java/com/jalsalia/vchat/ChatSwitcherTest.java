/*
 * Starts ChatSwitcherActivity with login and question extras and checks what it does. It finishes
 * at once, stores the account name in ChatService's static chatInfo, and starts ChatService. It
 * then starts ChatWithRobotActivity with a ROBOT_URL that carries the question id and the page
 * origin as query parameters.
 */
package com.jalsalia.vchat;

import android.content.Intent;

import com.jalsalia.vchat.app.ChatSwitcherActivity;
import com.jalsalia.vchat.app.ChatWithRobotActivity;
import com.jalsalia.vchat.service.ChatService;
import com.jalsalia.vshhc.base.FlowerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat with the robot: the customer-service entry keeps the user, starts the chat service and opens the
 * robot page with the question and the page origin in its address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class ChatSwitcherTest {

    @Test
    public void theEntryOpensTheRobotPageWithTheUserAndTheQuestion() {
        Intent intent = new Intent(FlowerApplication.getAppContext(), ChatSwitcherActivity.class);
        intent.putExtra("LOGINACCOUNTNUM", "u1");
        intent.putExtra("LOGINACCOUNTNAME", "花花");
        intent.putExtra("ACSQSID", "42");
        intent.putExtra("PAGE_ORIGIN", "3");
        // Only create is run; the switcher finishes and starts the next screens during onCreate.
        ChatSwitcherActivity switcher = Robolectric.buildActivity(ChatSwitcherActivity.class, intent).create().get();
        assertTrue(switcher.isFinishing());
        assertEquals("花花", ChatService.chatInfo.getAccountName());
        // The service is read from the started-service queue and the robot page from the
        // started-activity queue, so each check reads its own queue.
        assertEquals(ChatService.class.getName(), shadowOf(switcher).getNextStartedService().getComponent().getClassName());
        Intent robot = shadowOf(switcher).getNextStartedActivity();
        assertEquals(ChatWithRobotActivity.class.getName(), robot.getComponent().getClassName());
        String url = robot.getStringExtra("ROBOT_URL");
        // Each parameter is matched with a trailing &, so neither may be the last one in the
        // address. The prefix is compared as literal text.
        assertTrue(url, url.startsWith("http://{400}/") && url.contains("acsqsid=42&") && url.contains("page_origin=3&"));
    }
}
