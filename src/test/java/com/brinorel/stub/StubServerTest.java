package com.brinorel.stub;

import com.brinorel.App;
import com.brinorel.di2.AppGraph;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Tests that run the app's graph against a fresh stand-in server, which the app's base URL setting points at. */
public abstract class StubServerTest {
    protected StubServer server;
    protected AppGraph graph;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        System.setProperty("modelcenter.baseUrl", server.baseUrl());
        graph = ((App) RuntimeEnvironment.getApplication()).getGraph();
    }

    @After
    public void stopServer() {
        System.clearProperty("modelcenter.baseUrl");
        server.stop();
    }
}
