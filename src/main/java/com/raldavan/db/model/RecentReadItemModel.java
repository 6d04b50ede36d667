/*
 * Adds no fields to BaseItemModel. Its full constructor only reorders arguments, taking status
 * last and passing it first to the base constructor.
 */
package com.raldavan.db.model;

public class RecentReadItemModel extends BaseItemModel {

	/**
	 * Leaves every inherited field at its default.
	 */
	public RecentReadItemModel() {}

    public RecentReadItemModel(Long id, Integer issueid, String issuename, Integer magazineid, String magazinename, 
								String picturepath, Integer readcount, String localPath, Integer latestArticleIndex,
								Integer latestReadPage, Integer itemType, Integer userId,Integer status) {
		super(status, id, issueid, issuename, magazineid, magazinename, picturepath,
				readcount, localPath, latestArticleIndex,
				latestReadPage, itemType, userId);
		
	}


}
