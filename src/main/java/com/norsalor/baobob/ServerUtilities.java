/*
 * All three senders start a new thread and return at once, so callers never learn the outcome.
 * Each thread goes through post, which URL-encodes the name/value pairs as UTF-8, logs the status
 * and body, and counts only HTTP 200 as success. Only the registration sender acts on that result,
 * by marking the device as registered on the server.
 */
package com.norsalor.baobob;

import static com.norsalor.baobob.CommonUtilities.SERVER_URL;
import static com.norsalor.baobob.CommonUtilities.TAG;

import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Form posts to the game's server, each on its own thread so the UI thread never waits.
 */
public final class ServerUtilities {

    static void registDeviceRegistrationIdOnServer(final String regId) {
        new Thread() {
            public void run() {
                if (post("/register", "regId", regId)) {
                    // The flag is set only on a 200. A refused or failed post leaves it as it was.
                    GCMRegistrar.setRegisteredOnServer(Baobob.getContext(), true);
                }
            }
        }.start();
    }

    static void addPurchaseOnServer(final String purchaseJson, final int inappProductType) {
        new Thread() {
            public void run() {
                post("/addPurchase", "purchase", purchaseJson, "type", String.valueOf(inappProductType));
            }
        }.start();
    }

    static void deletePurchaseOnServer(final String uuid, final String sku) {
        new Thread() {
            public void run() {
                post("/deletePurchase", "userUuid", uuid, "sku", sku);
            }
        }.start();
    }

    /**
     * Posts name/value pairs to SERVER_URL + path. True when the server answers 200.
     */
    private static boolean post(String path, String... nameValues) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Arguments come in name/value pairs: ("sku", "a", "type", "1") gives the fields sku=a and
        // type=1.
        for (int i = 0; i < nameValues.length; i += 2) {
            params.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
        }
        HttpPost httppost = new HttpPost(SERVER_URL + path);
        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = httpclient.execute(httppost);
            int rc = response.getStatusLine().getStatusCode();
            Log.i(TAG, "Posted " + path + ": " + rc + " " + EntityUtils.toString(response.getEntity()));
            return rc == 200;
        } catch (Exception e) {
            Log.e(TAG, "Post " + path + " failed: " + e);
            return false;
        } finally {
            // Runs on both the success and failure paths and releases the connections of this
            // call's own client, since every post makes a new DefaultHttpClient.
            httpclient.getConnectionManager().shutdown();
        }
    }
}
