package com.pelbedex.flexyandroid.model;

/**
 * The server's answer to an action such as saving the account. The app only logs it.
 */
public class BaseResponseOnAction extends BaseEntity {
}
