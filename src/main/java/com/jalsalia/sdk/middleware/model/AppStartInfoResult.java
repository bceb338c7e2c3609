package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class AppStartInfoResult extends BaseResult {
	public String startUpConf;
	public String warehouseInfos;
	private String adRate;
	private String serverTime;
	private StartUpImage startUpImage;

	public String getAdRate() {
		return adRate;
	}

	public void setAdRate(String adRate) {
		this.adRate = adRate;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public StartUpImage getStartUpImage() {
		return startUpImage;
	}

	public void setStartUpImage(StartUpImage startUpImage) {
		this.startUpImage = startUpImage;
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

		public void setVersion(String version) {
			this.version = version;
		}
	}
}
