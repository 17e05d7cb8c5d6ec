/*
 * A null list is allowed and skipped; these listeners are asked after the config's own, in list
 * order.
 */
package com.network.handler;

import com.network.client.callback.ResponseListener;

import java.util.List;

/**
 * Set through NetworkConfig.setResponseHandler: its listeners are registered with the config's
 * own when NetworkManager.init runs.
 */
public interface NetworkResponseHandler {

    List<ResponseListener> getResponseListeners();
}
