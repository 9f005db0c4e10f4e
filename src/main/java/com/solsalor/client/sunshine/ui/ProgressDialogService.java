/*
 * Something that can show a progress dialog on request.
 */
package com.solsalor.client.sunshine.ui;

public interface ProgressDialogService {

    void showProgressDialog();
}
