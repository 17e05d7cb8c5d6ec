/*
 * Empty abstract supertype of RetrofitCall, declaring no members.
 */
package com.network.client.api;

public abstract class BaseCall {

}
