package com.loader;

import com.xiaomi.onetrack.util.Logger2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import ads.core.AppConfig;

/**
 * Loads the game's native library, the host of the SDK's native methods; the app holder reports ready once it is in.
 */
public final class LibraryLoader {
    private static final String NAME = "gamehost";

    private LibraryLoader() {
    }

    public static synchronized void load() {
        if (AppConfig.getInstance().isReady()) {
            return;
        }
        try {
            System.loadLibrary(NAME);
            AppConfig.getInstance().setReady(true);
        } catch (UnsatisfiedLinkError e) {
            // A library is bound to one class loader: where another loader of this process (a test sandbox) has it, load a copy.
            for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
                File lib = new File(dir, System.mapLibraryName(NAME));
                if (lib.isFile()) {
                    try {
                        File copy = File.createTempFile(NAME, ".so");
                        copy.deleteOnExit();
                        Files.copy(lib.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        System.load(copy.getPath());
                        AppConfig.getInstance().setReady(true);
                        return;
                    } catch (Exception | UnsatisfiedLinkError e2) {
                        Logger2.warn(Logger2.DEF_TAG, String.valueOf(e2));
                    }
                }
            }
            Logger2.warn(Logger2.DEF_TAG, String.valueOf(e));
        }
    }
}
