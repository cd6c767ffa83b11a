package in.obvitra.cc2bank;

import android.support.v7.app.AppCompatActivity;

/**
 * Screen only opened by the code. It reads no extras and has no layout.
 */
public class Web1920_13 extends AppCompatActivity {
}
