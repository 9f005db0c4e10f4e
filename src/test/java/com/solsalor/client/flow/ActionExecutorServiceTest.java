/*
 * Tests for the client's action executor service against a PlatformServer that ClientTestSupport
 * starts for a fresh client context. Server handlers registered with on() answer actions by id.
 * Any actions they return are then run on the client. The cases are an action run on the server,
 * an action with no executor, and a failed consume that is replayed.
 */
package com.solsalor.client.flow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solsalor.client.core.ClientTestSupport;
import com.solsalor.client.core.IClientContext;
import com.solsalor.sdk.billing.flow.ConsumePurchaseAction;
import com.solsalor.shared.IAction;
import com.solsalor.shared.IId;
import com.solsalor.shared.flow.client.PersistFileAction;
import com.solsalor.shared.flow.client.SetLayoutAction;
import com.solsalor.shared.flow.server.LocalizationAction;
import com.solsalor.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActionExecutorServiceTest {

    private IClientContext clientContext;
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        clientContext = ClientTestSupport.newClientContext();
        server = ClientTestSupport.startServer(clientContext);
    }

    @After
    public void tearDown() {
        // Stops this test's server so it does not outlive the test.
        server.stop();
    }

    @Test
    public void runsTheRegisteredExecutorThenTheActionsItReturns() throws Exception {
        // The handler's returned list is executed on the client, so the PersistFileAction writes
        // bytes {4, 2} to the file "texts" that the assertion reads.
        server.on(IId.ACTION_LOCALIZATION, action -> {
            PersistFileAction file = new PersistFileAction();
            file.fileName = "texts";
            file.data = new byte[] {4, 2};
            return Collections.<IAction>singletonList(file);
        });

        clientContext.getActionExecutorService().execute(new LocalizationAction());

        assertArrayEquals(new byte[] {4, 2}, clientContext.getFileService().readFromFile("texts"));
    }

    @Test(expected = IllegalStateException.class)
    public void anActionWithoutExecutorFails() throws Exception {
        // SetLayoutAction has no executor registered, so execute throws IllegalStateException.
        clientContext.getActionExecutorService().execute(new SetLayoutAction(1));
    }

    @Test
    public void aFailedConsumeIsQueuedConfirmedAndReplayedFirstOnTheNextCall() throws Exception {
        ConsumePurchaseAction consume = new ConsumePurchaseAction();
        consume.purchaseToken = "token-1";
        consume.sdk = "fortumo";
        try {
            // No handler exists yet for the consume action, so this call throws the shared Error
            // instead of returning.
            clientContext.getActionExecutorService().execute(consume);
            fail();
        } catch (com.solsalor.shared.Error expected) {
            // the server has no answer yet
        }
        server.on(IId.ACTION_SDK_CONSUME_PURCHASE, action -> null);
        server.on(IId.ACTION_LOCALIZATION, action -> null);

        // Before sending LocalizationAction, the service replays the queued consume. The received
        // list is then: index 0 the failed attempt, index 1 the replay with confirmed set, and
        // index 2 the localization action.
        clientContext.getActionExecutorService().execute(new LocalizationAction());

        ConsumePurchaseAction replayed = (ConsumePurchaseAction) server.getReceived().get(1);
        assertEquals("token-1", replayed.purchaseToken);
        assertTrue(replayed.confirmed);
        assertEquals(IId.ACTION_LOCALIZATION, server.getReceived().get(2).getId());
    }
}
