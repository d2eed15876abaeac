package com.lorriro.cupcake.android.handlers.GameHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to Google Play games through a {@link GoogleApiClient} and tells a
 * {@link GameHelperListener} how it went. Signs in on start unless that is turned off or the
 * player declined too often, and signs out of the session on stop.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /** Why the last sign-in failed. */
    public static class SignInFailureReason {
        private final int serviceErrorCode;

        SignInFailureReason(int serviceErrorCode) {
            this.serviceErrorCode = serviceErrorCode;
        }

        public int getServiceErrorCode() {
            return serviceErrorCode;
        }

        @Override
        public String toString() {
            return "SignInFailureReason(serviceErrorCode: " + serviceErrorCode + ")";
        }
    }

    private static final String TAG = "GameHelper";
    /** After this many failed sign-ins that the player asked for, none is started on start. */
    private static final int MAX_SIGN_IN_DECLINES = 3;
    /** Result code of the games screens when the player signed out there. */
    private static final int RESULT_RECONNECT_REQUIRED = 10001;

    /**
     * Replaced on every onStart, so dialogs are built on the activity that started last.
     */
    private Activity activity;
    private GoogleApiClient client;
    private GameHelperListener listener;
    private boolean debugLog;
    private boolean connectOnStart = true;
    private boolean userInitiated;
    private int signInDeclines;
    private SignInFailureReason signInError;

    /**
     * Only the games client is used, whatever clients are asked for: Google+ sharing goes through
     * share intents, which need no client.
     */
    public GameHelper(Activity activity, Context context, int clients) {
        this.activity = activity;
    }

    public void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
        // setup must come before any method that uses the client. Until then only isSignedIn
        // copes, and it returns false.
        client = new GoogleApiClient(this, this);
    }

    public void resetSignInCancellations() {
        signInDeclines = 0;
    }

    public void onStart(Activity activity) {
        this.activity = activity;
        // After three failed sign-ins that the player asked for, start stops connecting. This
        // lasts until resetSignInCancellations sets the count back to 0.
        if (connectOnStart && signInDeclines < MAX_SIGN_IN_DECLINES) client.connect();
    }

    public void onStop() {
        // Because every stop disconnects, the next onStart connects again when allowed.
        client.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The request code is not read. Only the sign-out result from the games screens drops the
        // connection.
        if (responseCode == RESULT_RECONNECT_REQUIRED) client.disconnect();
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    public boolean isSignedIn() {
        return client != null && client.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        // Marks the attempt, so that a failure counts as a decline.
        userInitiated = true;
        client.connect();
    }

    public void signOut() {
        client.disconnect();
    }

    public Dialog makeSimpleDialog(String message) {
        return new AlertDialog.Builder(activity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    public Dialog makeSimpleDialog(String title, String message) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    /** The game sends no multiplayer invitations, so there is never one to hand on. */
    public String getInvitationId() {
        return null;
    }

    public void reconnectClient() {
        // Disconnects first, so the connect starts a fresh attempt.
        client.disconnect();
        client.connect();
    }

    public boolean hasSignInError() {
        return signInError != null;
    }

    public SignInFailureReason getSignInError() {
        return signInError;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
    }

    /** Signs in on every start from now on, beginning now. */
    public void connectOnStart() {
        connectOnStart = true;
        client.connect();
    }

    /** Signs in again on resuming, if signing in on start is on. */
    public void connectOnResume() {
        // Unlike onStart, this does not check the decline count.
        if (connectOnStart) client.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        debugLog("signed in");
        // A success clears the last error and the user-initiated mark.
        signInError = null;
        userInitiated = false;
        listener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        signInError = new SignInFailureReason(result.getErrorCode());
        debugLog("sign-in failed: " + signInError);
        // Only a failed sign-in that the player asked for counts. Three such failures bring
        // signInDeclines to 3 and end sign-in on start.
        if (userInitiated) signInDeclines++;
        // Cleared either way, so a later automatic failure does not count.
        userInitiated = false;
        listener.onSignInFailed();
    }

    private void debugLog(String message) {
        if (debugLog) Log.d(TAG, message);
    }
}
