/*
 * Row type for the table that the trolly loaders and savers query by magazine id and user id. It
 * adds no fields, and its constructor only forwards its arguments to BaseItemModel with status
 * moved to the front.
 */
package com.raldavan.db.model;

public class TrollyItemModel extends BaseItemModel {
	
	public TrollyItemModel() {}

    public TrollyItemModel(Long id, Integer issueid, String issuename, Integer magazineid, String magazinename, 
								String picturepath, Integer readcount, String localPath, Integer latestArticleIndex,
								Integer latestReadPage, Integer itemType, Integer userId,Integer status) {
		super(status, id, issueid, issuename, magazineid, magazinename, picturepath,
				readcount, localPath, latestArticleIndex,
				latestReadPage, itemType, userId);
		
	}


}
