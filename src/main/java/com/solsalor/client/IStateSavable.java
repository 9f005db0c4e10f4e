/*
 * Lets an object write its state into a Bundle and read it back.
 */
package com.solsalor.client;

import android.os.Bundle;

public interface IStateSavable {

    void saveState(Bundle bundle);

    void restoreState(Bundle bundle);
}
