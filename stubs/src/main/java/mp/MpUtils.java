// Stand-in for Fortumo's SDK utilities (a billing service, not rebuilt): only what the SDK's Fortumo provider
// calls, plus the stand-in's record of payments. A payment made on the stand-in's payment screen stays
// pending (unpaid) until a test's own call to markPaid bills it; that call sends the status broadcast.
package mp;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class MpUtils {

    public static final int MESSAGE_STATUS_PENDING = 1;
    public static final int MESSAGE_STATUS_BILLED = 2;
    public static final int MESSAGE_STATUS_FAILED = 3;

    /** The broadcast that tells the app about a payment's new status. */
    public static final String ACTION_PAYMENT_STATUS_CHANGED = "mp.info.PAYMENT_STATUS_CHANGED";

    private static final Map<String, String> broadcastPermissions = new ConcurrentHashMap<>();
    private static final Map<Long, Intent> payments = new ConcurrentHashMap<>();
    private static final AtomicLong messageIds = new AtomicLong();

    private MpUtils() {
    }

    public static boolean isPaymentBroadcastEnabled(Context context) {
        return broadcastPermissions.containsKey(context.getPackageName());
    }

    public static void enablePaymentBroadcast(Context context, String permission) {
        broadcastPermissions.put(context.getPackageName(), permission);
    }

    /** Records a payment for a request that the user confirmed; it stays pending. Returns the response. */
    static Intent pay(Intent request) {
        long messageId = messageIds.incrementAndGet();
        Intent response = new Intent()
                .putExtra(PaymentResponse.EXTRA_PRODUCT_NAME, request.getStringExtra(PaymentRequest.EXTRA_PRODUCT_NAME))
                .putExtra(PaymentResponse.EXTRA_MESSAGE_ID, messageId)
                .putExtra(PaymentResponse.EXTRA_BILLING_STATUS, MESSAGE_STATUS_PENDING);
        payments.put(messageId, response);
        return new Intent(response);
    }

    /** Stand-in only: the status of a payment, as Fortumo reports it to the merchant's server. */
    public static int getBillingStatus(long messageId) {
        Intent payment = payments.get(messageId);
        return payment == null ? MESSAGE_STATUS_FAILED : payment.getIntExtra(PaymentResponse.EXTRA_BILLING_STATUS, MESSAGE_STATUS_FAILED);
    }

    /** Stand-in only: a test's call that bills a pending payment and broadcasts its new status. */
    public static void markPaid(Context context, long messageId) {
        Intent payment = payments.get(messageId);
        if (payment == null) {
            throw new IllegalArgumentException("No payment " + messageId);
        }
        payment.putExtra(PaymentResponse.EXTRA_BILLING_STATUS, MESSAGE_STATUS_BILLED);
        String permission = broadcastPermissions.get(context.getPackageName());
        if (permission != null) {
            context.sendBroadcast(new Intent(payment).setAction(ACTION_PAYMENT_STATUS_CHANGED).setPackage(context.getPackageName()), permission);
        }
    }
}
