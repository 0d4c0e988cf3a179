// Stand-in for Fabric's Kit (crash reporting set-up): a no-op base class.
package io.fabric.sdk.android;

public abstract class Kit {
}
