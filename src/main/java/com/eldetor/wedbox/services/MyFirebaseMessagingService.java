/*
 * Receives Firebase Cloud Messaging pushes and logs each data payload. Only messages whose
 * "origin" entry equals "helpshift" go on to the Helpshift SDK, wrapped in an Intent whose extras
 * mirror the payload. Any other message is logged and then dropped.
 */
package com.eldetor.wedbox.services;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.helpshift.Core;

import java.util.Map;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Timber.d("onMessageReceived, data: %s", data);

        String origin = data.get("origin");
        // A payload without an "origin" key gives null here, so the null test must come before
        // equals.
        if (origin != null && origin.equals("helpshift") && data.size() != 0) {
            // Copy the push data into intent extras.
            Intent broadcastIntent = new Intent();
            Bundle bundleMap = new Bundle();
            for(Map.Entry<String, String> entry: data.entrySet()){
                // Each payload entry becomes a String extra under the same key, so Helpshift sees
                // the push fields unchanged.
                bundleMap.putString(entry.getKey(), entry.getValue());
            }
            broadcastIntent.putExtras(bundleMap);
            // Pass the push on to Helpshift.
            Core.handlePush(this, broadcastIntent);
        }
    }
}
