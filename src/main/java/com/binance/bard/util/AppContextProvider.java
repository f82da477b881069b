package com.binance.bard.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dalvik.system.DexFile;

/**
 * Finds the running Application without a Context, and lists the app's own classes of a package.
 */
public final class AppContextProvider {
	private static final String TAG = "AppContextProvider";

	private AppContextProvider() {
	}

	@SuppressLint("PrivateApi")
	public static Application getApplication() {
		try {
			return (Application) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("No application found", e);
		}
	}

	/**
	 * Names of the classes under packageName in the app's dex files (base APK and splits). A file
	 * that cannot be read is skipped.
	 */
	public static Set<String> getClassNames(Context context, String packageName) {
		Set<String> names = new HashSet<>();
		ApplicationInfo info = context.getApplicationInfo();
		List<String> paths = new ArrayList<>();
		paths.add(info.sourceDir);
		if (info.splitSourceDirs != null) {
			Collections.addAll(paths, info.splitSourceDirs);
		}
		String prefix = packageName + ".";
		for (String path : paths) {
			DexFile dexFile = null;
			try {
				dexFile = new DexFile(path);
				Enumeration<String> entries = dexFile.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement();
					if (name.startsWith(prefix)) {
						names.add(name);
					}
				}
			} catch (Exception e) {
				Log.w(TAG, "cannot read classes of " + path, e);
			} finally {
				if (dexFile != null) {
					try {
						dexFile.close();
					} catch (Exception ignored) {
					}
				}
			}
		}
		return names;
	}
}
