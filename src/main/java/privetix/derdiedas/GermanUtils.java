package privetix.derdiedas;

/**
 * Stateless helpers for German spelling. All members are static.
 */
public class GermanUtils {

    private static final String[][] UMLAUTS = new String[][]{
            {"ä", "ae"}, {"ö", "oe"}, {"ü", "ue"},
            {"Ä", "Ae"}, {"Ö", "Oe"}, {"Ü", "Ue"},
            {"ß", "ss"}
    };

    /**
     * @return the text with each umlaut and ß written out in plain letters (ä -> ae, ß -> ss)
     */
    public static String removeUmlaut(String text) {
        // A null text throws NullPointerException at the first replace.
        String result = text;
        // Each pair is replaced over the whole text in turn. Order does not matter, since no
        // replacement produces another umlaut or ß.
        for (String[] umlaut : UMLAUTS) {
            result = result.replace(umlaut[0], umlaut[1]);
        }
        return result;
    }
}
