/*
 * Collects a mobile number and country code, requires the terms checkbox, then passes both to
 * VerificationActivity and closes. onCreate first tries to forward a user PrefManager reports as
 * logged in to My_Wallet_07; that step needs a connection and shows a RETRY snackbar when offline.
 * The terms link opens a bottom sheet whose web view loads the policy page only when a network is
 * connected. getLastLocation() fills the latitude and longitude strings from the fused location
 * client when location permission is held.
 */
package in.obvitra.cc2bank;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import customfonts.EditText__SF_Pro_Display_Medium;
import customfonts.MyTextView_Roboto_Medium;
import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.helper.PrefManager;
import in.obvitra.cc2bank.sendotp.VerificationActivity;

import java.util.ArrayList;
import java.util.List;

public class Registration_02 extends AppCompatActivity {
    private MyTextView_SF_Pro_Display_Medium btnLogin;
    private EditText__SF_Pro_Display_Medium inputMobile;
    private MyTextView_Roboto_Medium terms;
    private CheckBox terms_agree;
    private PrefManager prefManager;
    private RelativeLayout relativeLayout;
    private FusedLocationProviderClient mFusedLocationClient;
    protected Location lastLocation;
    // Declare Spinner
    Spinner countryCodeSpinner;
    /**
     * Stay "0" until a last-known location is read; only the location callback sets them.
     */
    String latitude="0", longitude="0";

    @SuppressWarnings("all")
    private void getLastLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission. ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            lastLocation = task.getResult();
                            latitude = String.format("%s", lastLocation.getLatitude());
                            longitude = String.format("%s", lastLocation.getLongitude());
                        }}});
    }

    /**
     * When connected, opens My_Wallet_07 and finishes this activity so Back does not return here.
     * When offline, shows the snackbar whose RETRY calls this method again.
     */
    private void launchHomePage(){

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
        {
            Intent intent = new Intent(Registration_02.this, My_Wallet_07.class);
            startActivity(intent);
            finish();
        }
        else
        {
            showNoInternetDialog();
        }
    }
    /**
     * Passes the values as the extras "code" and "phonenumber"; finish() removes this screen from
     * the back stack.
     */
    private void openActivity(final String code, final String phonenumber) {
        Intent intent = new Intent(Registration_02.this, VerificationActivity.class);
        intent.putExtra("phonenumber", phonenumber);
        intent.putExtra("code", code);
        startActivity(intent);
        finish();
    }
    private void showNoInternetDialog() {
        Snackbar snackbar = Snackbar.make(relativeLayout, "No internet connection!", Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchHomePage();
                    }
                });
        // Changing action button text color
        snackbar.setActionTextColor(Color.RED);
        // Changing message text color
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        // Overrides LENGTH_LONG: the bar shows for 8000 ms.
        snackbar.setDuration(8000);
        snackbar.show();
    }

    /**
     * The bottom sheet wraps the inflated view in its own container during setContentView(), so
     * getParent() returns that container here. Making the container transparent lets the layout's
     * own background show.
     */
    private void termsConditions() {
        final  BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(
                R.layout.buttomsheet_termspolicy, null);
        dialog.setContentView(view);
        dialog.show();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        View parent = (View) view.getParent();
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        // When offline the sheet still opens, but the web view is left unloaded.
        if (netInfo != null && netInfo.isConnected())
        {
            WebView webview=(WebView) dialog.findViewById(R.id.webview);
            webview.loadUrl("http://policies.example/legal/privacy-polices.html");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_02);
        prefManager = new PrefManager(this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        relativeLayout = findViewById(R.id.relativeLayout);
        btnLogin = (MyTextView_SF_Pro_Display_Medium) findViewById(R.id.verify);
        inputMobile = (EditText__SF_Pro_Display_Medium) findViewById(R.id.mobileNo);
        terms_agree = (CheckBox) findViewById(R.id.terms_agree);
        terms = (MyTextView_Roboto_Medium) findViewById(R.id.goto_terms);
        // Spinner element
        countryCodeSpinner = (Spinner) findViewById(R.id.spinner_sort_by);
        // Spinner Drop down elements
        List<String> countryCodes = new ArrayList<String>();
        countryCodes.add("code");
        countryCodes.add("91");
        countryCodes.add("1");
        countryCodes.add("41");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.spinner_text, countryCodes);


        // attaching data adapter to spinner
        countryCodeSpinner.setAdapter(dataAdapter);

        //Launch Home Screen if user already log in
        if (prefManager.isLoggedIn()) {
            launchHomePage();
        }
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = inputMobile.getText().toString().trim();
                // The spinner position indexes the same list the adapter was built from, so
                // position 0 gives the placeholder.
                int codePosition = countryCodeSpinner.getSelectedItemPosition();
                String code = countryCodes.get(codePosition);
                // The list holds the literal "code" itself, and equal string literals are the same
                // object, so this reference check matches when the placeholder is selected.
                if (code == "code") {
                    Toast.makeText(Registration_02.this, "Please Select Country Code", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The checks run in order: country code first, then the terms box. The number
                    // is only trimmed, so any text, including an empty entry, reaches
                    // VerificationActivity.
                    if (terms_agree.isChecked()) {
                        openActivity(code,mobile);
                    }
                    else
                    {
                        Toast.makeText(Registration_02.this, "Please Read terms and condtions then click on checkbox to continue", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                termsConditions();
            }
        });
    }
}
