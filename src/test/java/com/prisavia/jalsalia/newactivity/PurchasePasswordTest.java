package com.prisavia.jalsalia.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * The purchase program's find and reset password: the login screen's link opens the find screen,
 * which checks the number (/user/check_username_exist), has a code sent (/activity/verify_code/get),
 * checks it (/user/check_pwd_verify) and opens the reset screen; that one sends the new password
 * (/user/reset_pwd), signs the user out and closes with RESULT_OK. Bad numbers, unknown accounts,
 * refused codes and weak passwords go no further.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ralvevo.jalsalia.common.BaseApplication.class)
public class PurchasePasswordTest {

    private static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    /** Each request's path with its query and body, decoded; matched by path (others run too). */
    private static final Map<String, String> sent = new ConcurrentHashMap<String, String>();

    /** Runs in the sandbox before the Application is created, so Constants read this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            sent.put(path, URLDecoder.decode((query == null ? "" : query) + "&" + body, "UTF-8"));
            String answer = "{\"code\":1,\"msg\":\"\",\"data\":\"\"}";
            for (Map.Entry<String, String> e : answers.entrySet()) {
                if (path.endsWith(e.getKey())) {
                    answer = e.getValue();
                }
            }
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        System.setProperty("jalsalia.api.host", "http://localhost:" + server.getAddress().getPort());
    }

    @Before
    public void clear() {
        sent.clear();
        answers.clear();
        answers.put("/fds/session", "{\"code\":1,\"msg\":\"\",\"data\":{\"sid\":\"S9\",\"need_verify\":0}}");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginLinkFindsTheAccountSendsACodeAndOpensTheReset() throws Exception {
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.btn_findpassword).performClick();
        Intent findIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), findIntent.getComponent().getClassName());

        answers.put("/user/check_username_exist", "{\"code\":1,\"msg\":\"\",\"data\":\"true\"}");
        Activity find = Robolectric.buildActivity(FindPasswordActivity.class, findIntent).setup().get();
        Button send = (Button) find.findViewById(R.id.send_verification_code_button);
        assertFalse(send.isEnabled());
        type(find, R.id.username, "13800000000");
        send.performClick();
        View codeLayout = find.findViewById(R.id.expand_layout);
        waitFor(() -> codeLayout.getVisibility() == View.VISIBLE);
        String code = sent.get("/vips-mobile/rest/activity/verify_code/get");
        assertTrue(sent.keySet().toString(), code != null && code.contains("receiver=13800000000")
                && code.contains("activityCode=forget_pwd"));
        assertFalse("the send button waits out its minute", send.isEnabled());

        type(find, R.id.verify_et, "123456");
        find.findViewById(R.id.next_button).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(find).getNextStartedActivity()) != null);
        assertNotNull("no reset screen", next[0]);
        assertEquals(ResetPasswordActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("123456", next[0].getStringExtra("VERI_CODE"));
        assertEquals("13800000000", next[0].getStringExtra("USER_NAME"));
        assertTrue(sent.get("/vips-mobile/rest/user/check_pwd_verify").contains("verify=123456"));
    }

    private Activity reset(String password) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class);
        intent.putExtra("VERI_CODE", "123456");
        intent.putExtra("USER_NAME", "13800000000");
        Activity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(activity, R.id.password, password);
        activity.findViewById(R.id.reset_button).performClick();
        return activity;
    }

    @Test
    public void resetSendsTheNewPasswordAndSignsOut() throws Exception {
        PreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "session_user_token", "TKP");
        Activity activity = reset("abc123");
        waitFor(activity::isFinishing);
        String sentReset = sent.get("/vips-mobile/rest/user/reset_pwd");
        assertTrue(sent.keySet().toString(), sentReset != null && sentReset.contains("username=13800000000")
                && sentReset.contains("verify=123456"));
        assertFalse("the password goes hashed", sentReset.contains("abc123"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(PreferencesUtils.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void badNumberUnknownAccountRefusedCodeAndWeakPasswordGoNoFurther() throws Exception {
        Activity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.username, "12345");
        find.findViewById(R.id.send_verification_code_button).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sent.containsKey("/vips-mobile/rest/user/check_username_exist"));

        answers.put("/user/check_username_exist", "{\"code\":1,\"msg\":\"\",\"data\":\"false\"}");
        type(find, R.id.username, "13800000000");
        find.findViewById(R.id.send_verification_code_button).performClick();
        waitFor(() -> sent.containsKey("/vips-mobile/rest/user/check_username_exist"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sent.containsKey("/vips-mobile/rest/activity/verify_code/get"));
        assertEquals(View.GONE, find.findViewById(R.id.expand_layout).getVisibility());

        answers.put("/user/check_username_exist", "{\"code\":1,\"msg\":\"\",\"data\":\"true\"}");
        answers.put("/user/check_pwd_verify", "{\"code\":0,\"msg\":\"wrong code\"}");
        Activity again = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(again, R.id.username, "13800000000");
        again.findViewById(R.id.send_verification_code_button).performClick();
        waitFor(() -> again.findViewById(R.id.expand_layout).getVisibility() == View.VISIBLE);
        type(again, R.id.verify_et, "000000");
        again.findViewById(R.id.next_button).performClick();
        waitFor(() -> sent.containsKey("/vips-mobile/rest/user/check_pwd_verify"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a refused code opened the reset", null, shadowOf(again).getNextStartedActivity());

        for (String weak : new String[] {"12345678", "abcdefgh", "a1b2"}) {
            Activity activity = reset(weak);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(weak, activity.isFinishing());
        }
        Thread.sleep(300);
        assertFalse(sent.containsKey("/vips-mobile/rest/user/reset_pwd"));
    }
}
