/*
 * Builds a LiveEventRequestBuilder from the application graph's Gson and app information, then
 * feeds it raw socket JSON. The tests check which LiveEventFuncDto subtype each funcName yields
 * and how its data array is mapped. The cases are a chat line, two failed VIP starts, a member
 * leaving, the live status from a category or a private start, and a message whose funcName is not
 * a string. That last message must come back as the plain LiveEventDto. One test instead exercises
 * putAtTheBeginning on an ordered map. No server is involved here, and this class does not extend
 * the server test base.
 */
package com.brinorel.live.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brinorel.App;
import com.brinorel.data.model.live.response.LiveEventDto;
import com.brinorel.data.model.live.response.LiveEventFuncDto;
import com.brinorel.di2.AppGraph;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the live socket's messages are read: the live screen's events all come through here. */
@RunWith(RobolectricTestRunner.class)
public class LiveEventParsingTest {

    private LiveEventRequestBuilder builder;

    @Before
    public void setUp() {
        // The graph comes from the running application, so the builder is given the Gson and app
        // information that the application graph holds.
        AppGraph graph = ((App) RuntimeEnvironment.getApplication()).getGraph();
        builder = new LiveEventRequestBuilder(graph.getGson(), graph.getAppInformation());
    }

    @Test
    public void aWatcherChangedOnTheSocketGoesFirstWithItsNewValue() {
        java.util.LinkedHashMap<String, String> watchers = new java.util.LinkedHashMap<>();
        watchers.put("s1", "Ben");
        watchers.put("s2", "Carl");
        // Putting an existing key with a new value must move that key to the front and replace its
        // value. The key order goes from s1, s2 to s2, s1.
        com.brinorel.audio.CollectionUtilsKtKt.putAtTheBeginning(watchers, "s2", "Carl (banned)");
        assertEquals(java.util.List.of("s2", "s1"), new java.util.ArrayList<>(watchers.keySet()));
        assertEquals("Carl (banned)", watchers.get("s2"));
    }

    @Test
    public void chatLineIsReadWithItsSender() {
        LiveEventDto event = builder.parseLiveEvent(
                "{\"event\":\"call\",\"funcName\":\"addLine\",\"data\":[{\"id\":\"m1\",\"userNick\":\"fan\",\"base64Msg\":\"aGk=\"}]}");
        assertTrue(event instanceof LiveEventFuncDto.AddLine);
        // The data is a list even for a single line, so index 0 is its only entry. The message
        // text stays in its encoded form as received.
        LiveEventFuncDto.AddLine.AddLineDataDto line = ((LiveEventFuncDto.AddLine) event).getData().get(0);
        assertEquals("fan", line.getUserNick());
        assertEquals("aGk=", line.getBase64Msg());
    }

    @Test
    public void failedVipStartTellsASpamDescriptionFromOtherErrors() {
        LiveEventDto spam = builder.parseLiveEvent("{\"event\":\"call\",\"funcName\":\"startPreVipFailed\",\"data\":[\"FMSVIP001\"]}");
        // Only the first code yields SPAM_DESCRIPTION. Another code in the same position falls
        // back to the general pre-VIP error. assertSame works because these are enum constants.
        assertSame(LiveEventFuncDto.VipError.VipErrorType.SPAM_DESCRIPTION, ((LiveEventFuncDto.VipError) spam).getData());
        LiveEventDto other = builder.parseLiveEvent("{\"event\":\"call\",\"funcName\":\"startPreVipFailed\",\"data\":[\"FMSVIP007\"]}");
        assertSame(LiveEventFuncDto.VipError.VipErrorType.PRE_VIP_START_GENERAL, ((LiveEventFuncDto.VipError) other).getData());
    }

    @Test
    public void leavingMemberIsReadFromThePositionalData() {
        // The data here is positional: the first element is the session id and the second is the
        // member's details object. Both are read into one DelMember payload.
        LiveEventDto event = builder.parseLiveEvent(
                "{\"event\":\"call\",\"funcName\":\"delMember\",\"data\":[\"s-42\",{\"sessionID\":\"s-42\",\"userNick\":\"fan\"}]}");
        LiveEventFuncDto.DelMember delMember = (LiveEventFuncDto.DelMember) event;
        assertSame(LiveEventFuncDto.FuncName.DEL_MEMBER, delMember.getFuncName());
        assertEquals("s-42", delMember.getData().getSessionId());
        assertEquals("fan", delMember.getData().getDetails().getUserNick());
    }

    @Test
    public void showStatusComesFromTheCategoryOrAPrivateStart() {
        LiveEventDto category = builder.parseLiveEvent("{\"event\":\"call\",\"funcName\":\"setCategory\",\"data\":[{\"percentType\":\"MEMBER\"}]}");
        assertSame(LiveEventFuncDto.LiveStatus.MEMBER, builder.getLiveStatus(category));
        LiveEventDto privateStart = builder.parseLiveEvent("{\"event\":\"call\",\"funcName\":\"startPrivate\"}");
        assertSame(LiveEventFuncDto.LiveStatus.PRIVATE, builder.getLiveStatus(privateStart));
        // An empty data array gives no status at all rather than a default one.
        LiveEventDto emptyCategory = builder.parseLiveEvent("{\"event\":\"call\",\"funcName\":\"setCategory\",\"data\":[]}");
        assertNull(builder.getLiveStatus(emptyCategory));
    }

    @Test
    public void unreadableMessageFallsBackToThePlainEvent() {
        // Because funcName is an object, no function subtype is built, and the event keeps only
        // its event field.
        LiveEventDto event = builder.parseLiveEvent("{\"event\":\"accept\",\"funcName\":{\"not\":\"a name\"}}");
        assertSame(LiveEventDto.class, event.getClass());
        assertSame(LiveEventDto.Event.ACCEPT, event.getEvent());
    }
}
