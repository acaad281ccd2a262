/*
 * Keeps one lazily created MainThreadBus, an Otto Bus built with ThreadEnforcer.ANY so that any
 * thread may register and post. The static post, postOnMainThread, register and unregister
 * wrappers catch any exception from the bus and log it under the BusProvider tag instead of
 * throwing it to the caller.
 */
package com.melvenix.android.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Event Bus
 */
public final class EventBusProvider {
	private static MainThreadBus bus;

	public static MainThreadBus getBus() {
		if (bus == null) {
			bus = new MainThreadBus(com.squareup.otto.ThreadEnforcer.ANY);
		}
		return bus;
	}

	public static void post(Object event) {
		try {
			getBus().post(event);
		} catch (Exception e) {
			Log.w("BusProvider", e.getMessage());
		}
	}

	public static void postOnMainThread(Object event) {
		try {
			getBus().postOnMainThread(event);
		} catch (Exception e) {
			Log.w("BusProvider", e.getMessage());
		}
	}

	public static void register(Object object) {
		try {
			getBus().register(object);
		} catch (Exception e) {
			Log.w("BusProvider", e.getMessage());
		}
	}

	public static void unregister(Object object) {
		try {
			getBus().unregister(object);
		} catch (Exception e) {
			Log.w("BusProvider", e.getMessage());
		}
	}

	/**
	 * 从非主线程投递的事件转到主线程
	 */
	public static class MainThreadBus extends com.squareup.otto.Bus {
		private final Handler mainHandler = new Handler(
				Looper.getMainLooper());

		public MainThreadBus() {
		}

		public MainThreadBus(com.squareup.otto.ThreadEnforcer threadEnforcer) {
			super(threadEnforcer);
		}

		/**
		 * On the main thread the event is posted at once; from any other thread it is queued on
		 * the main looper's Handler and posted there later.
		 */
		public void postOnMainThread(final Object event) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				super.post(event);
			} else {
				mainHandler.post(new Runnable() {
					public void run() {
						EventBusProvider.MainThreadBus.this
								.post(event);
					}
				});
			}
		}
	}
}
