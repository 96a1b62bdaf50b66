package com.brinorel.feature.threads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.feature.threads.list.message.MessageThreadsFragment;
import com.brinorel.feature.threads.root.RootThreadsComponent;
import com.brinorel.login.domain.model.LoginParams;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's first tab, as the graph builds it: the signed-in performer's threads in the messages list. */
@RunWith(RobolectricTestRunner.class)
public class ThreadsTabTest extends StubServerTest {

    @Test
    public void theMessagesListShowsThePerformersThreads() throws Exception {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RootThreadsComponent tab = new RootThreadsComponent();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        RecyclerView list = null;
        for (int i = 0; i < 50 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (androidx.fragment.app.Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (child instanceof MessageThreadsFragment && child.getView() != null) {
                    list = findList((android.view.ViewGroup) child.getView());
                }
            }
        }
        // Ben and Carl; Dora's thread is blocked
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static RecyclerView findList(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof RecyclerView) return (RecyclerView) child;
            if (child instanceof android.view.ViewGroup) {
                RecyclerView found = findList((android.view.ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
