/*
 * Holds one listed app as immutable values. OtherAppsProvider fills the description and icon
 * address with optString, so they are empty strings rather than null when the server omits them.
 */
package privetix.utils.android.otherApps;

/**
 * One of the maker's apps, as its server lists it.
 */
public class OtherApp {

	private final String appId;
	private final String name;
	private final String description;
	private final String iconUrl;

	public OtherApp(String appId, String name, String description, String iconUrl) {
		this.appId = appId;
		this.name = name;
		this.description = description;
		this.iconUrl = iconUrl;
	}

	public String getAppId() {
		return appId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
