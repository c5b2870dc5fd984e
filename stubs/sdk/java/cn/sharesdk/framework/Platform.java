package cn.sharesdk.framework;

/**
 * Stand-in for a ShareSDK platform. authorize() signs in at once with the account of the system
 * properties sharesdk.user (default "user") and sharesdk.icon (default none); the user id is
 * "NAME_user".
 */
public class Platform {
	private final String name;
	private PlatformActionListener listener;
	private PlatformDb db;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return db != null;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount() {
		db = null;
	}

	public void authorize() {
		String user = System.getProperty("sharesdk.user", "user");
		db = new PlatformDb(name + "_" + user, user, System.getProperty("sharesdk.icon", ""));
		System.out.println("ShareSDK stand-in: " + name + " authorized " + db.getUserId());
		if (listener != null) {
			listener.onComplete(this, 1, new java.util.HashMap<String, Object>());
		}
	}
}
