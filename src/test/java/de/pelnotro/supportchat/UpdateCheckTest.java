/*
 * Runs the plugin's update check in a separate JVM against a local HTTPS endpoint that serves
 * releases.txt, and asserts on the console line that each outcome produces. The endpoint is
 * started once before the tests and stopped after them. Each check rewrites releases.txt first,
 * then starts a fresh JVM in a new temporary directory, reads its output until a result line
 * appears, and shuts it down through its standard input.
 */
package de.pelnotro.supportchat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpsServer;

import standin.UpdateEndpoint;

/**
 * Starts the stand-in server as its own process, as the README does, with the code's update host
 * mapped to this machine and the endpoint's certificate trusted.
 */
class UpdateCheckTest {
  /**
   * Both files are resolved against the test's working directory, so the endpoint and the child
   * JVM are handed the same absolute paths.
   */
  private static final File RELEASES = new File("releases.txt").getAbsoluteFile();
  private static final File KEYSTORE = new File("endpoint.p12").getAbsoluteFile();
  private static HttpsServer endpoint;

  @BeforeAll
  static void startEndpoint() throws Exception {
    endpoint = UpdateEndpoint.start(RELEASES, KEYSTORE, 443);
  }

  @AfterAll
  static void stopEndpoint() {
    if (endpoint != null)
      endpoint.stop(0);
  }

  /** Starts a server, and answers its log once the check has an outcome. */
  private static String start() throws Exception {
    File dir = Files.createTempDirectory("server").toFile();
    // Standard error is merged into standard output so SEVERE lines reach the loop below, and the
    // fresh working directory keeps files written by one run out of the next.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Djdk.net.hosts.file=" + new File("../../../stubs/update/hosts").getAbsolutePath(),
        "-Djavax.net.ssl.trustStore=" + KEYSTORE, "-Djavax.net.ssl.trustStorePassword=" + UpdateEndpoint.PASSWORD,
        "-Dsupportchat.environment=Viper", "-cp", System.getProperty("java.class.path"), "standin.StandInServer", StandIn.CLASSES.getAbsolutePath())
        .directory(dir).redirectErrorStream(true).start();
    StringBuilder log = new StringBuilder();
    BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
    String line;
    while ((line = in.readLine()) != null) {
      log.append(line).append('\n');
      // && binds before ||, so a line ends the read if it carries the §e colour code and is not
      // the Searching line, or if it reports a failed fetch.
      if (line.contains("§e") && !line.contains("Searching") || line.contains("Failed to fetch"))
        break;
    }
    // Typing stop on the console shuts the server down, and closing the stream ends its input.
    try (OutputStream out = p.getOutputStream()) {
      out.write("stop\n".getBytes(StandardCharsets.UTF_8));
    }
    assertTrue(p.waitFor(20, TimeUnit.SECONDS));
    return log.toString();
  }

  private static void release(String name) throws Exception {
    // The assertions expect each outcome to follow the second 60569 line, compared with the
    // running 7.0.0; a file with only the line under 1 is expected to give a fetch failure.
    Files.write(RELEASES.toPath(), ("60569 6.0.0\n60569 " + name + "\n1 9.9.9\n").getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void eachOutcomeOfTheCheckIsLogged() throws Exception {
    release("7.1.0");
    String log = start();
    assertTrue(log.contains("A newer version of SupportChat is available: §b7.1.0"), log);
    release("7.0.0");
    log = start();
    assertTrue(log.contains("You are running the latest version of SupportChat!"), log);
    release("6.9.9");
    log = start();
    assertTrue(log.contains("Your SupportChat version is newer than the latest release?"), log);
    Files.write(RELEASES.toPath(), "1 9.9.9\n".getBytes(StandardCharsets.UTF_8));
    log = start();
    assertTrue(log.contains("[SEVERE] §7[§6SupportChat§7] §cFailed to fetch the latest version of SupportChat"), log);
  }

  @Test
  void aStoppedEndpointIsLoggedAsAFailure() throws Exception {
    endpoint.stop(0);
    endpoint = null;
    String log = start();
    assertTrue(log.contains("§cFailed to fetch the latest version of SupportChat"), log);
    // Restarted so that a later test finds the endpoint running, since JUnit does not fix the
    // order of tests.
    endpoint = UpdateEndpoint.start(RELEASES, KEYSTORE, 443);
  }
}
