package privetix.derdiedas;

/**
 * Kind of training; its ordinal travels in intents, saved state and preferences.
 */
public enum GameType {
    MOST_FREQUENT,
    MOST_MISTAKEN
}
