/*
 * Fetches one video's metadata by id off the UI thread and passes it to the activity. The
 * constructor creates the progress dialog, and onPreExecute shows loading. doInBackground asks
 * ReadAPI for the ID, NAME and FLVURL fields with HTTP delivery. onPostExecute hands the result,
 * possibly null, to showVideo. A cancelled task dismisses the dialog and finishes the activity
 * instead.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.sollaro.dsm.v.activities.APAVideoActivity;
import com.brightcove.mobile.mediaapi.ReadAPI;
import com.brightcove.mobile.mediaapi.model.Video;
import com.brightcove.mobile.mediaapi.model.enums.MediaDeliveryTypeEnum;
import com.brightcove.mobile.mediaapi.model.enums.VideoFieldEnum;

import java.util.EnumSet;
import java.util.logging.Logger;

public final class VideoLoadTask extends AsyncTask {
    private APAVideoActivity activity;

    public VideoLoadTask(APAVideoActivity activity) {
        this.activity = activity;
        // The dialog is created when the task is constructed, before execute runs, on the
        // constructing thread.
        APAVideoActivity.createProgressDialog(this.activity);
    }

    /**
     * Only ids[0] is used; an empty array throws. Any error is logged and null is returned, so
     * showVideo must accept a null video.
     */
    private static Video fetchVideo(Long... ids) {
        Video v = null;
        Long id = ids[0];

        // A new client is built for each fetch from the token string, logging under the activity's
        // tag.
        ReadAPI readApi = new ReadAPI(
                "YOUR_BRIGHTCOVE_READ_TOKEN");
        readApi.setLogger(Logger.getLogger(APAVideoActivity.TAG));

        EnumSet<VideoFieldEnum> videoFields = VideoFieldEnum.createEmptyEnumSet();
        videoFields.add(VideoFieldEnum.ID);
        videoFields.add(VideoFieldEnum.NAME);
        videoFields.add(VideoFieldEnum.FLVURL);
        readApi.setMediaDeliveryType(MediaDeliveryTypeEnum.HTTP);

        try {
            // Any exception, such as a network failure, is caught below, leaving v null.
            v = readApi.findVideoById(id, videoFields, null);

        }
        catch (Exception e) {
            Log.e(APAVideoActivity.TAG, "Error getting Video URL");
        }

        return v;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute() on the raw task hands an Object[] holding the Long id.
        return fetchVideo((Long) params[0]);
    }

    @Override
    protected void onCancelled() {
        APAVideoActivity.dismissProgressDialog(this.activity);
        // After a cancel, onPostExecute is not called, so showVideo never runs for this task.
        this.activity.finish();
    }

    @Override
    protected void onPostExecute(Object video) {
        APAVideoActivity.showVideo(this.activity, (Video) video);
    }

    @Override
    protected void onPreExecute() {
        APAVideoActivity.showLoading(this.activity, null);
    }
}
