/*
 * A single-method callback whose NetworkEvent objects carry no fields.
 */
package com.network.callback;

/**
 * Listener for network events, set through NetworkConfig.setNetworkListener.
 */
public interface NetworkListener {

    void onEvent(NetworkEvent event);
}
