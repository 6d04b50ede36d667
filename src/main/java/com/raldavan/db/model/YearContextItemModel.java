/*
 * Adds a year to BaseItemModel. YearContextLoader and YearContextReplacer match rows on this year
 * together with the magazine id.
 */
package com.raldavan.db.model;

public class YearContextItemModel extends BaseItemModel {
	private Integer year;
	
	public YearContextItemModel() {}

	public YearContextItemModel(Long id, Integer issueid, String issuename, Integer magazineid, String magazinename, 
			String picturepath, Integer readcount, String localPath, Integer latestArticleIndex,
			Integer latestReadPage, Integer itemType, Integer userId, Integer year) {
		// This constructor takes no status parameter and always passes 0 as the first base
		// constructor argument.
		super(0, id, issueid, issuename, magazineid, magazinename, picturepath,
				readcount, localPath, latestArticleIndex,
				latestReadPage, itemType, userId);
		this.year = year;
	}

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}
}
