package com.dordevel.yizhe;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Shared by the tests: the backend stand-in, started once per run with the app's API root pointed
 * at it, and a bounded wait that lets the main looper run while requests are answered.
 */
public class TestSupport {

	private static BackendServer backend;

	public static synchronized BackendServer backend() {
		if (backend == null) {
			backend = BackendServer.start();
		}
		// Each Robolectric sandbox has its own copy of this class and of its backend, while the
		// property is one per JVM: point it at this sandbox's backend on every call.
		System.setProperty("yizhe.api.root", backend.url());
		return backend;
	}

	/**
	 * Runs the main looper until the condition holds, for at most ten seconds; false if it never did.
	 */
	public static boolean waitFor(Callable<Boolean> condition) {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			try {
				if (Boolean.TRUE.equals(condition.call()))
					return true;
				Thread.sleep(20);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}
}
