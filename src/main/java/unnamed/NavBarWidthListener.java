package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

final class NavBarWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	// PRIVATE MEMBERS
	
	private ArticleViewFragment owner;
	
	NavBarWidthListener(ArticleViewFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onGlobalLayout() {
		// Runs after every layout pass; the nav bar is relaid out only when the fragment view's
		// width changes, since relaying it out asks for another pass.
		View parentCtrl = owner.getView();
		if(parentCtrl != null && parentCtrl.getWidth() != owner.navBarWidth) {
			owner.navBarWidth = parentCtrl.getWidth();
			owner.navBar.layoutNavItems(owner.navBarWidth);
		}
	}
}
