package com.network.callback;

/**
 * A network event handed to NetworkListener.
 */
public class NetworkEvent {
}
