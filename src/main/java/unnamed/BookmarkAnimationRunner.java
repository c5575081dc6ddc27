/*
 * Starts the given bookmark animation when run; ArticleViewFragment posts it to the bookmark image
 * view.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

final class BookmarkAnimationRunner implements Runnable {
	
	// PRIVATE MEMBERS
	
	private AnimationDrawable anim;
	
	BookmarkAnimationRunner(ArticleViewFragment owner, AnimationDrawable animationDrawable) {
		anim = animationDrawable;
	}
	
	@Override
	public void run() {
		if(anim != null)
			anim.start();
	}
}
