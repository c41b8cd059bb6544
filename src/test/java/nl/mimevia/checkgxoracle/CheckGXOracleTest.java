package nl.mimevia.checkgxoracle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests checking the database of a profile, against the stand-in of stubs/settings.xml.
 */
class CheckGXOracleTest {

    /** Folder for the changed settings file. */
    @TempDir
    Path dir;

    /**
     * Checks the profile of the stand-in's settings with texts replaced.
     * @param replacements Pairs of a text and its replacement.
     * @return Exit status of the check.
     */
    private int check(String... replacements) throws Exception {
        String xml = Files.readString(Path.of("stubs/settings.xml"));
        // Arguments are read as text and replacement pairs, so their count must be even; an odd
        // count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < replacements.length; i += 2) {
            // String.replace swaps every occurrence, not only the first.
            xml = xml.replace(replacements[i], replacements[i + 1]);
        }
        Path file = dir.resolve("settings.xml");
        Files.writeString(file, xml);
        return CheckGXOracle.check(new String[] {file.toString(), "h2"});
    }

    @Test
    void theStandInWorks() throws Exception {
        // System.out is captured to read the success message and restored in finally, so later
        // tests print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            assertEquals(0, check());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("jdbc:h2:mem:checkgxoracle;MODE=Oracle as user 'sa' works"));
    }

    @Test
    void failuresGiveStatusOne() throws Exception {
        // One argument instead of two gives the usage message and status 1 before any file is
        // read.
        assertEquals(1, CheckGXOracle.check(new String[] {"stubs/settings.xml"}));
        assertEquals(1, check("org.h2.Driver", "no.such.Driver"));
        assertEquals(1, check("org.h2.Driver", "oracle.jdbc.OracleDriver",
                "jdbc:h2:mem:checkgxoracle;MODE=Oracle", "jdbc:oracle:thin:@localhost:1/XE"));
        // A query that fails on the database must give status 1 as well.
        assertEquals(1, check("from dual", "from nosuchtable"));
    }

} // CheckGXOracleTest
