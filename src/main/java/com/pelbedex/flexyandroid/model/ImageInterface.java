package com.pelbedex.flexyandroid.model;

/**
 * An image that can be shown, by its full url (host included).
 */
public interface ImageInterface {

    String getUrl();
}
