// Stand-in for Fortumo's payment request (a billing service, not rebuilt): only what the SDK's Fortumo
// provider calls. Its intent opens the stand-in's payment screen, PaymentActivity.
package mp;

import android.content.Context;
import android.content.Intent;

public final class PaymentRequest {

    static final String EXTRA_SERVICE_ID = "serviceId";
    static final String EXTRA_DISPLAY_STRING = "displayString";
    static final String EXTRA_PRODUCT_NAME = "productName";
    static final String EXTRA_PRICE_AMOUNT = "priceAmount";
    static final String EXTRA_PRICE_CURRENCY = "priceCurrency";

    private final Intent extras = new Intent();

    private PaymentRequest() {
    }

    public Intent toIntent(Context context) {
        return new Intent(extras).setClass(context, PaymentActivity.class);
    }

    public static class PaymentRequestBuilder {
        private final PaymentRequest request = new PaymentRequest();

        /**
         * The service secret is ignored in this stub; Fortumo's builder keeps it with the service
         * id for the payment.
         */
        public void setService(String serviceId, String serviceSecret) {
            request.extras.putExtra(EXTRA_SERVICE_ID, serviceId);
        }

        public void setDisplayString(String displayString) {
            request.extras.putExtra(EXTRA_DISPLAY_STRING, displayString);
        }

        public void setProductName(String productName) {
            request.extras.putExtra(EXTRA_PRODUCT_NAME, productName);
        }

        /**
         * Does nothing in this stub; Fortumo's builder records the type, consumable or not.
         */
        public void setType(int type) {
        }

        public void setPriceAmount(String priceAmount) {
            request.extras.putExtra(EXTRA_PRICE_AMOUNT, priceAmount);
        }

        public void setPriceCurrency(String priceCurrency) {
            request.extras.putExtra(EXTRA_PRICE_CURRENCY, priceCurrency);
        }

        public PaymentRequest build() {
            return request;
        }
    }
}
