package com.nortaza.link;

import static com.nortaza.link.AppTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.SSLContext;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sign-in server is a MockWebServer on this machine, reached as the JVM's HTTPS proxy. */
@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {
    private final MockWebServer server = new MockWebServer();
    private LogInActivity activity;
    private TextView code;

    @Before
    public void setUp() throws Exception {
        server.useHttps(SSLContext.getDefault().getSocketFactory(), true);
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
        server.start();
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        code = activity.findViewById(R.id.login_code);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.shutdown();
    }

    private void fill(String phone, String smsCode, boolean agreed) {
        ((TextView) activity.findViewById(R.id.login_phone)).setText(phone);
        ((TextView) activity.findViewById(R.id.login_pwd)).setText(smsCode);
        ((CheckBox) activity.findViewById(R.id.a_registered_agreement)).setChecked(agreed);
    }

    private void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    private void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void requestsCodeAndCountsDown() throws Exception {
        answer("{\"success\":true}");
        fill("13800000000", "", false);
        code.performClick();
        assertFalse(code.isEnabled());
        assertEquals("CONNECT www.link-app.example:443 HTTP/1.1", server.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /admin/sendSms HTTP/1.1", request.getRequestLine());
        assertEquals("{\"phone\":\"13800000000\",\"smsType\":\"app_register\",\"accessKey\":\"YOUR_ACCESS_KEY\","
                + "\"appName\":\"小儿弱视\",\"appType\":\"安卓\"}", request.getBody().readUtf8());
        awaitToast("短信发送成功，请注意查收");
        await(() -> code.getText().toString().equals("59s后可再次发送"));
        assertFalse(code.isEnabled());
    }

    @Test
    public void logsInAndOpensLink() throws Exception {
        answer("{\"success\":true}");
        fill("13800000000", "123456", true);
        activity.findViewById(R.id.login).performClick();
        server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET /admin/checkPhoneSms?phone=13800000000&code=123456 HTTP/1.1",
                server.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
        awaitToast("登录成功");
        assertTrue(activity.getSharedPreferences("smt_match", Context.MODE_PRIVATE).getBoolean("is_login", false));
        assertEquals(LinkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checksBeforeAnyRequest() {
        String[][] cases = { // phone, code, agreed ("1"), button, toast
                {"", "", "", "code", "请输入手机号"}, {"1380000000", "", "", "code", "请输入正确的手机号"},
                {"", "1", "1", "login", "请输入手机号"}, {"13800000000", "", "1", "login", "请输入验证码"},
                {"13800000000", "1", "", "login", "请先阅读并同意用户协议和隐私条款"},
                {"1380000000", "1", "1", "login", "请输入正确的手机号"}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2].equals("1"));
            activity.findViewById(c[3].equals("code") ? R.id.login_code : R.id.login).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        assertTrue(code.isEnabled());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void refusalsShowTheServersMessage() throws Exception {
        answer("{\"success\":false,\"msg\":\"发送太频繁\"}");
        fill("13800000000", "000000", true);
        code.performClick();
        awaitToast("发送太频繁");
        assertTrue(code.isEnabled());

        answer("{\"success\":false,\"msg\":\"验证码错误\"}");
        activity.findViewById(R.id.login).performClick();
        awaitToast("验证码错误");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedConnectionEnablesCodeAgain() throws Exception {
        server.shutdown();
        fill("13800000000", "", false);
        code.performClick();
        assertFalse(code.isEnabled());
        await(code::isEnabled);
    }
}
