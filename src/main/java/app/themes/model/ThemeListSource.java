/*
 * Declares one call that returns the theme list as an asynchronous Task.
 */
package app.themes.model;

import com.google.android.gms.tasks.Task;

public interface ThemeListSource {
    Task<ThemeListResult> getThemes();
}
