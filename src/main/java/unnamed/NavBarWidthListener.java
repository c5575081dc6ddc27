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
		// Runs after every layout pass, so the nav bar is relaid out whenever the fragment view's
		// width changes.
		View parentCtrl = owner.getView();
		if(parentCtrl != null) {
			owner.navBarWidth = parentCtrl.getWidth();
			owner.navBar.layoutNavItems(owner.navBarWidth);
		}
	}
}
