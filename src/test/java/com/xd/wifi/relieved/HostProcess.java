package com.xd.wifi.relieved;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The host's part of starting the app: Android names an app's main process after its package, and
 * JZMyApplication reads /proc/self/cmdline to find it. On Linux a process may overwrite its own argument
 * area (fields 48-49 of /proc/self/stat bound it), as Android does for its app processes.
 */
public final class HostProcess {
    public static final String PACKAGE = "com.xd.wifi.relieved";
    private static boolean named;

    private HostProcess() {
    }

    public static synchronized void nameAfterPackage() {
        if (named) return;
        try {
            String stat = new String(Files.readAllBytes(Paths.get("/proc/self/stat")), StandardCharsets.US_ASCII);
            String[] fields = stat.substring(stat.lastIndexOf(')') + 2).trim().split(" ");
            long start = Long.parseLong(fields[48 - 3]), end = Long.parseLong(fields[49 - 3]);
            byte[] area = new byte[(int) (end - start)];
            byte[] name = PACKAGE.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(name, 0, area, 0, Math.min(name.length, area.length - 1));
            try (RandomAccessFile mem = new RandomAccessFile("/proc/self/mem", "rw")) {
                mem.seek(start);
                mem.write(area);
            }
            named = true;
        } catch (Exception e) {
            throw new IllegalStateException("cannot name the process after the package", e);
        }
    }
}
