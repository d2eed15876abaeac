/*
 * A start screen that decides when to launch AndroidLauncher. runGdprCheck skips consent when
 * "noble" is 532 in SETTINGS. Otherwise it builds request parameters, fetches consent information
 * into the GdprManager, and then either submits an update request with success and failure
 * listeners bound to the manager or calls manager.onConsentResolved at once. onGdprOk starts the
 * game and finishes this activity. The manage-options and retry buttons and the back key hide the
 * consent and no-internet panels, show the background and rerun the check, while the purchase
 * button starts a billing purchase.
 */
package com.lorriro.cupcake.android.gdpr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import billing.InAppBillingHandler;

import com.lorriro.cupcake.android.AndroidLauncher;

import consent.ConsentUpdateFailureListener;
import consent.ConsentUpdateSuccessListener;
import consent.GdprManager;

import g8.e_2;

import m6.b1_2;
import m6.c1_2;
import m6.v_2;
import m6.w0_2;

public class GdprActivity extends Activity {

    public GdprManager gdprManager;

    public ImageView bgImage;
    /**
     * Cleared at the start of every runGdprCheck. onBackPressed acts only while this is true, and
     * it never calls super, so back does nothing otherwise.
     */
    public boolean minimumConsentShown = false;
    public View minimumConsentContainer;
    public TextView minimumConsentText;
    public View noInternetContainer;
    public Button manageOptionsButton;
    public Button purchaseButton;
    public Button retryButton;
    /**
     * onBackPressed passes this as runGdprCheck's isReset argument. It is cleared at the start of
     * each check.
     */
    public boolean resetOnBack = false;

    public final void onGdprOk() {
        // If finish() has already run, a further call starts no second AndroidLauncher and only
        // logs.
        if (!isFinishing()) {
            Log.d("Debug",
                    "onGdprOk -> start game");
            Intent i = new Intent(GdprActivity.this, AndroidLauncher.class);
            startActivity(i);
            finish();
        } else {
            Log.d("Debug",
                    "onGdprOk -> finishing");
        }
    }

    public final void runGdprCheck(boolean isReset) {
        minimumConsentShown = false;
        resetOnBack = false;
        if(isReset) {
            // True when called from the manage-options button, or from back with resetOnBack set.
            // Stored consent is then cleared before the check.
            gdprManager.resetConsent();
        }
        GdprManager manager = gdprManager;
        Log.d("Debug", "start GDPRManager");
        // Reads the same preferences file and key that CampaignTrackingReceiver writes.
        if (manager.activity.getSharedPreferences("SETTINGS", 0).getInt("noble", 0) == 532) {
            // paid version, no consent needed
            Log.d("Debug", "GDPRManager, paid");
            manager.activity.onGdprOk();
        } else {
            // The parameters built here become requestParameters, which is used only by the update
            // request below.
            g8.a_2.a_3 debugSettingsBuilder = new g8.a_2.a_3(manager.activity);
            debugSettingsBuilder.a.add("BDA9BD72A655322AE1F9A228FC701F19");
            g8.a_2 debugSettings = debugSettingsBuilder.a();
            e_2.a_2 parametersBuilder = new e_2.a_2();
            parametersBuilder.b = debugSettings;
            parametersBuilder.a = false;
            e_2 requestParameters = new e_2(parametersBuilder);
            // Replaced on every check, so the status reads that follow use freshly obtained
            // consent information.
            manager.consentInformation = v_2.a(manager.activity).b();
            // This is GdprManager's own reset flag, distinct from the isReset argument handled
            // above.
            if (manager.resetStatus) {
                manager.resetConsent();
            }
            Log.d("Debug", "GDPRManager: status before request: " + manager.consentInformation.a());
            manager.updateConsentRequired();
            Log.d("Debug", "set consentRequired: " + (manager.consentInformation.a() != 1));
            // A status of 1 or 3 resolves immediately with no request. Any other value submits an
            // update whose outcome reaches the two listeners.
            if (manager.consentInformation.a() != 1 && manager.consentInformation.a() != 3) {
                // request a consent info update
                w0_2 consentInformation = manager.consentInformation;
                GdprActivity activity = manager.activity;
                ConsentUpdateSuccessListener successListener = new ConsentUpdateSuccessListener(manager);
                ConsentUpdateFailureListener failureListener = new ConsentUpdateFailureListener(manager);
                synchronized (consentInformation.d) {
                    consentInformation.e = true;
                }
                c1_2 requester = consentInformation.b;
                // The request is handed to execute, so the listeners can run after runGdprCheck
                // has returned.
                requester.c.execute(new b1_2(requester, activity, requestParameters, successListener, failureListener));
            } else {
                manager.onConsentResolved();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if(minimumConsentShown) {
            bgImage.setVisibility(View.VISIBLE);
            minimumConsentContainer.setVisibility(View.GONE);
            noInternetContainer.setVisibility(View.GONE);
            runGdprCheck(resetOnBack);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the window is
        // configured first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(com.lorriro.cupcake.R.layout.gdprlayout);
        bgImage = findViewById(com.lorriro.cupcake.R.id.gdpr_bg_image);
        minimumConsentText = findViewById(com.lorriro.cupcake.R.id.gdpr_minimum_consent_text);
        minimumConsentContainer = findViewById(com.lorriro.cupcake.R.id.gdpr_minimum_consent_container);
        manageOptionsButton = findViewById(com.lorriro.cupcake.R.id.gdpr_minimum_consent_manage_options_btn);
        purchaseButton = findViewById(com.lorriro.cupcake.R.id.gdpr_minimum_consent_purchase_btn);
        TextView noInternetText = findViewById(com.lorriro.cupcake.R.id.gdpr_no_internet_text);
        noInternetContainer = findViewById(com.lorriro.cupcake.R.id.gdpr_no_internet_container);
        retryButton = findViewById(com.lorriro.cupcake.R.id.gdpr_retry_btn);

        // The "resetStatus" extra goes only to the GdprManager constructor, while the first check
        // still runs with isReset false.
        boolean isReset = false;
        if (getIntent() != null) {
            isReset = getIntent().getBooleanExtra("resetStatus", false);
        }

        gdprManager = new GdprManager(this, isReset);
        // Must follow construction of gdprManager, which runGdprCheck dereferences immediately.
        runGdprCheck(false);

        manageOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                bgImage.setVisibility(View.VISIBLE);
                minimumConsentContainer.setVisibility(View.GONE);
                noInternetContainer.setVisibility(View.GONE);
                // Clears stored consent before checking again.
                runGdprCheck(true);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                bgImage.setVisibility(View.VISIBLE);
                minimumConsentContainer.setVisibility(View.GONE);
                noInternetContainer.setVisibility(View.GONE);
                // Reruns the same check without clearing consent.
                runGdprCheck(false);
            }
        });

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // buy 'noble' unlockable
                InAppBillingHandler inAppBillingHandler = gdprManager.inAppBillingHandler;
                // With no billing client the click does nothing. Otherwise a purchase of
                // "cupcake_remove_ads" is posted to the billing handler's activity UI thread.
                if(inAppBillingHandler.billingClient != null) {
                    inAppBillingHandler.activity.runOnUiThread(inAppBillingHandler.new PurchaseRunnable("cupcake_remove_ads"));
                }
            }
        });
    }

}
