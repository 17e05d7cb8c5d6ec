/*
 * A bound service that hands its own instance to clients through LocalBinder. While alive, it
 * listens on the local broadcast bus for the channel-prefixed JLOGIN action. The receiver is
 * registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
 * service.
 */
package com.dl.app.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.dl.app.config.AppSetup;

import java.lang.ref.WeakReference;

public class BasicInformationService extends Service {

	private final String tag = BasicInformationService.class.getSimpleName();
	/**
	 * One binder serves every client; getService returns the outer instance, so in-process callers
	 * call its methods directly.
	 */
	private final LocalBinder binder = new LocalBinder();
	private WeakReference<Activity> activityRef;
	private IntentFilter filter;

	public class LocalBinder extends Binder {
		public BasicInformationService getService() {
			return BasicInformationService.this;
		}
	}

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Compared against the same channel-prefixed name that the filter in onCreate
			// registers.
			if (action.equals(AppSetup.withChannelPrefix("JLOGIN"))) {

			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 初始化广播接受器filter
		if (filter == null) {
			// The filter is built only when still null, so this instance registers the receiver
			// once.
			filter = new IntentFilter();
			filter.addAction(AppSetup.withChannelPrefix("JLOGIN"));
			LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; LocalBroadcastManager would otherwise keep
		// referencing the receiver after the service ends.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
	}

	public void setActivity(Activity main) {
		// A weak reference, so a finished activity can still be collected while this service keeps
		// running.
		activityRef = new WeakReference<Activity>(main);
	}

}
