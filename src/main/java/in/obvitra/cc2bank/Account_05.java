/*
 * Links a Google account and tracks KYC completion for the current user, then moves on to the
 * wallet once both steps are done. Two int flags, socialStatus and aadharStatus, start from the
 * launching intent's extras. They are raised to 1 by the Google sign-in flow (signIn,
 * onActivityResult, handleSignInResult, connect) or by a successful result from Update_KYC. Each
 * time a flag is raised, checkStatus runs, and the activity opens My_Wallet_07 and finishes as
 * soon as both flags equal 1. The Google link is confirmed by a POST to a URL read from
 * SQLiteHandler, and the two status icons mirror the flags.
 */
package in.obvitra.cc2bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

import in.obvitra.cc2bank.helper.MyApplication;
import in.obvitra.cc2bank.helper.SQLiteHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Account_05 extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the KYC
     * screen's result apart from the Google sign-in result.
     */
    private static final int RC_KYC_CHECK = 1;
    private static final int RC_SIGN_IN = 7;
    ImageView socialStatusView, kycStatusView, profileImageView;
    /**
     * Each flag is 1 when that step is done and 0 otherwise. onCreate seeds them from extras with
     * a default of 0, and within this class they are only ever set to 1.
     */
    int socialStatus, aadharStatus;
    private GoogleSignInClient mGoogleSignInClient;

    private String TAG = "Social_Connect";
    private SQLiteHandler db;

    /**
     * Proceeds only when both flags are 1; finish removes this screen so Back from the wallet does
     * not return here. It runs after each flag change, so whichever step completes second triggers
     * the move. For example, sm_status 1 and aadhar_status 0 at launch, then KYC returning
     * RESULT_OK, opens the wallet.
     */
    private void checkStatus() {
        if (socialStatus == 1 && aadharStatus == 1) {
            Intent walletIntent = new Intent(getApplicationContext(), My_Wallet_07.class);
            startActivity(walletIntent);
            finish();
        }
    }

    /**
     * Sends the Google account details, with the user id and device id, as form fields of a POST,
     * and on success marks the social step done. The endpoint is the "url" value of the
     * SQLiteHandler row looked up by the key "b26". Volley delivers the response on the main
     * thread, so the listener can update views directly.
     */
    private void connect(final String uid,
                         final String imei,
                         final String app_id,
                         final String social_id,
                         final String social_name,
                         final String social_email,
                         final String social_pic) {

        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> params = db.getUrl("b26");
        String URL_CONNECT_NOW = params.get("url");

        StringRequest linkRequest = new StringRequest(Request.Method.POST,
                URL_CONNECT_NOW, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response: " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean error = obj.getBoolean("error");
                    String message = obj.getString("message");
                    // "error" and "message" are both required. A missing key throws JSONException,
                    // which is shown in a toast; the status and icons stay as they were.
                    if (!error) {
                        // The server accepted the link: record it, switch the icon to the done
                        // image, and check whether the wallet can open.
                        socialStatus = 1;
                        if (socialStatus == 1) {
                            socialStatusView.setImageResource(R.drawable.ic_group_3);
                        } else
                            socialStatusView.setImageResource(R.drawable.ic_group_81);
                        checkStatus();
                    } else {
                        // On a server-reported error the server's message is shown as is, and
                        // socialStatus stays 0 so the Google button can be used again.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Account_05.this);
                        builder.setTitle("Error");
                        builder.setMessage(message);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Signing out clears the account held by the Google client, so the
                                // rejected account is not left signed in there.
                                mGoogleSignInClient.signOut();
                            }
                        });
                        builder.show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("uid", uid);
                params.put("imei", imei);
                params.put("app_id", app_id);
                params.put("social_id", social_id);
                params.put("social_name", social_name);
                params.put("social_email", social_email);
                params.put("social_pic", social_pic);
                Log.e(TAG, "response: " + params.keySet());
                return params;
            }
        };
        // A max retry count of 0 makes Volley send the POST once with the default timeout and not
        // resend it when it times out.
        linkRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(linkRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_05);

        // requestEmail is what makes getEmail return an address in handleSignInResult; the default
        // options alone give the id and basic profile.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        socialStatusView = findViewById(R.id.social_status);
        kycStatusView = findViewById(R.id.kyc_status);
        profileImageView = findViewById(R.id.profile_image);

        Intent intent = getIntent();
        // Missing extras default to 0, meaning not done; the icons below are set to match these
        // starting values.
        socialStatus = intent.getIntExtra("sm_status", 0);
        aadharStatus = intent.getIntExtra("aadhar_status", 0);
        if (socialStatus == 1) {
            socialStatusView.setImageResource(R.drawable.ic_group_3);
        } else
            socialStatusView.setImageResource(R.drawable.ic_group_81);
        if (aadharStatus == 1) {
            kycStatusView.setImageResource(R.drawable.ic_group_3);
        } else
            kycStatusView.setImageResource(R.drawable.ic_group_81);
    }

    /**
     * Turns a completed sign-in Task into the fields that connect sends. getResult throws
     * ApiException when sign-in failed or was cancelled; that case is only logged, and
     * socialStatus is left unchanged.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            Log.d(TAG, "handleSignInResult:" + completedTask.isSuccessful());
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);

            Log.e(TAG, "display name received");

            String social_name = acct.getDisplayName();
            String social_email = acct.getEmail();
            String social_id = acct.getId();
            // When the account has no profile photo, social_pic is sent as the literal "0" and no
            // image is loaded. Otherwise the photo URL is both sent and shown in profile_image
            // through Glide.
            String social_pic = "0";
            if (acct.getPhotoUrl() != null) {
                social_pic = acct.getPhotoUrl().toString();
                ImageView profile_image = findViewById(R.id.profile_image);
                Glide.with(getApplicationContext()).load(social_pic).into(profile_image);
            }

            db = new SQLiteHandler(getApplicationContext());
            HashMap<String, String> user = db.getUserDetails();
            String uid = user.get("uid");

            TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // getDeviceId needs READ_PHONE_STATE. Without it the method returns here, after
            // sign-in has succeeded, and no link request is sent.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String imei = mngr.getDeviceId();

            String app_id = "2";
            connect(uid, imei, app_id, social_id, social_name, social_email, social_pic);
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
            // The Task returned from this call is always completed, no need to attach
            // a listener.
        } else if (requestCode == RC_KYC_CHECK) {
            // Only RESULT_OK counts; a cancelled KYC screen leaves aadharStatus at 0.
            if (resultCode == RESULT_OK) {
                // The returned aadhar_status extra must parse as an integer. A missing or
                // non-numeric value throws NumberFormatException before the flag is set.
                Integer temp = Integer.parseInt(data.getStringExtra("aadhar_status"));
                aadharStatus = 1;
                checkStatus();
            }
        }
    }

    /**
     * Click handler for the two steps. Each step can only be started while its flag is 0;
     * otherwise a toast is shown.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.google_login:
                if (socialStatus == 0)
                    signIn();
                else
                    Toast.makeText(this, "Sorry! you have already linked your google account.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.update_kyc:
                if (aadharStatus == 0) {
                    Intent intent = new Intent(this, Update_KYC.class);
                    startActivityForResult(intent, RC_KYC_CHECK);
                } else
                    Toast.makeText(this, "Sorry! you have already linked your google account.", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Required by GoogleApiClient.OnConnectionFailedListener; here it only logs the failure.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }
}
