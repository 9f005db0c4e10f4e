/*
 * Calls ClientInitSuccessActionExecutor directly with two answers. One carries only skin colors;
 * the other carries module properties. The skin is checked through MemoryBackedSkin over client
 * memory, and initialization through the flow service. No server request is needed, so the server
 * is stopped right after it is created.
 */
package com.solsalor.client.sunshine.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solsalor.client.core.DefaultClientContext;
import com.solsalor.client.core.IClientContext;
import com.solsalor.client.core.WrapperTestSupport;
import com.solsalor.client.sunshine.ui.MemoryBackedSkin;
import com.solsalor.shared.flow.TranscodableHashMap;
import com.solsalor.shared.sunshine.flow.ClientInitSuccessAction;
import com.solsalor.shared.sunshine.ui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientInitSuccessActionExecutorTest {

    @Test
    public void aSkinOnlyAnswerUpdatesTheSkinAndLeavesTheModulesModulePropertiesSetThemUp() throws Exception {
        WrapperTestSupport support = new WrapperTestSupport();
        support.server.stop();
        // Still needed to write the URL into client memory and persist it.
        support.prepareMemory();
        IClientContext context = DefaultClientContext.getInstance();
        ClientInitSuccessActionExecutor executor = new ClientInitSuccessActionExecutor();
        executor.acceptClientContext(context);
        MemoryBackedSkin skin = new MemoryBackedSkin(context.getMemory(), context);

        ClientInitSuccessAction skinOnly = new ClientInitSuccessAction();
        skinOnly.skinColors.put("colorBodyText", "#FF0000");
        skinOnly.skinColors.put("colorHeaderText", "red-ish");
        // A skin-only answer must leave the flow service uninitialized.
        executor.execute(skinOnly);
        assertFalse(context.getFlowService().isInitialized());
        // The parsed color gains a full alpha byte: #FF0000 reads back as 0xFFFF0000.
        assertEquals(0xFFFF0000, skin.getColor("colorBodyText"));
        // An unparsable value reads back as 0, the same as a color never set.
        assertEquals(0, skin.getColor("colorHeaderText"));
        assertEquals(0, skin.getColor("colorBodyBackground"));
        // No image came with the answer, so lookups return the shared Image.EMPTY instance.
        assertSame(Image.EMPTY, skin.getImage("burger"));

        ClientInitSuccessAction init = new ClientInitSuccessAction();
        // One module-properties entry, even an empty map, is enough to mark the flow service
        // initialized.
        init.moduleProperties.put("client-update", new TranscodableHashMap());
        executor.execute(init);
        assertTrue(context.getFlowService().isInitialized());
    }
}
