// Small replacement for the Brightcove Media API delivery type enum (com.brightcove.mobile.mediaapi):
// the library can't be obtained.
package com.brightcove.mobile.mediaapi.model.enums;

/**
 * How video addresses are delivered. DEFAULT is ReadAPI's initial setting; the app asks for HTTP.
 */
public enum MediaDeliveryTypeEnum {
    DEFAULT, HTTP
}
