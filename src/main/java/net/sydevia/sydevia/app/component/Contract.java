/*
 * Marker interface with no methods; its type parameter is bounded by ViewDelegate.
 */
package net.sydevia.sydevia.app.component;

public interface Contract<T extends ViewDelegate> {
}
