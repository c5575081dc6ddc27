// Small replacement for the Brightcove Media API field enum (com.brightcove.mobile.mediaapi):
// the library can't be obtained. Only the fields the app requests.
package com.brightcove.mobile.mediaapi.model.enums;

import java.util.EnumSet;

/**
 * Video fields that ReadAPI can fill.
 */
public enum VideoFieldEnum {
    ID, NAME, FLVURL;

    public static EnumSet<VideoFieldEnum> createEmptyEnumSet() {
        return EnumSet.noneOf(VideoFieldEnum.class);
    }
}
