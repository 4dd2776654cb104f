/*
 * Runs a Gradle settings script that sets the root project's name to "firstJavaProject" and
 * includes a project of the same name. Both the property read and the method call go through a
 * shared static call site array. That array is built lazily and held by a soft reference, and it
 * is rebuilt whenever that reference is missing or cleared. getStaticMetaClass caches class info
 * only for this exact class.
 */
import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.gradle.initialization.SettingsScript;
import org.gradle.internal.UncheckedException;
import org.gradle.internal.classpath.Instrumented;
import org.gradle.internal.scripts.ScriptOrigin;

public class Settings extends SettingsScript implements ScriptOrigin {

    private static final String originalClassName = "_BuildScript_";
    private static final String contentHash = "3b46a9d49aff4b6d3f44dab274e25392";

    @Override
    public String getOriginalClassName() {
        return originalClassName;
    }

    @Override
    public String getContentHash() {
        return contentHash;
    }

    @SuppressWarnings("all")
    public Settings() {
        // Builds the call site array up front, so run finds it cached unless the soft reference is
        // cleared in between.
        getCallSiteArray();
    }

    @SuppressWarnings("all")
    public java.lang.Object run() {
        CallSite[] callSites = getCallSiteArray();

        // callSites[0] reads rootProject and the name is set on that result; callSites[1] calls
        // include, and run returns whatever it yields.
        try {
            // rootProject.name = "firstJavaProject"
            ScriptBytecodeAdapter.setProperty("firstJavaProject", null, callSites[0].callGroovyObjectGetProperty(this), "name");

            // include "firstJavaProject"
            return callSites[1].callCurrent(this, "firstJavaProject");
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is rethrown unchecked, so run needs no throws clause.
            throw UncheckedException.throwAsUncheckedException(throwable);
        }

    }

    protected groovy.lang.MetaClass getStaticMetaClass() {
        // Subclasses get their own metaclass, since staticClassInfo describes Settings alone.
        if (getClass() != Settings.class)
            return ScriptBytecodeAdapter.initMetaClass(this);

        // Copying the static field into a local keeps the null check and the later use on the same
        // value.
        ClassInfo localClassInfo = staticClassInfo;
        if (localClassInfo == null) {
            localClassInfo = ClassInfo.getClassInfo(getClass());
            staticClassInfo = localClassInfo;
        }
        return localClassInfo.getMetaClass();
    }

    @SuppressWarnings("all")
    private static void $createCallSiteArray_1(String[] array) {
        // These indexes must match the callSites indexes used in run.
        array[0] = "rootProject";
        array[1] = "include";
    }

    @SuppressWarnings("all")
    private static CallSiteArray $createCallSiteArray() {
        String[] array = new String[2];
        $createCallSiteArray_1(array);
        return new CallSiteArray(Settings.class, array);

    }

    private static SoftReference $callSiteArray;

    private static CallSite[] getCallSiteArray() {
        CallSiteArray array;
        SoftReference ref = $callSiteArray;
        // The array is rebuilt when it was never built or when the garbage collector has cleared
        // the soft reference.
        if (ref == null || (array = (CallSiteArray) ref.get()) == null) {
            array = instrumentedCallSiteArray();
            $callSiteArray = new SoftReference(array);
        }
        return array.array;
    }

    private static CallSiteArray instrumentedCallSiteArray() {
        CallSiteArray array = $createCallSiteArray();
        // The array is passed to Instrumented.groovyCallSites before it is cached, so the cached
        // array is always one it has processed.
        Instrumented.groovyCallSites(array);
        return array;
    }

    private static ClassInfo staticClassInfo;
    public static transient boolean __$stMC;
}
