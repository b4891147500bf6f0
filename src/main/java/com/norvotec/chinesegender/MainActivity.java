/*
 * Main screen: the user picks a birth date and then a second date with two date pickers, and the
 * result button passes both as text to SecondActivity. The second date button is disabled unless a
 * remembered birth date was restored or a birth date has been picked, and the result button
 * appears only after the second date is set. onCreate loads a banner and an interstitial ad, then
 * setupViews wires views, click handlers and the token receiver, and then saved preferences
 * restore the birth date. A press on the result button also posts the stored FCM token with locale
 * names, and saves or clears the remembered birth date.
 */
package com.norvotec.chinesegender;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Loaded in onCreate and reloaded after each close; if it is not loaded when the result button
     * is pressed, navigation happens at once without an ad.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;

    //INFORMATII PENTRU POSTARE
    String token;
    /**
     * Filled by sendUserInfo just before the request is queued and read again when Volley calls
     * getParams.
     */
    String country;
    String language;

    /**
     * Registered in setupViews and unregistered in onDestroy; its onReceive is empty, so the
     * broadcast has no effect on this screen.
     */
    private BroadcastReceiver token_receiver;

    CheckBox remember_me;

    TextView txtSonuc;
    TextView txtSonuc2;
    TextView logo;

    Button dogumtarihi;
    Button sonadetgunu;
    Button btnDeger;

    Button rate;

    /**
     * Created inside setupViews, so onCreate must call setupViews before it reads any preference.
     */
    PreferenceHelper preferences;

    /**
     * Lets the anonymous listeners below reach the activity without qualifying this.
     */
    Context context = this;

    Typeface tf;
    Typeface tf2;


    /**
     * Tries the store app's market scheme first and falls back to the web URL only when no
     * activity can handle the market link.
     */
    public void openStoreListing() {
        try {
            Intent intent = buildStoreIntent("market://details");
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = buildStoreIntent("https://play.google.com/store/apps/details");
            startActivity(intent);
        }
    }

    private Intent buildStoreIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", url, getPackageName())));

        // From API 21 NEW_DOCUMENT opens the store in its own task; older versions use the
        // deprecated CLEAR_WHEN_TASK_RESET flag. In both cases NO_HISTORY keeps the store page off
        // the back stack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            //noinspection deprecation
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        return intent;
    }


    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout.
     */
    public void setupViews() {
        tf = Typeface.createFromAsset(getAssets(), "fonts/telegren.ttf");
        tf2 = Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling.ttf");

        dogumtarihi = findViewById(R.id.button);
        txtSonuc = findViewById(R.id.txtSonuc);
        sonadetgunu = findViewById(R.id.button2);
        txtSonuc2 = findViewById(R.id.txtSonuc2);
        btnDeger = findViewById(R.id.button3);
        rate = findViewById(R.id.button5);

        logo = findViewById(R.id.logo);

        remember_me = findViewById(R.id.checkBox);

        preferences = new PreferenceHelper();

        txtSonuc.setTypeface(tf);
        txtSonuc2.setTypeface(tf);
        logo.setTypeface(tf2);

        token_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        // setupViews is called once per onCreate, which matches the single unregister in
        // onDestroy.
        registerReceiver(token_receiver, new IntentFilter("myfcmtokenbroadcast"));

        dogumtarihi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar mcurrentDate = Calendar.getInstance();
                final int mYear = mcurrentDate.get(Calendar.YEAR);
                final int mMonth = mcurrentDate.get(Calendar.MONTH);
                final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // The month is zero-based, so picking 5 March 2020 gives selectedmonth 2
                        // and the text "5-3-2020", with no zero padding.
                        String temp = selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear;

                        dogumtarihi.setText(temp);
                        txtSonuc.setText(temp);

                        // Picking a birth date unlocks the second date button.
                        sonadetgunu.setEnabled(true);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.setTitle(getString(R.string.birthtitle));
                // DatePickerDialog is its own click listener, so these calls only replace the
                // button labels with localized ones while keeping the positive button's call to
                // onDateSet.
                mDatePicker.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), mDatePicker);
                mDatePicker.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), mDatePicker);
                mDatePicker.show();
            }
        });

        sonadetgunu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                final int mYear = mcurrentDate.get(Calendar.YEAR);
                final int mMonth = mcurrentDate.get(Calendar.MONTH);
                final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        String temp = selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear;

                        sonadetgunu.setText(temp);

                        txtSonuc2.setText(temp);

                        // The result button becomes visible only after the second date has been
                        // chosen.
                        btnDeger.setVisibility(View.VISIBLE);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.setTitle(getString(R.string.firstday));
                mDatePicker.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), mDatePicker);
                mDatePicker.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), mDatePicker);
                mDatePicker.show();
            }
        });


        btnDeger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user info is posted on every press, whether or not an ad is shown.
                sendUserInfo();

                // If an ad is ready, navigation and saving wait until the user closes it.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            txtSonuc = findViewById(R.id.txtSonuc);
                            txtSonuc2 = findViewById(R.id.txtSonuc2);

                            // These texts are the picker strings, or for the birth date possibly
                            // the value restored in onCreate.
                            String birthday = txtSonuc.getText().toString();
                            String firstperiod = txtSonuc2.getText().toString();
                            Intent myIntent = new Intent(context, SecondActivity.class);
                            myIntent.putExtra("dogum", birthday);
                            myIntent.putExtra("sonadet", firstperiod);
                            startActivity(myIntent);

                            //DATE SAVE AND SEND TO RESULT ACTIVITY PAGE,

                            if(remember_me.isChecked()){
                                preferences.setString(context, "dogumtarihi", birthday);
                            } else {
                                preferences.setString(context, "dogumtarihi", "");
                            }

                            preferences.setBoolean(context, "remember", remember_me.isChecked());

                            // Queues the next ad so that a later press can show one.
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });


                } else {


                    // Same navigation and saving as in onAdClosed, but run immediately; a change
                    // to one path has to be made in the other as well.
                    txtSonuc = findViewById(R.id.txtSonuc);
                    txtSonuc2 = findViewById(R.id.txtSonuc2);

                    String birthday = txtSonuc.getText().toString();
                    String firstperiod = txtSonuc2.getText().toString();

                    Intent myIntent = new Intent(context, SecondActivity.class);
                    myIntent.putExtra("dogum", birthday);
                    myIntent.putExtra("sonadet", firstperiod);

                    startActivity(myIntent);

                    if(remember_me.isChecked()){
                        preferences.setString(context, "dogumtarihi", birthday);
                    } else {
                        preferences.setString(context, "dogumtarihi", "");
                    }

                    preferences.setBoolean(context, "remember", remember_me.isChecked());




                }
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing();
            }
        });

    }

    /**
     * Reads the token saved by FcmInstanceIdService; if none has been saved it is null and nothing
     * is sent.
     */
    public void sendUserInfo(){

        //Reading the stored FCM token
        token = TokenStore.getInstance(this).getToken();

        //Getting COUNTRY and LANGUAGE Information
        country = context.getResources().getConfiguration().locale.getDisplayCountry(Locale.getDefault());
        // Both names are localized into the default locale; for a de_DE configuration seen in
        // English they are "Germany" and "German".
        language = context.getResources().getConfiguration().locale.getDisplayLanguage(Locale.getDefault());

        //If FireBase token is not null, send to server!
        if(token!=null){

            // The response is parsed as JSON only to check it, and the error listener does
            // nothing, so the result never changes the screen.
            StringRequest request = new StringRequest(Request.Method.POST, "http://apps.example/gettoken/chinesegender/gettoken.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {

                    try {
                        JSONObject parent = new JSONObject(result);

                    } catch (JSONException e) {
                        e.printStackTrace();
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
                    params.put("token", token);
                    params.put("ulke", country);
                    params.put("dil", language);

                    return params;
                }
            };

            // Each call creates a new request queue for this one request.
            Volley.newRequestQueue(context).add(request);

        }

    }


    /**
     * Asks before leaving; the dialog cannot be cancelled from outside, so only its two buttons
     * close it, and only the exit button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setCancelable(false);
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setMessage(getString(R.string.exitquestion));
        alert.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * The order matters: setContentView, then the ads, then setupViews, which creates preferences
     * before the restore below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilksayfa);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intserstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        setupViews();


        //DATE RESTORE IF KEEP REMEMBER IS TRUE.
        if(preferences.getBoolean(context, "remember")){

            // getString returns null when the key was never written.
            dogumtarihi.setText(preferences.getString(context, "dogumtarihi"));
            txtSonuc.setText(preferences.getString(context, "dogumtarihi"));
            // Inside this branch the flag is true, so the checkbox always ends up checked here.
            remember_me.setChecked(preferences.getBoolean(context, "remember"));

            Toast.makeText(context, getString(R.string.periodlast), Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(context, getString(R.string.starter), Toast.LENGTH_SHORT).show();
            // With no remembered state, the second date stays locked until a birth date is picked.
            sonadetgunu.setEnabled(false);
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in setupViews.
        unregisterReceiver(token_receiver);
        super.onDestroy();
    }
}
