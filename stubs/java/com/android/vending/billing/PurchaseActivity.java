// Stand-in for Google Play's purchase screen: it answers at once with PlayBilling's answer and closes.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Answers at once with no screen or user input, unlike the real store.
        Intent result = PlayBilling.answer(getIntent());
        boolean ok = result.getIntExtra(PlayBilling.RESPONSE_CODE, -1) == PlayBilling.BILLING_RESPONSE_RESULT_OK;
        setResult(ok ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
