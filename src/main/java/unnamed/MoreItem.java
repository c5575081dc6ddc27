package unnamed;

import com.sollaro.dsm.v.activities.more.APAMoreActivity;

public final class MoreItem {
   public String title;
   public String detail;

   /**
    * The activity argument is not kept. Title and detail may be null.
    */
   public MoreItem(APAMoreActivity activity, String title, String detail) {
      this.title = title;
      this.detail = detail;
   }
}
