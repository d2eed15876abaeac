/*
 * Handles an install referrer broadcast by splitting the "referrer" extra into key=value pairs
 * separated by "&". When utm_source equals "scribbleracergift" and utm_medium equals a hash unique
 * to the device, it writes the unlock flags into the "SETTINGS" preferences. onReceive stores the
 * received Context in the context field before any hash is built, because buildReferrerHash reads
 * the Android ID through that field.
 */
package com.lorriro.cupcake.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    /**
     * Set only by onReceive, and buildReferrerHash dereferences it, so the hash can only be built
     * once a broadcast has arrived.
     */
    public Context context;

    /**
     * MD5 hex hash of the market url followed by the device's android id
     */
    public final String buildReferrerHash() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        StringBuffer hash = new StringBuffer();
        String market = "market://details?id=com.lorriro.cupcake";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // 1. build prefix
        String prefix = market + androidId;

        // 2. compute MD5 hash
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(prefix.getBytes("UTF-8"));

        // 3. build hash
        for (int i = 0; i < digest.length; i++) {
            // Bytes below 0x10 get a leading zero so that each byte yields exactly two hex digits.
            // For example, 0x0A becomes "0a" rather than "a", which keeps the 16-byte digest at 32
            // characters.
            if ((digest[i] & 0xFF) < 0x10) {
                hash.append("0");
                hash.append(Integer.toHexString(digest[i] & 0xFF));
            } else {
                hash.append(Integer.toHexString(digest[i] & 0xFF));
            }
        }
        return hash.toString();
    }

    @Override
    public final void onReceive(Context cont, Intent intent) {
        context = cont;
        String referrer = intent.getStringExtra("referrer");
        if ((referrer != null) && (referrer.length() > 0)) {
            HashMap<String, String> values = new HashMap<String, String>();
            String[] params = referrer.split("&");
            for (String param : params) {
                // "utm_source=x&utm_medium=y" fills both keys. If a key repeats, the later value
                // overwrites the earlier one.
                String[] pair = param.split("=");
                values.put(pair[0], pair[1]);
                // The check sits inside the loop, so once both keys are present it is evaluated
                // again, and the hash recomputed, for each further parameter.
                if((values.get("utm_source") != null) && (values.get("utm_medium") != null)) {
                    try {
                        if ((values.get("utm_source").equals("scribbleracergift")) &&
                                (values.get("utm_medium").equals(buildReferrerHash()))) {
                            // right gift code applied, unlock the paid version
                            SharedPreferences settings = context.getSharedPreferences("SETTINGS", 0);
                            SharedPreferences.Editor editor = settings.edit();
                            // GdprActivity.runGdprCheck tests "noble" == 532 to treat the app as
                            // paid and skip consent.
                            editor.putInt("noble", 532);
                            editor.putInt("scribbleracergift", 1);
                            editor.commit();
                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
