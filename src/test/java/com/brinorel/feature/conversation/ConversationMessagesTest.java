/*
 * Drives the conversation use cases against the stub server, each test signed in by the @Before
 * hook first. Two helpers read state back: messages(threadId) loads a thread's messages, newest
 * first as the assertions expect, and thread(index) maps the thread list into ThreadViewModels.
 * Each test checks what an action leaves behind, such as a sent or failed text, a read mark, a
 * deleted message, a stored draft or a member's interactions. Asynchronous draft work is awaited
 * by polling with idleUntil.
 */
package com.brinorel.feature.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brinorel.core.domain.ApiCallError;
import com.brinorel.data.model.MessageDTOWrapper;
import com.brinorel.feature.conversation.common.DraftMessageManager;
import com.brinorel.feature.conversation.request.DeleteLocalPendingMessageRequestBO;
import com.brinorel.feature.conversation.request.GetConversationRequestBO;
import com.brinorel.feature.conversation.request.GetConversationResponseBO;
import com.brinorel.feature.conversation.request.PostMessageRequestBO;
import com.brinorel.feature.conversation.request.TextMessageWithDateBO;
import com.brinorel.feature.conversation.request.ThreadMessageActionRequestBO;
import com.brinorel.feature.threads.usecase.result.ThreadsResult;
import com.brinorel.login.domain.model.LoginParams;
import com.brinorel.model.threads.ThreadViewModel;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openapitools.client.models.ContentInteractionDTO;
import org.openapitools.client.models.MemberDetailsDTO;
import org.openapitools.client.models.MemberSpentInteractionDTO;
import org.openapitools.client.models.OfflineSurpriseMessageDTO;
import org.openapitools.client.models.PartnerDTO;
import org.openapitools.client.models.TextMessageDTO;
import org.robolectric.RobolectricTestRunner;

/** A thread's messages (read by their kind, a text sent, the thread marked read, a message deleted), its draft and its member. */
@RunWith(RobolectricTestRunner.class)
public class ConversationMessagesTest extends StubServerTest {

    @Before
    public void signIn() {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
    }

    /**
     * Returns the items of one conversation load for the thread, passing false and null as the
     * request's other two values.
     */
    private List<MessageDTOWrapper> messages(int threadId) {
        return graph.conversationMessagesUseCase().createSingle(new GetConversationRequestBO(threadId, false, null))
                .blockingGet().getItems();
    }

    /**
     * Loads threads with an empty search text and casts the result to Success, so any other result
     * throws ClassCastException. The Success is then mapped to view models. Index 0 is the thread
     * these tests treat as thread 1.
     */
    private ThreadViewModel thread(int index) {
        ThreadsResult.Success threads = (ThreadsResult.Success) graph.threadsAndRecommendsUseCase().createSingle("")
                .blockingGet().getThreads();
        return (ThreadViewModel) graph.getThreadMapper().mapThreads(threads.getThreads()).get(index);
    }

    @Test
    public void aSentTextBecomesTheThreadsNewestMessage() {
        // The reply's data is cast to TextMessageDTO, and its sender must be the performer who
        // sent it.
        TextMessageDTO sent = (TextMessageDTO) graph.sendTextMessageUseCase()
                .createSingle(new PostMessageRequestBO(1, "Hello Ben")).blockingGet().getData();
        assertEquals(PartnerDTO.Type.PERFORMER, sent.getSender().getType());

        // Thread 1 held one message, "Hi Anna!"; the new text must come first and also become the
        // thread's last message in the list.
        List<MessageDTOWrapper> messages = messages(1);
        assertEquals(2, messages.size());
        assertEquals("Hello Ben", messages.get(0).getMessage().getBody());
        assertEquals("Hi Anna!", messages.get(1).getMessage().getBody());
        assertEquals("Hello Ben", thread(0).getLastMessage());
    }

    @Test
    public void messagesAreReadAsTheirKind() {
        // The cast succeeds only if thread 2's first message was read as the offline surprise
        // subclass, with its price and member sender.
        OfflineSurpriseMessageDTO surprise = (OfflineSurpriseMessageDTO) messages(2).get(0).getMessage();
        assertEquals(Float.valueOf(5f), surprise.getPrice());
        assertEquals(PartnerDTO.Type.MEMBER, surprise.getSender().getType());
    }

    @Test
    public void markingTheLastMessageReadClearsTheUnreadThread() {
        // Thread 1 starts unread, and marking read up to the id of its newest message must clear
        // the flag in a freshly loaded list.
        assertTrue(thread(0).isUnread());
        int last = messages(1).get(0).getId();
        graph.markReadUseCase().createCompletable(new ThreadMessageActionRequestBO(1, last)).blockingAwait();
        assertFalse(thread(0).isUnread());
    }

    @Test
    public void aFailedTextIsShownFirstUntilItIsDiscarded() {
        // Stores a failed text for thread 1 under the local id -5, dated now.
        graph.sendFailedTextMessageUseCase().createCompletable(new TextMessageWithDateBO(1, -5, "Not sent",
                org.threeten.bp.OffsetDateTime.now())).blockingAwait();
        // It comes back first in thread 1 with upload status ERROR and its text.
        MessageDTOWrapper failed = messages(1).get(0);
        assertEquals(MessageDTOWrapper.UploadStatus.ERROR, failed.getUploadStatus());
        assertEquals("Not sent", failed.getMessage().getBody());

        // Discarding passes thread 1, null and the same id -5; afterwards only the server's one
        // message remains.
        graph.editMessageUseCase().createCompletable(new DeleteLocalPendingMessageRequestBO(1, null, -5)).blockingAwait();
        assertEquals(1, messages(1).size());
    }

    @Test
    public void anOpenThreadIsMarkedReadAsAWhole() {
        // the socket handler marks the open thread read through the use case named for leaving it
        graph.leaveMessengerUseCase().createCompletable(1).blockingAwait();
        // A fresh thread list must show thread 1 as no longer unread.
        assertFalse(thread(0).isUnread());
    }

    @Test
    public void aMembersDetailsAndRecentInteractionsAreRead() {
        MemberDetailsDTO ben = graph.memberDetailsUseCase().createSingle("501").blockingGet();
        assertEquals("Ben", ben.getNick());
        // The spent total comes back as a boxed Float, so it is compared with Float.valueOf.
        assertEquals(Float.valueOf(120.5f), ben.getTotalSpentOnPerformer());

        // each interaction is read as its kind
        List<Object> interactions = graph.memberInteractionsUseCase().createSingle(601).blockingGet();
        // The list is typed List<Object>, and the casts check that the server's order is kept: a
        // spent interaction named "surprise" at index 0 and a content interaction at index 2.
        assertEquals("surprise", ((MemberSpentInteractionDTO) interactions.get(0)).getPretenceName());
        assertTrue(interactions.get(2) instanceof ContentInteractionDTO);
    }

    /** Lets the main looper run the use cases' results until the condition holds. */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart (about 2 s), running queued main-looper work each
        // round. It returns quietly on timeout, so the assertion that follows reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aDraftIsKeptForItsThreadUntilItIsCleared() throws InterruptedException {
        DraftMessageManager drafts = graph.draftMessageManager();
        ThreadViewModel ben = thread(0);
        drafts.updateDraft("See you tonight", ben.getThreadId(), null);
        // The draft is not stored at once, so the test waits until thread 1's conversation name,
        // where this test reads the draft back, is non-empty.
        idleUntil(() -> !graph.getConversationRepository().getConversationName(1).blockingGet().isEmpty());

        // A one-element array lets the lambda hand the loaded text out; null means nothing has
        // been delivered yet.
        String[] shown = {null};
        drafts.loadDraft(ben, null, text -> {
            shown[0] = text;
            // The callback is a Kotlin function, so the Java lambda must return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        idleUntil(() -> shown[0] != null);
        assertEquals("See you tonight", shown[0]);

        // an emptied field removes the draft instead of keeping blank text
        drafts.updateDraft("", ben.getThreadId(), null);
        // Waits until the emptied draft has been removed from the repository.
        idleUntil(() -> graph.getConversationRepository().getConversationName(1).blockingGet().isEmpty());
        assertEquals("", graph.getConversationRepository().getConversationName(1).blockingGet());
    }

    @Test
    public void deletingAMessageRemovesItOnceOnly() {
        // Thread 1 holds one message, so deleting its newest leaves the list empty.
        int id = messages(1).get(0).getId();
        graph.deleteMessageUseCase().createCompletable(new ThreadMessageActionRequestBO(1, id)).blockingAwait();
        assertTrue(messages(1).isEmpty());
        try {
            graph.deleteMessageUseCase().createCompletable(new ThreadMessageActionRequestBO(1, id)).blockingAwait();
            fail("deleted a message twice");
        } catch (RuntimeException e) {
            // The second delete must fail, and the mapped ApiCallError carries the HTTP code 404.
            ApiCallError error = (ApiCallError) graph.getErrorMapper().map(e);
            assertEquals(404, error.getCode());
        }
    }
}
