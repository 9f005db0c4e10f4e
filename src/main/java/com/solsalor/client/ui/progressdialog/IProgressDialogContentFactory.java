package com.solsalor.client.ui.progressdialog;

import android.view.View;

/**
 * Makes the content of the progress dialog; isNew tells whether the dialog was just built.
 */
public interface IProgressDialogContentFactory {

    View make(boolean isNew);
}
