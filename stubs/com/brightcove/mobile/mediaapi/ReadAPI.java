// Small replacement for the Brightcove Media API read client (com.brightcove.mobile.mediaapi):
// the library can't be obtained and its web service is gone. Written from the app's own calls;
// it looks videos up offline in videos.properties next to this class.
package com.brightcove.mobile.mediaapi;

import com.brightcove.mobile.mediaapi.model.Video;
import com.brightcove.mobile.mediaapi.model.enums.MediaDeliveryTypeEnum;
import com.brightcove.mobile.mediaapi.model.enums.VideoFieldEnum;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Finds videos by id in the catalogue file videos.properties, whose entries are <id>.name and
 * <id>.flvurl. No network access; the read token is kept but never checked.
 */
public class ReadAPI {

    private final String readToken;
    private Logger logger;
    private MediaDeliveryTypeEnum mediaDeliveryType = MediaDeliveryTypeEnum.DEFAULT;

    public ReadAPI(String readToken) {
        this.readToken = readToken;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void setMediaDeliveryType(MediaDeliveryTypeEnum type) {
        this.mediaDeliveryType = type;
    }

    /**
     * Fills only the requested fields (all of them when fields is null). customFields is ignored.
     * The catalogue holds HTTP addresses only, so FLVURL is the same for either delivery type.
     * Throws when the id isn't in the catalogue or the catalogue can't be read.
     */
    public Video findVideoById(long id, EnumSet<VideoFieldEnum> fields, Set<String> customFields) throws Exception {
        if (logger != null)
            logger.fine("findVideoById " + id + " delivery=" + mediaDeliveryType);
        Properties catalogue = new Properties();
        InputStream in = ReadAPI.class.getResourceAsStream("videos.properties");
        if (in == null)
            throw new Exception("Video catalogue videos.properties not found");
        try {
            catalogue.load(in);
        } finally {
            in.close();
        }
        String name = catalogue.getProperty(id + ".name");
        if (name == null)
            throw new Exception("No video with id " + id);
        Video video = new Video();
        if (fields == null || fields.contains(VideoFieldEnum.ID))
            video.setId(Long.valueOf(id));
        if (fields == null || fields.contains(VideoFieldEnum.NAME))
            video.setName(name);
        if (fields == null || fields.contains(VideoFieldEnum.FLVURL))
            video.setFlvUrl(catalogue.getProperty(id + ".flvurl"));
        return video;
    }
}
