package nl.mimevia.checkgxoracle;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Checks the database connection of a profile in a GX WebManager settings.xml file.
 */
public class CheckGXOracle {

    /**
     * Starts the check and exits with its status.
     * @param args Settings file and profile id.
     */
    public static void main(String[] args) {
        System.exit(check(args));
    }

    /**
     * Connects with the connection data of the profile and runs its validation query.
     * @param args Settings file and profile id.
     * @return 0 when the connection works, 1 otherwise.
     */
    public static int check(String[] args) {
        if (args.length != 2) {
            System.err.println("Usage: CheckGXOracle <settings file> <profile id>");
            return 1;
        }
        try {
            Settings settings = new Settings(args[0]);
            settings.parse();
            ConnectionData connectionData = settings.getConnectionData(args[1]);
            // Loading the driver class by name lets it register with DriverManager; an unknown
            // class name throws and ends in status 1.
            Class.forName(connectionData.get(Field.DBDRIVER));
            // Try-with-resources closes the statement and then the connection, also when the query
            // fails.
            try (Connection connection = DriverManager.getConnection(connectionData.get(Field.DBURL),
                    connectionData.get(Field.DBUSER), connectionData.get(Field.DBPASSWORD));
                    Statement statement = connection.createStatement()) {
                // The result is never read; only whether the query runs matters, and a failing
                // query throws.
                statement.execute(connectionData.get(Field.VALIDATIONQUERY));
            }
            System.out.println("Connection to " + connectionData.get(Field.DBURL) + " as user '" +
                    connectionData.get(Field.DBUSER) + "' works");
            return 0;
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
            return 1;
        }
    }

} // CheckGXOracle
