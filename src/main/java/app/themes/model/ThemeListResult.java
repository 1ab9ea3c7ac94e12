/*
 * Final class with no fields or methods, which no other class can extend.
 */
package app.themes.model;

public final class ThemeListResult {
}
