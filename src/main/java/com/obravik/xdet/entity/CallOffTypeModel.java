/*
 * List-dialog item whose shown name is typeName; getName returns null until setTypeName has been
 * called.
 */
package com.obravik.xdet.entity;

import com.obravik.common.dialog.ListViewDialog;

/**
 * 列表选择框中的一个类型名称
 */
public class CallOffTypeModel extends ListViewDialog.ListItemBaseModel {
    private String typeName;

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String getName() {
        return typeName;
    }
}
