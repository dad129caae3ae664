/*
 * Checks that GermanUtils.removeUmlaut writes out each umlaut, upper and lower case, and ß in
 * plain letters.
 */
package privetix.derdiedas;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GermanUtilsTest {

    @Test
    public void removeUmlautWritesOutEachUmlautAndSharpS() {
        assertEquals("Groesse Uebung Aerger Oel", GermanUtils.removeUmlaut("Größe Übung Ärger Öl"));
        assertEquals("Strasse faehrt moegen Fuesse", GermanUtils.removeUmlaut("Straße fährt mögen Füße"));
        // A word with nothing to replace comes back unchanged.
        assertEquals("Haus", GermanUtils.removeUmlaut("Haus"));
    }
}
