// Stand-in for Fortumo's payment screen (a billing service, not rebuilt): one plain button that names the
// product and price. Pressing it confirms the payment, which stays pending (see MpUtils.markPaid), and
// returns the response; leaving with Back cancels.
package mp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button pay = new Button(this);
        pay.setText("Pay " + getIntent().getStringExtra(PaymentRequest.EXTRA_PRICE_AMOUNT) + " "
                + getIntent().getStringExtra(PaymentRequest.EXTRA_PRICE_CURRENCY) + ": "
                + getIntent().getStringExtra(PaymentRequest.EXTRA_DISPLAY_STRING));
        pay.setOnClickListener(v -> {
            setResult(RESULT_OK, MpUtils.pay(getIntent()));
            finish();
        });
        setContentView(pay);
    }
}
