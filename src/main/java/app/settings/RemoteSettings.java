/*
 * Holds setting values in a map and fills in defaults before a lookup while the initialized flag
 * is false. Both methods lock on the instance.
 */
package app.settings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RemoteSettings {
	private final Map values = new HashMap();
	private final AtomicBoolean initialized = new AtomicBoolean(false);

	private final synchronized void loadDefaults() {
        /* The followings are pre-defined default values */
        values.put("assetOnlyUpdates", Boolean.FALSE);
	}

	public final synchronized boolean isAssetOnlyUpdates(String handle) {
        if (!initialized.get()) {loadDefaults();}; 
        Object obj = values.get("assetOnlyUpdates");
        // A missing or non-Boolean entry yields false.
        return (obj instanceof Boolean) ? ((Boolean) obj).booleanValue() : false;
	}

}
