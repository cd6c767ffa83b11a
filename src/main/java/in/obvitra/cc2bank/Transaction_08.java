/*
 * Activity that only shows the activity_transaction_08 layout, with no data or listeners.
 */
package in.obvitra.cc2bank;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Transaction_08 extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_08);
    }
}
