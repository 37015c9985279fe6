/*
 * Walks the directory named by the main.classes property, turns each .class path into a class name
 * and loads the class with initialisation, so every static initialiser runs under Robolectric's
 * Android environment. Failures are collected instead of stopping at the first one. The test fails
 * with all of them listed, or if no class was loaded at all.
 */
package fr.pcsoft.wdjava;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Loads and initialises every compiled main class, naming each one whose static initialiser throws.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassLoadingTest {

    @Test
    public void everyMainClassInitialises() throws IOException {
        Path root = Paths.get(System.getProperty("main.classes"));
        List<String> failures = new ArrayList<>();
        int loaded = 0;
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                // The path relative to the root has its slashes turned into dots and its suffix
                // removed, so fr/pcsoft/wdjava/api/WDAPIChaine.class gives
                // fr.pcsoft.wdjava.api.WDAPIChaine.
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                if (name.startsWith("com.google.android.gms.")) continue; // the served Play services classes unpacked beside ours
                try {
                    // true asks for initialisation; Throwable is caught because initialiser
                    // failures arrive as errors such as ExceptionInInitializerError or
                    // NoClassDefFoundError.
                    Class.forName(name, true, getClass().getClassLoader());
                    loaded++;
                } catch (Throwable e) {
                    failures.add(name + ": " + e);
                }
            }
        }
        assertTrue("classes failing to initialise:\n" + String.join("\n", failures), failures.isEmpty());
        // An empty or wrong directory would otherwise pass with no failures.
        assertTrue(loaded > 0);
    }
}
