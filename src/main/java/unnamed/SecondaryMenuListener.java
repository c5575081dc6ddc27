/*
 * Host activity callback; ArticleViewFragment calls it when the side bar is tapped.
 */
package unnamed;

public interface SecondaryMenuListener {
	void showSecondaryMenu();
}
