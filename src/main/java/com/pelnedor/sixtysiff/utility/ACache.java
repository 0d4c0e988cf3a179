package com.pelnedor.sixtysiff.utility;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable objects kept as files in the app's cache folder ("ACache"), one file per key.
 */
public class ACache {

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		cacheDir.mkdirs();
	}

	/**
	 * Every instance of the same context reads and writes the same folder.
	 */
	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	private File fileFor(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public void put(String key, Serializable value) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(fileFor(key)));
			out.writeObject(value);
		} catch (Exception e) {
			DebugHelper.printException(e);
		} finally {
			AppUtil.close(out);
		}
	}

	/**
	 * Returns null when nothing is stored under the key or the file cannot be read.
	 */
	public Object getAsObject(String key) {
		File file = fileFor(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			DebugHelper.printException(e);
			return null;
		} finally {
			AppUtil.close(in);
		}
	}
}
