package host;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dalvik.system.DexFile;

/**
 * Stands in for the device's runtime: on the JVM there is no dex file, so Sugar's look for its
 * tables gets the app's class names from the folder that holds the app's classes.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String APP_CLASS = "py/com/personal/ahorra2/Ahorra2Application.class";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws URISyntaxException {
        File root = new File(getClass().getClassLoader().getResource(APP_CLASS).toURI())
                .getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        List<String> names = new ArrayList<>();
        list(root, "", names);
        return Collections.enumeration(names);
    }

    private static void list(File dir, String prefix, List<String> names) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) list(f, prefix + f.getName() + ".", names);
            else if (f.getName().endsWith(".class")) names.add(prefix + f.getName().replace(".class", ""));
        }
    }
}
