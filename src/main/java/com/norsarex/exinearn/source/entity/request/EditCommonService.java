/*
 * Wraps a single HashMap of Integer to Integer named link_ids. The constructor and the setter keep
 * the caller's map itself rather than a copy, so later changes to that map show through.
 */
package com.norsarex.exinearn.source.entity.request;

import java.util.HashMap;

public class EditCommonService {
    private HashMap<Integer,Integer> link_ids;

    public EditCommonService(HashMap<Integer, Integer> link_ids) {
        this.link_ids = link_ids;
    }

    public HashMap<Integer, Integer> getLink_ids() {
        return link_ids;
    }

    public void setLink_ids(HashMap<Integer, Integer> link_ids) {
        this.link_ids = link_ids;
    }
}
