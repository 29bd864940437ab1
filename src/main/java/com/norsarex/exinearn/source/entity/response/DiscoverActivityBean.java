package com.norsarex.exinearn.source.entity.response;

/**
 * Answer of an activity address; nothing in it is read.
 */
public class DiscoverActivityBean {
}
