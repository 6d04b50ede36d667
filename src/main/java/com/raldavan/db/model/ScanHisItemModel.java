package com.raldavan.db.model;

/**
 * An issue found by scanning. No fields of its own; 0 is passed as the user, as in
 * YearContextItemModel.
 */
public class ScanHisItemModel extends BaseItemModel {

    public ScanHisItemModel() {
    }

    public ScanHisItemModel(Long id, Integer issueid, String issuename, Integer magazineid, String magazinename,
                            String path, Integer count, String guid, Integer price0, Integer price1, Integer start,
                            Integer toll) {
        super(0, id, issueid, issuename, magazineid, magazinename, path, count, guid, price0, price1, start, toll);
    }
}
