package com.ta.utdid2.device;

// Stand-in for com.umeng.umsdk:utdid (UTDevice, the device id of Alibaba's analytics SDK, not
// served here): an id made once on the device and kept in its SharedPreferences.

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {

    private UTDevice() {
    }

    /** The device's id: made on the first call, then read back from SharedPreferences. */
    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String id = prefs.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            prefs.edit().putString("utdid", id).commit();
        }
        return id;
    }
}
