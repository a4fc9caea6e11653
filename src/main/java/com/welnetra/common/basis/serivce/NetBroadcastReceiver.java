package com.welnetra.common.basis.serivce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnetra.common.utils.init.ApiBasisUtil;

import app.core.lib.util.NetUtils;

/**
 * Registered by the launch screen while the device is offline and the local-VPN flag is set:
 * when a connection comes back (proxy or connectivity change), the device init request that
 * could not be sent at launch is sent.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetUtils.isNetworkConnected(context)) {
            ApiBasisUtil.Companion.getInitDevice("");
        }
    }
}
