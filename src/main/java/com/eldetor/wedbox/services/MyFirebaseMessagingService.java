package com.eldetor.wedbox.services;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Map;

import n.g.a;

import p.i.c.u.b;
import p.j.g;
import p.j.n1.k_2;
import p.j.n1.r.d;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void a(b remoteMessage) {
        // Build the data map from the bundle, skipping Firebase's own keys.
        if (remoteMessage.h == null) {
            Map<String, String> result = new a<>();
            Bundle bundle = remoteMessage.g_3;
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String strValue = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                        result.put(key, strValue);
                    }
                }
            }
            remoteMessage.h = result;
        }
        Map<String, String> data = remoteMessage.h;
        a0.a.a.d.e("onMessageReceived, data: %s", data);

        String origin = data.get("origin");
        if (origin != null && origin.equals("helpshift") && data.size() != 0) {
            // Copy the push data into intent extras.
            Intent broadcastIntent = new Intent();
            Bundle bundleMap = new Bundle();
            for(Map.Entry<String, String> entry: data.entrySet()){
                bundleMap.putString(entry.getKey(), entry.getValue());
            }
            broadcastIntent.putExtras(bundleMap);
            // Pass the push on to Helpshift.
            if(k_2.a()) {
                ((d) p.j.n1.r.b.a).c.post(new g(this, broadcastIntent));
            }
        }
    }
}
