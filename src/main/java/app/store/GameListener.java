/*
 * Receives the choices of a MenuList: onSelect gets the chosen item's text.
 */
package app.store;

public interface GameListener {

	void onSelect(String item);
}
