/*
 * Serializable grade whose id and name default to empty strings, not null, when nothing assigns
 * them.
 */
package com.obravik.xdet.entity;

import java.io.Serializable;

/**
 * 年级（Gson 解析）
 */
public class GradeModel implements Serializable {

    /**
     * id : 年级id
     * name : 初三
     */

    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
