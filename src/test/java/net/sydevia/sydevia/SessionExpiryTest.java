/*
 * Checks that an expired session is renewed without sending the user to log in. After sign-in, the
 * backend's first user gets token_expire 0, and opening the system message list makes a call that
 * the server refuses. The test then waits until User holds a token that differs from the sample
 * one and matches the server's record for 13800000000, and checks that no activity was started.
 * Going back and reopening the list shows that data loads under the renewed session.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.message.message_cate.MessageCatePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    /** A session past its time: the next call is refused, the app signs in again with its stored token and carries on signed in. */
    @Test
    public void anExpiredSessionSignsInAgainByItsToken() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        // edit changes the backend's JSON in place; users[0] is the account the token is later
        // read from by its phone number.
        AppDriver.server().backend().edit(d -> d.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token_expire", 0));
        NormalActivity messages = AppDriver.openNormal(MessageCatePage.class);
        // This tap makes the request that meets the expired session.
        AppDriver.tap(messages.findViewById(R.id.system_message_container));
        // Both halves are needed: while renewal is in flight the token may be null, and the
        // inequality alone would pass on null.
        assertTrue("a fresh token", AppDriver.idleUntil(() -> User.get().getAccessToken() != null
                && !"standin-sample-token".equals(User.get().getAccessToken())));
        assertEquals(AppDriver.server().backend().accountOf("13800000000").get("token").getAsString(), User.get().getAccessToken());
        // peek does not consume the queue; null means nothing was started at all, so no login page
        // either.
        assertNull("no login page", shadowOf(messages).peekNextStartedActivity());

        // the list, opened again, comes under the renewed session
        messages.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> messages.getCurrentPage() instanceof MessageCatePage));
        AppDriver.tap(messages.findViewById(R.id.system_message_container));
        // The wait ends only when the message title appears somewhere in the window, which needs
        // the reopened list to have loaded.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(messages.getWindow().getDecorView(), "新用户专享优惠券") != null));
    }
}
