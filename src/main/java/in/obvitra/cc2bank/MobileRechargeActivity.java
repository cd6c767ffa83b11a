/*
 * An activity whose only work is to inflate the recharge form layout in onCreate; it adds no
 * listeners or state of its own.
 */
package in.obvitra.cc2bank;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Mobile recharge form, opened from the wallet menu. RecentTransactionsListAdapter fills its
 * number, amount, operator code and operator image when a recent transaction is tapped.
 */
public class MobileRechargeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the AppCompat setup is in place before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);
    }
}
