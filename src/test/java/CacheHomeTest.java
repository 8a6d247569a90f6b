/*
 * Base for tests that put the cache under a temporary user.home. The home is captured when JUnit
 * creates the instance, and all cache state is torn down in the order flush, forget, restore.
 */
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * A test whose stand-in cache is kept in a folder of its own, taken as the program's home; the cache files are closed and
 * the home put back after each test.
 */
abstract class CacheHomeTest {

    @TempDir
    Path home;

    String savedHome = System.getProperty("user.home");

    @AfterEach
    void closeTheCache() {
        ClientActionHandler.flushAll((byte) 1);
        // Emptying the table makes the next test open its files afresh rather than reuse closed
        // handles.
        FileCache.fileTable.clear();
        System.setProperty("user.home", savedHome);
    }
}
