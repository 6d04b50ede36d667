/*
 * Extends BaseItemModel with a nullable progress value. The full constructor passes every other
 * value to the base class and keeps only progress in this class.
 */
package com.raldavan.db.model;

public class DownloadItemModel extends BaseItemModel {
	private Integer progress;

	public DownloadItemModel() {
	}

	public DownloadItemModel(Long id, Integer issueid, String issuename, Integer magazineid, String magazinename, 
			 String picturepath, Integer readcount, String localPath, Integer latestArticleIndex,
			 Integer latestReadPage, Integer itemType, Integer userId, Integer progress,Integer status) {
		// status is taken as the last parameter but passed first to the base constructor, so the
		// caller's argument order differs from the base's.
		super(status, id, issueid, issuename, magazineid, magazinename, picturepath,
				readcount, localPath, latestArticleIndex,latestReadPage, itemType, userId);
		this.progress = progress;
	}

	public Integer getProgress() {
		return progress;
	}

	public void setProgress(Integer progress) {
		this.progress = progress;
	}

	
	
	
}
