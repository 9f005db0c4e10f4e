// Stand-in for Fortumo's payment response (a billing service, not rebuilt): reads a payment's result or
// status broadcast, with only the getters that the SDK's Fortumo provider calls.
package mp;

import android.content.Intent;

public final class PaymentResponse {

    static final String EXTRA_PRODUCT_NAME = "productName";
    static final String EXTRA_MESSAGE_ID = "messageId";
    static final String EXTRA_BILLING_STATUS = "billingStatus";

    private final Intent intent;

    public PaymentResponse(Intent intent) {
        this.intent = intent;
    }

    public int getBillingStatus() {
        return intent.getIntExtra(EXTRA_BILLING_STATUS, MpUtils.MESSAGE_STATUS_FAILED);
    }

    public String getProductName() {
        return intent.getStringExtra(EXTRA_PRODUCT_NAME);
    }

    public long getMessageId() {
        return intent.getLongExtra(EXTRA_MESSAGE_ID, 0);
    }
}
