/*
 * Runs the LaunchScreen tests through JUnitCore from a plain main method, prints each failure's
 * header, message and trace to stderr, and exits with 0 only when every test passed, 1 otherwise.
 */
package com.xd.wifi.relieved;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** `mvn test-compile exec:exec@start [-Dapp.activity=...]`: runs LaunchScreen. */
public final class StartApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(LaunchScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
