package com.nortaza.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /** Runs the main looper until the condition holds, for work that other threads hand to it. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void appStartsWithFrescoAndOkGoClient() {
        assertTrue(Fresco.hasBeenInitialized());
        OkHttpClient client = OkGo.INSTANCE.getClient();
        assertEquals(10000, client.connectTimeoutMillis());
        assertEquals(10000, client.readTimeoutMillis());
        assertEquals(10000, client.writeTimeoutMillis());
        assertTrue(client.interceptors().get(0) instanceof HttpLoggingInterceptor);
    }

    private String splashOpens() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLogInThenLinkOnceLoggedIn() throws InterruptedException {
        assertEquals(LogInActivity.class.getName(), splashOpens());
        RuntimeEnvironment.getApplication().getSharedPreferences("smt_match", Context.MODE_PRIVATE)
                .edit().putBoolean("is_login", true).commit();
        assertEquals(LinkActivity.class.getName(), splashOpens());
    }

    @Test
    public void agreementOpensFromLogInAndBackFinishes() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login.findViewById(R.id.a_registered_agreement_text).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        assertEquals("“小儿弱视”用户协议", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.user_info)).getText().toString().startsWith("用户登录“小儿弱视”前"));
        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void initCommonAndInitTitleBranches() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        View plain = info.findViewById(R.id.common_placeholder);
        assertEquals(0, plain.getPaddingTop());
        assertNull(plain.getBackground());

        Activity other = Robolectric.buildActivity(LinkActivity.class).setup().get();
        info.initTitle(other, "t", 1); // no title or back view: skipped
        info.initCommon(other, R.layout.user_view, android.R.color.black, android.R.dimen.app_icon_size);
        View placeholder = other.findViewById(R.id.common_placeholder);
        assertEquals((int) other.getResources().getDimension(android.R.dimen.app_icon_size), placeholder.getPaddingTop());
        assertEquals(Color.BLACK, ((ColorDrawable) placeholder.getBackground()).getColor());
        info.initTitle(other, "t", 1);
        assertEquals("t", ((TextView) other.findViewById(R.id.title)).getText().toString());
        other.findViewById(R.id.back).performClick();
        assertTrue(other.isFinishing());
    }
}
