package com.jalsalia.sdk.middleware.model;

import java.util.List;

/**
 * The brand story info response, its fields named as the server's JSON keys.
 */
public class BrandStoryInfoResult extends BaseResult {
	private String content;
	private List<String> exhibition_file_path;
	private List<String> showcase_file_path;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getExhibition_file_path() {
		return exhibition_file_path;
	}

	public List<String> getShowcase_file_path() {
		return showcase_file_path;
	}
}
