/*
 * Shows a login screen with three choices: guest, sales and dealer. Guest stores user type "3" and
 * opens HomeScreen at once. Sales and dealer each show a passcode panel, and its submit button
 * runs validate and then callWSLogIN. validate fills str_sales_passcode and str_dealer_passcode,
 * which callWSLogIN reads, and callWSLogIN sets flow_value, which resultfromNetwork later stores.
 * On a reply with status 1 the screen records the login, stores the user type, opens HomeScreen
 * and finishes itself.
 */
package com.company.hitachi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.hitachi.BE.LoginBE;
import com.company.hitachi.asynctask.NetworkTask;
import com.company.hitachi.constant.Constant;
import com.company.hitachi.utils.AlertDialogManager;
import com.company.hitachi.utils.ConnectionDetector;
import com.company.hitachi.utils.Util;
import com.google.gson.Gson;

import org.json.JSONObject;

public class LoginScreen extends AppCompatActivity implements View.OnClickListener, NetworkTask.Result {

    EditText ed_sales_passcode, ed_dealers_passcode;
    String str_sales_passcode, str_dealer_passcode;
    TextView tvGuest, tvSales, tvDealers;

    Button btn_submit_sales, btn_submit_dealers;
    ConnectionDetector cDetector;
    AlertDialogManager alert;
    CoordinatorLayout login_crl;

    ImageView image_sales, image_dealer, image_guest;
    ImageView imageView;
    LinearLayout linearLayout_dealer, linearLayout_sales;

    SharedPreferences sharedPreference;
    /**
     * Name of the preferences file that holds only the "hasLoggedIn" flag; the user type goes to
     * Constant.PREFS_NAME instead.
     */
    String login_session = "LOGIN_SESSION";
    /**
     * "1" or "2" from the last request that was sent; it stays unchanged when there is no
     * connection, because callWSLogIN returns before setting it.
     */
    String flow_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        // The orientation is locked only when the portrait_only resource is true for the current
        // configuration; otherwise it follows the device.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        init();
    }

    private void init() {
        cDetector = new ConnectionDetector(LoginScreen.this);
        alert = new AlertDialogManager();
        tvGuest = (TextView) findViewById(R.id.option_guest_user);
        imageView = (ImageView) findViewById(R.id.imageView);
        tvSales = (TextView) findViewById(R.id.option_sales_personal);
        tvDealers = (TextView) findViewById(R.id.option_dealers);
        login_crl = (CoordinatorLayout) findViewById(R.id.login_crl);
        ed_sales_passcode = (EditText) findViewById(R.id.ed_sales_passcode);
        ed_dealers_passcode = (EditText) findViewById(R.id.ed_dealers_passcode);

        linearLayout_dealer = (LinearLayout) findViewById(R.id.linearLayout_dealer);
        linearLayout_sales = (LinearLayout) findViewById(R.id.linearLayout_sales);
        btn_submit_dealers = (Button) findViewById(R.id.btn_submit_dealers);

        image_guest = (ImageView) findViewById(R.id.image_guest);
        image_dealer = (ImageView) findViewById(R.id.image_dealer);
        image_sales = (ImageView) findViewById(R.id.image_sales);

        btn_submit_sales = (Button) findViewById(R.id.btn_submit_sales);

        // All five views share onClick, which tells them apart by view id.
        btn_submit_sales.setOnClickListener(this);
        btn_submit_dealers.setOnClickListener(this);
        tvGuest.setOnClickListener(this);
        tvSales.setOnClickListener(this);
        tvDealers.setOnClickListener(this);
    }

    /**
     * Handles the passcode submit buttons and the user type options
     * (guest, sales personal, dealers).
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // validate must run first because it copies both fields into the strings that
            // callWSLogIN sends.
            case R.id.btn_submit_sales:
                if (validate(1)) callWSLogIN(1);
                break;
            case R.id.btn_submit_dealers:
                if (validate(2)) callWSLogIN(2);
                break;
            // Guest needs no passcode; the type "3" is written before HomeScreen starts, and
            // because this screen is not finished, Back from HomeScreen returns here.
            case R.id.option_guest_user:
                image_guest.setVisibility(View.VISIBLE);
                image_dealer.setVisibility(View.GONE);
                image_sales.setVisibility(View.GONE);
                linearLayout_sales.setVisibility(View.GONE);
                linearLayout_dealer.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                Intent intent = new Intent(LoginScreen.this, HomeScreen.class);

                Util.setSharedPrefrenceValue(this, Constant.PREFS_NAME, Constant.WS_UserType, "3");
                startActivity(intent);


                break;
            // Only switches which passcode panel and marker image are visible; nothing is sent
            // until the panel's submit button is pressed.
            case R.id.option_sales_personal:
                image_guest.setVisibility(View.GONE);
                image_dealer.setVisibility(View.GONE);
                image_sales.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                linearLayout_sales.setVisibility(View.VISIBLE);
                linearLayout_dealer.setVisibility(View.GONE);
                break;
            case R.id.option_dealers:
                image_guest.setVisibility(View.GONE);
                image_dealer.setVisibility(View.VISIBLE);
                image_sales.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                linearLayout_sales.setVisibility(View.GONE);
                linearLayout_dealer.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Reads both fields into str_sales_passcode and str_dealer_passcode, which callWSLogIN sends.
     * Returns false and shows the snackbar when the field of the submitted type (1 sales, 2
     * dealer) is blank after trimming.
     */
    private boolean validate(int type) {
        str_dealer_passcode = ed_dealers_passcode.getText().toString();
        str_sales_passcode = ed_sales_passcode.getText().toString();

        boolean flag = true;
        // Only the field of the submitted type is checked; for example, type 1 with the sales
        // field "   " trims to length 0 and fails, whatever the dealer field holds.
        if ((type == 1 ? str_sales_passcode : str_dealer_passcode).trim().length() == 0) {
            Util.showSnackbar(LoginScreen.this, login_crl, "Please enter Passcode!!");
            flag = false;
        }
        return flag;
    }

    /**
     * {user_type: user_type (sales/dealer), password: password}
     *
     * @param type 1 for sales, otherwise dealer
     */
    private void callWSLogIN(int type) {
        // With no connection only the dialog is shown and no request is made.
        if (!cDetector.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(LoginScreen.this, "Network Connection",
                    "Enable Your Internet Connection", false);
            return;
        } else {
            try {
                JSONObject objO = new JSONObject();
                // user_type goes out as the JSON number 1 or 2, and the password is sent as typed:
                // the trim in validate is used only for the blank check.
                objO.put("user_type", type);
                if (type == 1) {
                    objO.put("password", str_sales_passcode);
                } else {
                    objO.put("password", str_dealer_passcode);
                }
                // Saved here so that resultfromNetwork, which receives no type, can store which
                // kind of user logged in.
                flow_value = String.valueOf(type);
                String url = Constant.WS_URL + Constant.WS_LOGIN;
                NetworkTask nt = new NetworkTask(LoginScreen.this, 1, objO.toString());
                nt.setDialogMessage("Please wait..");
                // Passes this activity as the NetworkTask.Result, whose resultfromNetwork below
                // handles the reply.
                nt.exposePostExecute(LoginScreen.this);
                nt.execute(url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resultfromNetwork(String result, int flag, int position, String duration) {
        // The flag, position and duration arguments are ignored; only the parsed status decides
        // between success and showing the server's message.
        LoginBE objLE = new Gson().fromJson(result, LoginBE.class);
        if (objLE.getStatus() == 1) {
            Util.showSnackbar(LoginScreen.this, login_crl, objLE.getMsg());
            // commit writes synchronously, so the flag is saved before HomeScreen is launched.
            sharedPreference = getApplicationContext().getSharedPreferences(login_session, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putBoolean("hasLoggedIn", true);
            editor.commit();

            startActivity(new Intent(LoginScreen.this, HomeScreen.class));

            // Stores "1" or "2", in the same key the guest path sets to "3".
            Util.setSharedPrefrenceValue(LoginScreen.this, Constant.PREFS_NAME,
                    Constant.WS_UserType, flow_value);
            // Finishing removes the login screen, so Back from HomeScreen does not return to it
            // after a successful login.
            finish();
        } else {
            Util.showSnackbar(LoginScreen.this, login_crl, objLE.getMsg());
        }
    }
}
