package privetix.utils.android.otherApps;

/**
 * Which of the maker's apps a list holds.
 */
public enum AppsCategory {
	ALL,
	APPS,
	GAMES
}
