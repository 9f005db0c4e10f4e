/*
 * Sends actions through the client's protocol endpoint to a PlatformServer started on loopback for
 * each test. Handlers registered per action id produce the answers. The tests check the decoded
 * answer, what the server received, and the error codes of failing or slow requests.
 */
package com.solsalor.client.communication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.solsalor.client.core.ClientTestSupport;
import com.solsalor.client.core.IClientContext;
import com.solsalor.shared.Error;
import com.solsalor.shared.IAction;
import com.solsalor.shared.IId;
import com.solsalor.shared.flow.client.PersistFileAction;
import com.solsalor.shared.flow.server.IdentifyAction;
import com.solsalor.shared.flow.server.LocalizationAction;
import com.solsalor.shared.flow.TranscodableHashMap;
import com.solsalor.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProtocolEndpointTest {

    private IClientContext clientContext;
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // The SIM operator 26201 is read as mcc "262" and mnc "01", as the GET test asserts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("26201");
        clientContext = ClientTestSupport.newClientContext();
        // The server URLs go into the fresh context's memory, so the endpoint posts to this
        // server.
        server = ClientTestSupport.startServer(clientContext);
    }

    @After
    public void tearDown() {
        // Stopping after each test frees the server before the next setUp starts another.
        server.stop();
    }

    private static LocalizationAction localization() {
        return new LocalizationAction(5, "de", "262", "md5", new TranscodableHashMap());
    }

    @Test
    public void postsEncodedServerActionsAndDecodesTheClientActionsOfTheAnswer() throws Exception {
        server.on(IId.ACTION_LOCALIZATION, action -> {
            PersistFileAction file = new PersistFileAction();
            // The file name echoes the request's language, so "texts-de" proves the server decoded
            // "de".
            file.fileName = "texts-" + ((LocalizationAction) action).languageIsoCode;
            file.data = new byte[] {1, 2, 3};
            return Collections.<IAction>singletonList(file);
        });
        LocalizationAction request = localization();
        request.acceptContext(clientContext.getRegistry().getContext());

        List<IAction> answer = clientContext.getProtocolEndpoint().accept(request);

        assertEquals(1, answer.size());
        PersistFileAction file = (PersistFileAction) answer.get(0);
        assertEquals("texts-de", file.fileName);
        assertArrayEquals(new byte[] {1, 2, 3}, file.data);
        // The mcc given to the constructor reached the server.
        assertEquals("262", ((LocalizationAction) server.getReceived().get(0)).mcc);
    }

    @Test
    public void sendsAnActionThatRequiresGetAsUrlParameters() throws Exception {
        server.on(IId.ACTION_IDENTIFY, action -> Collections.<IAction>emptyList());
        IdentifyAction identify = new IdentifyAction();
        // Injection fills the mcc and mnc from telephony, and the server then reads them from the
        // URL parameters.
        clientContext.getRegistry().injectDependencies(identify);
        identify.setRequiresGET(true);

        clientContext.getProtocolEndpoint().accept(identify);

        Map<String, String> received = ((IdentifyAction) server.getReceived().get(0)).offerParameters();
        assertEquals("262", received.get("mcc"));
        assertEquals("01", received.get("mnc"));
    }

    @Test
    public void failedAndTimedOutRequestsGiveTheirErrorCodes() throws Exception {
        // no answer registered: the server fails the request
        assertErrorCode(Error.CODE_CLIENT_SERVER_INTERACTION_FAILED, 5);
        server.on(IId.ACTION_LOCALIZATION, action -> {
            // Sleeping 2.5 s outlasts the 1 s timeout below, so the endpoint gives up first; the
            // first call allowed 5 s and failed anyway.
            Thread.sleep(2500);
            return null;
        });
        assertErrorCode(Error.CODE_CLIENT_SERVER_CONNECTION_TIMED_OUT, 1);
    }

    private void assertErrorCode(int code, int timeoutSeconds) {
        LocalizationAction request = localization();
        request.acceptContext(clientContext.getRegistry().getContext());
        try {
            // Each call builds a new request and passes its own timeout in seconds.
            clientContext.getProtocolEndpoint().accept(request, timeoutSeconds);
            // This line is reached only if accept returned without throwing.
            fail();
        } catch (Error e) {
            // The code tells a failed interaction apart from a timed-out connection.
            assertEquals(code, e.getCode());
        }
    }
}
