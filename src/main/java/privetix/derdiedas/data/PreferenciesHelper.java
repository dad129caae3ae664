/*
 * Reads and writes the app's settings and one-time flags in the default SharedPreferences:
 * database and search setup flags, help-screen read flags, sound and speech toggles, ads and
 * free-translation counters, and the game mode and level to restore. Each call fetches the
 * preferences afresh, and each setter commits synchronously, so a written value is visible to the
 * next read from any instance. Keys for sound and automatic speech come from string resources, and
 * the others are constants here. Restoring a game needs saveGameActivityBaseState first; until
 * then the stored mode and level id both read as 0.
 */
package privetix.derdiedas.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import privetix.derdiedas.GameType;
import privetix.derdiedas.R;

public class PreferenciesHelper {
    /**
     * These keys name entries in the shared default preferences file, so renaming one loses the
     * stored value and its getter falls back to the default.
     */
    private static final String KEY_DB_INITIALIZED = "db_initialized";
    private static final String KEY_NEED_TO_RECOMPUTE_MISTAKEN = "need_to_recompute_mistaken";
    private static final String KEY_SEARCHABLE_WORDS_INITIALIZED = "searchable_words_initialized";
    /**
     * Separate from the level id saved with the game state below; the two are read and written
     * independently.
     */
    private static final String KEY_ACTIVE_LEVEL_ID = "current_game_level_id";
    private static final String KEY_GAME_ACTIVITY_PERSISTENCE_CURRENT_GAME_TYPE = "game_activity_current_game_type";
    private static final String KEY_GAME_ACTIVITY_PERSISTENCE_CURRENT_LEVEL_ID = "game_activity_current_level_id";
    private static final String KEY_GTRANSLATE_LANG_TO = "pref_gtranslate_lang_to";
    private static final String KEY_HELP_LEVELS_READ = "help_levels_read";
    private static final String KEY_HELP_MAIN_READ = "help_main_read";
    private static final String KEY_HELP_TOP_MISTAKEN_LIST_READ = "help_top_mistaken_list_read";
    private static final String KEY_ADS_DISABLED = "pref_ads_disabled";
    private static final String KEY_FREE_TRANSLATIONS_REMAINING = "translations_free_remaining";

    private final Context mContext;

    public PreferenciesHelper(Context context) {
        this.mContext = context;
    }

    public boolean isDbInitialized() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(KEY_DB_INITIALIZED, false);
    }

    public void setDbInitialized(boolean dbInitialized) {
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        preferences.putBoolean(KEY_DB_INITIALIZED, dbInitialized);
        // commit writes to storage before returning; its success flag is ignored here and in every
        // other setter.
        preferences.commit();
    }

    public boolean isNeedToRecomputeMistaken() {
        // Defaults to true, so the mistaken-word data counts as needing a recompute until this
        // flag is first set to false.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(KEY_NEED_TO_RECOMPUTE_MISTAKEN, true);
    }

    public void setNeedToRecomputeMistaken(boolean needToRecomputeMistaken) {
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        preferences.putBoolean(KEY_NEED_TO_RECOMPUTE_MISTAKEN, needToRecomputeMistaken);
        preferences.commit();
    }

    public boolean isSearchableWordsInitialized() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(KEY_SEARCHABLE_WORDS_INITIALIZED, false);
    }

    public void setSearchableWordsInitialized(boolean initialized) {
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        preferences.putBoolean(KEY_SEARCHABLE_WORDS_INITIALIZED, initialized);
        preferences.commit();
    }

    /**
     * Stores the mode by ordinal, so reordering or inserting GameType constants changes which mode
     * older saved data maps to. Both values go out in one commit.
     */
    public void saveGameActivityBaseState(GameType type, Level level) {
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();

        preferences.putInt(KEY_GAME_ACTIVITY_PERSISTENCE_CURRENT_GAME_TYPE, type.ordinal());
        preferences.putInt(KEY_GAME_ACTIVITY_PERSISTENCE_CURRENT_LEVEL_ID, level.getId());
        preferences.commit();
    }

    public int getActiveLevelId() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(KEY_ACTIVE_LEVEL_ID, 0);
    }

    public void setActiveLevelId(int id) {
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        preferences.putInt(KEY_ACTIVE_LEVEL_ID, id);
        preferences.commit();
    }

    public GameType getGameActivityCurrentGameType() {
        // Indexes values() with the stored ordinal; with nothing saved it returns the first
        // constant, and an ordinal outside the current enum throws ArrayIndexOutOfBoundsException.
        return GameType.values()[PreferenceManager.getDefaultSharedPreferences(mContext).getInt(KEY_GAME_ACTIVITY_PERSISTENCE_CURRENT_GAME_TYPE, 0)];
    }

    /**
     * Rebuilds the saved level according to the saved mode: MOST_FREQUENT levels are loaded from
     * the database by id, while MOST_MISTAKEN levels are built on the spot, unlocked, with 0 stars
     * and the id also used as top. Any other mode throws IllegalStateException.
     */
    public Level getGameActivityCurrentLevel() {
        int id = PreferenceManager.getDefaultSharedPreferences(mContext).getInt(KEY_GAME_ACTIVITY_PERSISTENCE_CURRENT_LEVEL_ID, 0);
        GameType gameType = getGameActivityCurrentGameType();
        switch (gameType) {
            case MOST_FREQUENT:
                final DatabaseHelper helper = new DatabaseHelper(mContext);
                return helper.getLevel(id);
            case MOST_MISTAKEN:
                return new Level(id, id, false, 0);
        }

        throw new IllegalStateException(String.format("unexpected value of %s: %s", GameType.class.getSimpleName(), gameType));
    }

    public String getGtranslatleLangTo() {
        // Returns null when no target language has been stored.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(KEY_GTRANSLATE_LANG_TO, null);
    }

    public boolean isHelpLevelsRead() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(KEY_HELP_LEVELS_READ, false);
    }

    public boolean isHelpMainRead() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(KEY_HELP_MAIN_READ, false);
    }

    public boolean isHelpMistakenListRead() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(KEY_HELP_TOP_MISTAKEN_LIST_READ, false);
    }

    /**
     * Help flags can only be set to true here; no method clears them.
     */
    public void setHelpLevelsRead() {
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        preferences.putBoolean(KEY_HELP_LEVELS_READ, true);
        preferences.commit();
    }

    public void setHelpMainRead() {
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        preferences.putBoolean(KEY_HELP_MAIN_READ, true);
        preferences.commit();
    }

    public void setHelpMistakenListRead() {
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        preferences.putBoolean(KEY_HELP_TOP_MISTAKEN_LIST_READ, true);
        preferences.commit();
    }

    public boolean getSoundEnabled() {
        String key = mContext.getString(R.string.pref_main_sound_key);
        // Sound defaults to on while the resource-named key has never been written; automatic
        // speech below defaults to off.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(key, true);
    }

    public void setSoundEnabled(boolean soundEnabled) {
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();

        String key = mContext.getString(R.string.pref_main_sound_key);
        preferences.putBoolean(key, soundEnabled);
        preferences.commit();
    }

    public void setTtsAuto(boolean enabled) {
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();

        String key = mContext.getString(R.string.pref_main_tts_auto_key);
        preferences.putBoolean(key, enabled);
        preferences.commit();
    }

    public boolean getTtsAuto() {
        String key = mContext.getString(R.string.pref_main_tts_auto_key);
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(key, false);
    }

    public boolean isAdsDisabled() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(KEY_ADS_DISABLED, false);
    }

    public void setAdsDisabled(boolean disabled) {
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        preferences.putBoolean(KEY_ADS_DISABLED, disabled);
        preferences.commit();
    }

    /**
     * The caller supplies the starting allowance, which is returned until a count is first stored.
     */
    public int getFreeTranslationsRemaining(int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(KEY_FREE_TRANSLATIONS_REMAINING, defaultValue);
    }

    public void setFreeTranslationsRemaining(int value) {
        final SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        preferences.putInt(KEY_FREE_TRANSLATIONS_REMAINING, value);
        preferences.commit();
    }
}
