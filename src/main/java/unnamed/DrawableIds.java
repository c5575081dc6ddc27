package unnamed;

import com.sollaro.dsm.v.R;

/**
 * Drawable IDs for the nav bar items. APANavBar looks them up by the item names via reflection, so
 * each field name must match a name in its menu id list.
 */
public final class DrawableIds {

    public static final int button_recents_selector = R.drawable.button_recents_selector;

    public static final int button_bookmarks_selector = R.drawable.button_bookmarks_selector;

    public static final int button_video_selector = R.drawable.button_video_selector;

    public static final int button_more_selector = R.drawable.button_more_selector;
}
