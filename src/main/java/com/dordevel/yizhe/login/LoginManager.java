package com.dordevel.yizhe.login;

/**
 * Holds the one UserProfile of the process. Its callers reach it under several names; all of them
 * return the same profile, which exists from process start.
 */
public class LoginManager {

	private static UserProfile profile = new UserProfile();

	public static UserProfile getProfile() {
		return profile;
	}

	public static UserProfile getUserProfile() {
		return profile;
	}

	public static UserProfile getCurrentUser() {
		return profile;
	}

	public static UserProfile getCurrentProfile() {
		return profile;
	}

	public static UserProfile getInstance() {
		return profile;
	}

	public static UserProfile getUserContext() {
		return profile;
	}

	/**
	 * A profile restored from saved state replaces the current one; null is ignored.
	 */
	public static void setUserContext(UserProfile userProfile) {
		if (userProfile != null)
			profile = userProfile;
	}

	public static void restore(UserProfile userProfile) {
		setUserContext(userProfile);
	}
}
