/*
 * Keeps one SettingsFactory, created when this class initializes, and hands it out.
 */
package app.settings;

final class SettingsHolder {
	private static final SettingsFactory instance = new SettingsFactory();
	
	static SettingsFactory getInstance() {
		return instance;
	}
}
