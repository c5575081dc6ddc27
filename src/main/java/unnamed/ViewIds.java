/*
 * Holds 70 int constants, one per view name, which together use every value from 2131099648
 * through 2131099717 exactly once. Being static final compile-time constants, they are copied into
 * any class that reads them, so a changed value reaches those classes only when they are
 * recompiled.
 */
package unnamed;

/**
 * View IDs from the layout resource file.
 */
public final class ViewIds {

    /**
     * Values mostly rise by one in declaration order, starting here at 2131099648.
     */
    public static final int left = 2131099648;

    public static final int right = 2131099649;

    public static final int margin = 2131099650;

    public static final int fullscreen = 2131099651;

    public static final int selected_view = 2131099652;

    public static final int button_recents_selector = 2131099653;

    public static final int button_bookmarks_selector = 2131099654;

    public static final int button_video_selector = 2131099655;

    public static final int button_more_selector = 2131099656;

    public static final int top_bar_layout = 2131099657;

    public static final int frag_search_filter_container = 2131099658;

    public static final int frag_search_filter_et_container = 2131099659;

    public static final int frag_search_icon = 2131099660;

    public static final int frag_search_disorder_list_filter = 2131099661;

    public static final int frag_search_clear_filter_imageview = 2131099662;

    public static final int frag_toggle_button_container = 2131099663;

    public static final int frag_toggle_button = 2131099664;

    public static final int frag_radio_disorder_search = 2131099665;

    public static final int frag_radio_full_search = 2131099666;

    public static final int list = 2131099667;

    public static final int splash_image = 2131099668;

    public static final int video_player = 2131099669;

    public static final int video_list = 2131099670;

    public static final int top_bar = 2131099671;

    public static final int landing_page = 2131099672;

    public static final int article_layout = 2131099673;

    public static final int share_bookmark_container = 2131099674;

    public static final int share_button = 2131099675;

    public static final int bookmark_button = 2131099676;

    public static final int help_bookmark = 2131099677;

    public static final int viewer = 2131099678;

    public static final int bookmark_img = 2131099679;

    /**
     * help_side_bar holds 2131099681, and side_bar, declared after it, holds 2131099680, so
     * declaration order does not follow value order here.
     */
    public static final int help_side_bar = 2131099681;

    public static final int side_bar = 2131099680;

    /**
     * help_nav_bar and navbar are swapped the same way: 2131099683 is declared before 2131099682.
     */
    public static final int help_nav_bar = 2131099683;

    public static final int navbar = 2131099682;

    public static final int help_rotation = 2131099684;

    public static final int help_search = 2131099685;

    public static final int delete_bookmark_button = 2131099686;

    public static final int sliding_container_portrait = 2131099687;

    public static final int container_landscape = 2131099688;

    public static final int disorder_fragment_container = 2131099689;

    public static final int article_fragment_container = 2131099690;

    /**
     * DisorderCursorAdapter reads row_title and row_checkbox through R.id, not through these
     * constants.
     */
    public static final int row_title = 2131099691;

    public static final int row_extras_container = 2131099692;

    public static final int row_code_1 = 2131099693;

    public static final int row_code_2 = 2131099694;

    public static final int row_icon = 2131099695;

    public static final int row_checkbox = 2131099696;

    public static final int fragment_disorder_list = 2131099697;

    public static final int group_title = 2131099698;

    public static final int search_view = 2131099699;

    public static final int frag_disorder_filter_container = 2131099700;

    public static final int frag_disorder_filter_et_container = 2131099701;

    public static final int frag_disorder_disorder_list_filter = 2131099702;

    public static final int disorder_list = 2131099703;

    public static final int web_view = 2131099704;

    /**
     * MoreListAdapter reads links_container, other_data_container, imgIcon, txtTitle and arrow
     * through R.id, not from this class.
     */
    public static final int links_container = 2131099705;

    public static final int links_separator = 2131099706;

    public static final int other_data_container = 2131099707;

    public static final int imgIcon = 2131099708;

    public static final int txtTitle = 2131099709;

    public static final int arrow = 2131099710;

    public static final int more_list = 2131099711;

    public static final int more_version_tv = 2131099712;

    public static final int slidingmenumain = 2131099713;

    public static final int bar = 2131099714;

    public static final int button_toggle = 2131099715;

    public static final int button_background = 2131099716;

    /**
     * toggle_arrow holds the highest value in the class, 2131099717.
     */
    public static final int toggle_arrow = 2131099717;
}
