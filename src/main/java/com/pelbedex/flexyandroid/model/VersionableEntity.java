package com.pelbedex.flexyandroid.model;

/**
 * A server entity that the server versions. The app only reads and sends its id.
 */
public class VersionableEntity extends BaseEntity {
}
