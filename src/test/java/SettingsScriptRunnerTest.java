/*
 * Runs SettingsScriptRunner against a temporary folder and checks the resulting settings and the
 * script's origin identifier. It then reuses the same script source against a bare Object to show
 * how a missing property surfaces.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import groovy.lang.MissingPropertyException;
import org.gradle.api.internal.SettingsInternal;
import org.gradle.internal.scripts.ScriptOriginUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsScriptRunnerTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    @Test
    public void configuresTheSettingsAndNamesItsOrigin() {
        File dir = temporaryFolder.getRoot();
        Settings script = new Settings();
        SettingsInternal settings = SettingsScriptRunner.run(script, dir);
        assertEquals("firstJavaProject", settings.getRootProject().getName());
        assertEquals(new File(dir, "firstJavaProject"), settings.project(":firstJavaProject").getProjectDir());
        // The expected identifier is a fixed string.
        assertEquals("_BuildScript__3b46a9d49aff4b6d3f44dab274e25392", ScriptOriginUtil.getOriginClassIdentifier(script));

        // What the script's target lacks reaches the caller unchanged.
        Settings failing = new Settings();
        failing.setScriptSource(script.getScriptSource());
        // A plain Object is given as the target in place of the settings.
        failing.init(new Object(), settings.getServices());
        try {
            failing.run();
            fail();
        } catch (MissingPropertyException expected) {
            // The exception's property name shows that rootProject was the first thing the script
            // failed to find.
            assertEquals("rootProject", expected.getProperty());
        }
    }
}
