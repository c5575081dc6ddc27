package unnamed;

import com.sollaro.dsm.v.activities.more.APAMoreActivity;

public final class MoreItem {
   public String link;
   public String title;

   /**
    * The activity argument is not kept. Link and title may be null.
    */
   public MoreItem(APAMoreActivity activity, String link, String title) {
      this.link = link;
      this.title = title;
   }
}
