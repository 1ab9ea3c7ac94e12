/*
 * Each get call builds a new RemoteSettings, and getInstance returns the single factory kept by
 * SettingsHolder.
 */
package app.settings;

import app.util.Supplier;

public final class SettingsFactory implements Supplier {
	
	public static SettingsFactory getInstance() {
		return SettingsHolder.getInstance();
	}

	@Override
	public final Object get() {
		return new RemoteSettings();
	}
	
}
