package privetix.derdiedas;

/**
 * Fragment listing levels: lets its items start one activity at a time.
 */
public interface LevelListFragmentHandler {

    boolean isOpeningNewActivity();

    void setOpeningNewActivity(boolean openingNewActivity);
}
