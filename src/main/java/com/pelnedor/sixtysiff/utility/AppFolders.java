package com.pelnedor.sixtysiff.utility;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, which SixtysiffApplication creates.
 */
public class AppFolders {

	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().toString() + "/Android/data/com.pelnedor.sixtysiff/.files/";
	}

	public static File getImageFilePath() {
		return new File(getRootPath(), ".images");
	}
}
