/*
 * Generic marker interface with no methods, typed by the clicked item.
 */
package app.ui.callback;

public interface ItemClickListener<T> {
}
