/*
 * Runs the schema generator in a separate JVM inside an empty temporary project folder and
 * compares its output with the committed database sources. The child JVM gets the test's own
 * classpath and works in the temporary folder, so the files it writes land there. schema() reduces
 * each DAO source to its table name followed by its column names, and every committed DAO must
 * match its written twin exactly.
 */
package greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The generator, run from a project folder, writes the committed schema: tables and columns. */
public class GreenDaoCreatorTest {

    private static final Pattern TABLE = Pattern.compile("TABLENAME = \"(\\w+)\"");
    /**
     * Captures the last quoted argument of a Property constructor. For example, new Property(0,
     * Long.class, "id", true, "_id") yields _id.
     */
    private static final Pattern COLUMN = Pattern.compile("new Property\\(\\d+, [\\w.]+, \"\\w+\", \\w+, \"(\\w+)\"\\)");

    private static List<String> schema(Path dao) throws Exception {
        String source = new String(Files.readAllBytes(dao), "UTF-8");
        List<String> names = new ArrayList<>();
        for (Matcher m = TABLE.matcher(source); m.find(); ) {
            names.add(m.group(1));
        }
        // Table names are added before column names, so two lists are equal only if they hold the
        // same table and the same columns in the same order.
        for (Matcher m = COLUMN.matcher(source); m.find(); ) {
            names.add(m.group(1));
        }
        return names;
    }

    @Test
    public void writesEveryCommittedEntityAndDaoWithTheSameTablesAndColumns() throws Exception {
        Path project = Files.createTempDirectory("greendao");
        // Gives the temporary folder the src/main layout that the written files are later looked
        // up under.
        Files.createDirectories(project.resolve("src/main"));
        // Under Maven Surefire the test classpath is read from its own property; otherwise the
        // plain JVM classpath is used.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // The child's output is discarded so that it never fills a pipe that nobody reads. waitFor
        // then must return exit code 0.
        Process process = new ProcessBuilder("java", "-cp", classPath, "greendao.GreenDaoCreator")
                .directory(project.toFile()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, process.waitFor());

        // This relative path resolves against the test's working directory, not against the
        // temporary project.
        File committed = new File("src/main/java/welnovex/db");
        Path written = project.resolve("src/main/java/welnovex/db");
        int daos = 0;
        for (File file : committed.listFiles()) {
            String name = file.getName();
            if (name.startsWith("DbAction.") || name.startsWith("DbActionDao") || name.equals("GreenDaoUpgradeHelper.java")) {
                continue; // not in the schema (dead leftovers) or hand-written
            }
            // Every committed file that is not skipped must also be written, but only files ending
            // in Dao.java have their schema compared.
            assertTrue(name, Files.exists(written.resolve(name)));
            if (name.endsWith("Dao.java")) {
                assertEquals(name, schema(file.toPath()), schema(written.resolve(name)));
                daos++;
            }
        }
        // Exactly 13 DAO files must have been compared.
        assertEquals(13, daos);
        assertTrue(new String(Files.readAllBytes(written.resolve("DaoMaster.java")), "UTF-8").contains("SCHEMA_VERSION = 19"));
    }
}
