package com.pelbedex.flexyandroid.model;

/**
 * A server entity: anything the server stores and identifies by its id. Also used as the generic
 * answer of calls that only return an id.
 */
public class BaseEntity extends Base {

    public Long id;
}
