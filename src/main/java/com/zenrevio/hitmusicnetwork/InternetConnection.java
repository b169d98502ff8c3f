/*
 * Reports whether the device has a usable network by asking the system ConnectivityManager for its
 * active network; no active network (null) and one that is not connected both give false.
 */
package com.zenrevio.hitmusicnetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {
    /** True when the active network is connected. */
    public static boolean checkConnection(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
