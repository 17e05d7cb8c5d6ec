/*
 * getInstance returns the NetworkEnv singleton itself, so both entry points reach one shared
 * object.
 */
package com.network;

/**
 * Entry point of the app's set-up: NetworkManager.getInstance().init(context, config) fills the
 * one holder, NetworkEnv.
 */
public class NetworkManager {

    public static NetworkEnv getInstance() {
        return NetworkEnv.getInstance();
    }
}
