/*
 * Sets values in a fresh client context's memory and injects dependencies into a new
 * LocalizationAction. It then checks each field that memory, telephony, device info and the
 * registry fill.
 */
package com.solsalor.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.solsalor.shared.IId;
import com.solsalor.shared.core.IMemory;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.flow.server.LocalizationAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DependencyInjectionTest {

    @Test
    public void injectorsHandMemoryTelephonyDeviceInfoAndContextToAnAwareAction() throws Exception {
        // mcc "234" comes from the first three digits of this operator.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("23410");
        IClientContext clientContext = ClientTestSupport.newClientContext();
        IMemory memory = clientContext.getMemory();
        memory.readIfNecessary();
        // no channel of its own: the cached one fills it
        memory.set(new IntegerValue(IId.INT_VALUE_CHANNEL_ID, 0));
        memory.set(new IntegerValue(IId.INT_VALUE_CHANNEL_ID_CACHED, 12));
        memory.set(new StringValue(IId.STRING_VALUE_SKIN_MD5, "skin"));

        LocalizationAction action = new LocalizationAction();
        // Injection alone sets every field the assertions check; the action is never sent.
        clientContext.getRegistry().injectDependencies(action);

        // 12 is the cached channel, used in place of the stored 0.
        assertEquals(12, action.channelId);
        assertEquals("skin", action.skinMd5);
        assertEquals("234", action.mcc);
        // no stored language: the device's language fills it
        assertEquals(clientContext.getDeviceInfo().getLocaleLanguageCode(), action.languageIsoCode);
        // The action holds the registry's own context object.
        assertSame(clientContext.getRegistry().getContext(), action.getContext());
    }
}
