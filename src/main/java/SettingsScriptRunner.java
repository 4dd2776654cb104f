/*
 * Creates a settings object for a directory and runs a Settings script on it, all in-process. A
 * project built with ProjectBuilder supplies the Gradle instance and its service registry. From
 * those services, run loads that directory's settings.gradle as the script source and creates the
 * settings through SettingsFactory. It then gives the script that source, initialises the script
 * with the settings and their services, and runs it. main prints the root project's name, each
 * included project's path and directory, and the script's origin class identifier.
 */
import java.io.File;

import org.gradle.api.initialization.ProjectDescriptor;
import org.gradle.api.internal.GradleInternal;
import org.gradle.api.internal.SettingsInternal;
import org.gradle.api.internal.initialization.ScriptHandlerFactory;
import org.gradle.api.internal.project.ProjectInternal;
import org.gradle.api.internal.properties.GradleProperties;
import org.gradle.groovy.scripts.TextResourceScriptSource;
import org.gradle.initialization.SettingsFactory;
import org.gradle.internal.reflect.Instantiator;
import org.gradle.internal.resource.TextFileResourceLoader;
import org.gradle.internal.scripts.ScriptOriginUtil;
import org.gradle.internal.service.ServiceRegistry;
import org.gradle.testfixtures.ProjectBuilder;

// Does a script runner's part in-process: makes the build's settings, then runs the script on them.
public class SettingsScriptRunner {

    public static void main(String[] args) {
        Settings script = new Settings();
        // Without an argument the current directory is used.
        SettingsInternal settings = run(script, new File(args.length > 0 ? args[0] : ".").getAbsoluteFile());
        System.out.println("root project: " + settings.getRootProject().getName());
        for (ProjectDescriptor project : settings.getProjectRegistry().getAllProjects()) {
            // The root descriptor has no parent, so only the included projects print.
            if (project.getParent() != null)
                System.out.println("included: " + project.getPath() + " at " + project.getProjectDir());
        }
        System.out.println("origin: " + ScriptOriginUtil.getOriginClassIdentifier(script));
    }

    static SettingsInternal run(Settings script, File settingsDir) {
        // The cast to ProjectInternal is what exposes getGradle, whose services feed every lookup
        // below.
        GradleInternal gradle = ((ProjectInternal) ProjectBuilder.builder().withProjectDir(settingsDir).build()).getGradle();
        ServiceRegistry services = gradle.getServices();
        // The file read is always named settings.gradle and sits directly in settingsDir.
        TextResourceScriptSource source = new TextResourceScriptSource(services.get(TextFileResourceLoader.class).loadFile("settings file", new File(settingsDir, "settings.gradle")));
        SettingsInternal settings = new SettingsFactory(services.get(Instantiator.class), services, services.get(ScriptHandlerFactory.class))
                .createSettings(gradle, settingsDir, source, services.get(GradleProperties.class), gradle.getStartParameter(), gradle.getClassLoaderScope())
                .getSettings();
        // The source is set before init and run, so the script already holds its source when it
        // executes.
        script.setScriptSource(source);
        script.init(settings, settings.getServices());
        script.run();
        return settings;
    }
}
