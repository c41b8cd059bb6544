package nl.mimevia.checkgxoracle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests reading the connection data of a profile from a settings file.
 */
class SettingsTest {

    /** Folder for the settings file. */
    @TempDir
    Path dir;

    /**
     * Returns a profile with the values of the fields in their order; null leaves a field out.
     * @param id Id of the profile.
     * @param values Values of the fields.
     * @return XML of the profile.
     */
    private static String profile(String id, String... values) {
        StringBuilder xml = new StringBuilder("<profile><id>" + id + "</id><properties>");
        for (Field field : Field.values()) {
            // Values are indexed by field ordinal, so they must follow Field's declaration order,
            // with one per field; fewer throws ArrayIndexOutOfBoundsException.
            String value = values[field.ordinal()];
            if (value != null) {
                // Values are not escaped, so they must not hold XML markup characters.
                xml.append("<webmanager.externaldb." + field + ">" + value + 
                        "</webmanager.externaldb." + field + ">");
            }
        }
        return xml.append("</properties></profile>").toString();
    }

    /**
     * Writes a settings file with the given profiles and parses it.
     * @param profiles XML of the profiles.
     * @return The parsed settings.
     */
    private Settings parse(String... profiles) throws Exception {
        Path file = dir.resolve("settings.xml");
        // The root carries the Maven POM namespace, so parsing meets namespaced elements as in a
        // real settings file.
        Files.writeString(file, "<settings xmlns='http://maven.apache.org/POM/4.0.0'><profiles>" +
                String.join("", profiles) + "</profiles></settings>");
        Settings settings = new Settings(file.toString());
        settings.parse();
        return settings;
    }

    @Test
    void givesTheFiveFieldsOfTheProfile() throws Exception {
        // Two profiles show that the values of the requested profile are returned, not those of
        // the first one.
        Settings settings = parse(profile("one", "d1", "u1", "p1", "url1", "q1"),
                profile("two", "d2", "u2", "p2", "url2", "q2"));
        assertEquals(Map.of(Field.DBDRIVER, "d2", Field.DBUSER, "u2", Field.DBPASSWORD, "p2",
                Field.DBURL, "url2", Field.VALIDATIONQUERY, "q2"), settings.getConnectionData("two"));
    }

    @Test
    void namesWhatIsMissing() throws Exception {
        // The null leaves out the user field, so the error must name that field; an unknown id is
        // reported as a missing profile.
        Settings settings = parse(profile("one", "d1", null, "p1", "url1", "q1"));
        assertEquals("Cannot find field 'dbuser' in settings",
                assertThrows(NotFoundException.class, () -> settings.getConnectionData("one")).getMessage());
        assertEquals("Cannot find profile 'two' in settings",
                assertThrows(NotFoundException.class, () -> settings.getConnectionData("two")).getMessage());
    }

} // SettingsTest
