/*
 * Tests FakerHttp's encrypted requests against the server. It covers login, shop info and coin
 * spending, the pause and user-info reports, and the purchase flow. Assertions read the decoded
 * answers through Answers, or the request bodies the server received.
 */
package com.example.littleGame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.littleGame.AppTestBase;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.MyApplication;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.utils.UUtils;
import com.yywl.libs.global_pay.Helper;

import org.junit.Test;

import java.util.List;

public class FakerHttpTest extends AppTestBase {
    private final FakerHttp http = new FakerHttp();

    @Test
    public void encryptedRequestsReachTheServerAndTheirAnswersAreRead() {
        String openid = UUtils.getAndroidTempOpenId(MyApplication.getContext());
        Answers answers = new Answers();
        http.androidLogin(answers);
        idleUntil(() -> answers.values.size() == 1);
        assertEquals(openid, answers.json(0).getString("userid"));
        // Login must both answer the callback and store the data in DataManager.
        assertEquals(openid, DataManager.getInstance().mAndroidLoginData.getString("userid"));

        // Clearing the symbol first means "$" afterwards proves the shop answer set it.
        DataManager.getInstance().symbol = "";
        http.rechrgeInfo(answers, 3);
        idleUntil(() -> answers.values.size() == 2);
        http.useCoin(40, answers);
        idleUntil(() -> answers.values.size() == 3);
        assertEquals("$", DataManager.getInstance().symbol);
        // Spending 40 must leave a balance of 60 in the answer.
        assertEquals(60, answers.json(2).getIntValue("coin"));

        int from = server.received.size();
        http.onPause(new GameUtil("fruit_cut"));
        http.updateUserInfo("fcm-token");
        // Both waits scan from the same index, because the two reports may reach the server in
        // either order.
        assertEquals("fruit_cut", awaitRequest("add_userkey_log", from).getString("sub_game_name"));
        assertEquals("fcm-token", awaitRequest("update_user_info", from).getString("registration_token"));
    }

    @Test
    public void encryptedPurchaseIsCancelledUnpaidAndVerifiedWhenPaid() {
        BaseActivity activity = launch().get();
        Answers unpaid = new Answers();
        http.payLogic_other_google("coins_100", unpaid, activity);
        idleUntil(() -> unpaid.values.size() == 1);
        // With no paid answer from the pay helper, the purchase ends with "cancel pay!" and
        // exactly one completion.
        assertEquals(List.of("cancel pay!"), unpaid.values);
        assertEquals(1, unpaid.completions);

        // Makes the pay helper report a paid purchase with this token. The finally block resets it
        // to null so other tests see unpaid.
        Helper.answerPaid("token-2");
        try {
            Answers paid = new Answers();
            http.payLogic_other_google("coins_100", paid, activity);
            idleUntil(() -> paid.values.size() == 1);
            assertEquals(List.of("pay success!"), paid.values);
            // A verified purchase must store a VIP end time in the DataBase preferences.
            assertTrue(activity.getSharedPreferences("DataBase", 0).getLong("vip_endtime", 0) > 0);
        } finally {
            Helper.answerPaid(null);
        }
    }
}
