/*
 * Holds the start-up response: an ad rate and server time as strings, a start-up image with its
 * start and end times and version, log upload settings and the warehouse data link. startUpConf
 * and warehouseInfos are public fields read directly, while the rest are private.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class AppStartInfoResult extends BaseResult {
	public StartUpConf startUpConf;
	public WarehouseInfos warehouseInfos;
	private String adRate;
	private String serverTime;
	/**
	 * startUpImage has a getter only; its own fields, apart from version, can be set.
	 */
	private StartUpImage startUpImage;

	public String getAdRate() {
		return adRate;
	}

	public String getServerTime() {
		return serverTime;
	}

	public StartUpImage getStartUpImage() {
		return startUpImage;
	}

	public static class StartUpImage implements Serializable {
		private String endTime;
		private String image;
		private String startTime;
		private String version;

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getVersion() {
			return version;
		}
	}

	/** 日志上传设置: log_switch "1" 不上传; log_send_way 0 实时, 1 空闲时, 其他 按 log_send_time 秒 */
	public static class StartUpConf implements Serializable {
		public String log_switch;
		public int log_send_way;
		public long log_send_time;
	}

	/** 仓库数据的下载地址和版本 */
	public static class WarehouseInfos implements Serializable {
		public String url;
		/**
		 * version is an int here, unlike the String version of StartUpImage.
		 */
		public int version;
	}
}
