/*
 * Each report is only printed, with its type and every GameUserInfo field.
 */
package com.pttracker.manager;

/**
 * Stand-in for the PT tracker SDK's analytics manager: it prints each report it receives.
 */
public class AnalyticsManager {
	public static class GameUserInfo {
		public String gameUserName;
		public String gameUserId;
		public String serverId;
		public String userId;
		public String registTime;
		public String channelId;
		public String firstexperienceStep;

		@Override
		public String toString() {
			return "gameUserName=" + gameUserName + " gameUserId=" + gameUserId + " serverId=" + serverId
					+ " userId=" + userId + " registTime=" + registTime + " channelId=" + channelId
					+ " firstexperienceStep=" + firstexperienceStep;
		}
	}

	public void analyticsUser(int type, GameUserInfo info) {
		System.out.println("PTPlatform analyticsUser " + type + " " + info);
	}

	public void analyticsBI(int type, GameUserInfo info) {
		System.out.println("PTPlatform analyticsBI " + type + " " + info);
	}
}
