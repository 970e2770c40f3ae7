/*
 * Checks the reflective bridge to optional libraries. Billing and sign-in answer through their
 * handler with error or empty results. A call to a class that does not load is logged and returns
 * null. A device-id call made through AdSdkInterfaceBase still answers its handler.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.littleGame.AppTestBase;
import com.example.littleGame.BaseActivity;

import org.cocos2dx.javascript.ad.AdSdkInterfaceBase;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.CompletionHandler;

public class ReflectionCallUtilTest extends AppTestBase {

    @Test
    public void billingIsReachedAndAnswersUnpaidEmptyAndNotSignedIn() {
        BaseActivity activity = launch().get();
        Answers answers = new Answers();
        ReflectionCallUtil.onGooglePay(activity, "vip_month", answers);
        ReflectionCallUtil.onGooglePay(activity, "vip_month", 2, answers);
        ReflectionCallUtil.getGoogleGoodsInfo(new ArrayList<>(List.of("vip_month")), answers);
        ReflectionCallUtil.googleSigin(activity, answers);
        // Both pay calls answer errcode -1 and the goods query an empty JSON array. The sign-in
        // answer is parsed as JSON and must also carry errcode -1.
        assertEquals(List.of("{\"errcode\":-1}", "{\"errcode\":-1}", "[]"), answers.values.subList(0, 3));
        assertEquals(-1, answers.json(3).getIntValue("errcode"));
    }

    @Test
    public void aCallToAnAbsentClassIsLoggedAndGivesNull() {
        assertNull(ReflectionCallUtil.call("com.yywl.libs.absent.Helper", "run", new Class[]{}));
        assertTrue(logs("ReflectionCall").contains("ERR: className :com.yywl.libs.absent.Helper m:run"));
        Answers ids = new Answers();
        // The two classes given describe the parameters of getDeviceIds, and the activity and
        // handler that follow are passed as its arguments.
        new AdSdkInterfaceBase().call("com.yywl.libs.oaid.MiitHelper", "getDeviceIds",
                new Class[]{Context.class, CompletionHandler.class}, launch().get(), ids);
        assertEquals(List.of(""), ids.values);
    }
}
