package app.settings;

import app.util.ValueSupplier;

public final class SettingsFactory implements ValueSupplier {
	
	public static SettingsFactory getInstance() {
		return SettingsHolder.getInstance();
	}

	@Override
	public final Object get() {
		// Each call builds a fresh RemoteSettings, so callers never share one map.
		return new RemoteSettings();
	}
	
}
