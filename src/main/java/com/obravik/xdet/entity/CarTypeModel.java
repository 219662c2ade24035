/*
 * List-dialog item that carries a type id and a name, of which the dialog's getName shows only the
 * name.
 */
package com.obravik.xdet.entity;

import com.obravik.common.dialog.ListViewDialog;

/**
 * 用车/会议类型，列表选择框中的一项
 */
public class CarTypeModel extends ListViewDialog.ListItemBaseModel {
    private String typeId;
    private String typeName;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns null until setTypeName has run.
     */
    @Override
    public String getName() {
        return typeName;
    }
}
