/*
 * Enables an app component through PackageManager unless it is already enabled, leaving the app
 * running. An explicit enabled state returns at once, and an explicit disabled state goes straight
 * to enabling. The default state is resolved against the package's declared components.
 */
package app.util;

import android.content.ComponentName;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class ComponentEnabler {
  public static void enableComponent(PackageManager pm, ComponentName name, int timeoutMs) {
    switch (pm.getComponentEnabledSetting(name)) {
      case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
        return;
      case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
        break;
      default:
        // Verify component is enabled in PackageManager("manifest").
        String packageName = name.getPackageName();
        String className = name.getClassName();
        try {
          // MATCH_DISABLED_COMPONENTS also lists components that are off in the manifest;
          // activities, services and providers are searched in turn for the class name, stopping
          // at the first match.
          PackageInfo info =
              pm.getPackageInfo(
                  packageName,
                  PackageManager.GET_ACTIVITIES
                      | PackageManager.GET_SERVICES
                      | PackageManager.GET_PROVIDERS
                      | PackageManager.MATCH_DISABLED_COMPONENTS);
          ComponentInfo component = null;
          for (ComponentInfo[] components :
              new ComponentInfo[][] {
                info.activities,
                info.services,
                info.providers
              }) {
            if (components == null) {
              continue;
            }
            for (ComponentInfo candidate : components) {
              if (candidate.name.equals(className)) {
                component = candidate;
                break;
              }
            }
            if (component != null) {
              break;
            }
          }
          // A declared component that is enabled needs no change; a declared but disabled one, a
          // missing one, or a missing package all fall through to the enable call.
          if (component != null) {
            if (component.isEnabled()) {
              return;
            }
            break;
          }
          // else: component not found, enable it anyway.
        } catch (PackageManager.NameNotFoundException e) {
          // Package not found: still try enabling it.
        }
        break;
    }

    // The owning app keeps running after the change.
    pm.setComponentEnabledSetting(
        name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
  }
}
