/*
 * Empty final class: it holds no state, has no methods and cannot be extended.
 */
package app.work;

public final class WorkSpecParams {
}
