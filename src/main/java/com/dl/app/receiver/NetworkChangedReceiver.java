/*
 * A broadcast receiver that, on each delivery, asks ConnectivityManager whether any network is in
 * the CONNECTED state. If one is, it reloads the cloud config and preloads ads. API 21 and later
 * walk getAllNetworks, while older devices use getAllNetworkInfo. In both branches the first
 * connected network ends the scan, so the refresh runs at most once per broadcast and not at all
 * when nothing is connected.
 */
package com.dl.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.dl.app.cloudconfig.CloudConfigManager;
import com.dl.app.ui.ad.AdManager;
import com.utils.external.LogUtils;

public class NetworkChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("network receiver", "onReceive");
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the system service there is nothing to check, so the broadcast is only logged.
        if (connMgr == null) {
            LogUtils.log("network receiver", "connMgr == null");
            return;
        }
        // getAllNetworks and getNetworkInfo(Network) exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Network[] networks = connMgr.getAllNetworks();
            for (Network network : networks) {
                // May be null for a network that disappeared between the two calls, hence the null
                // check.
                NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    onNetworkConnected();
                    return;
                }
            }
        } else {
            NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        onNetworkConnected();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Both singletons are triggered together each time any connection is found.
     */
    private void onNetworkConnected() {
        CloudConfigManager.getInstance().loadConfig();
        AdManager.getInstance().preloadAdvertisement();
    }
}
