// Stand-in for Fabric (crash reporting set-up): a no-op.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	public static void with(Context context, Kit... kits) {
	}
}
