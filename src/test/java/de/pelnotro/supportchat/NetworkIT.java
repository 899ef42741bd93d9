/*
 * Runs the built plugin jar in a separate JVM under standin.StandInProxy with a backend server. It
 * types console lines into that process's stdin and checks the merged output for one full support
 * run: join, login, request, accept through two menu clicks, private chat, and end. A reader
 * thread copies each output line into a shared buffer. await moves a mark past each expected text,
 * so the steps must be awaited in the order the process prints them.
 */
package de.pelnotro.supportchat;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The plugin jar on the stand-in proxy (Ant) with the stand-in backend (Aide), started as the
 * README does.
 */
class NetworkIT {
  /**
   * A StringBuffer because the reader thread appends while the test thread searches; its methods
   * are synchronized.
   */
  private final StringBuffer out = new StringBuffer();
  /**
   * Index in out where the next await starts searching; only await moves it.
   */
  private int mark;

  /**
   * Polls every 50 ms for up to 300 tries, about fifteen seconds, searching from the mark. On a
   * miss it fails with all output since the mark. On a hit it returns that output and moves the
   * mark just past the first match, so lines printed after the match are still found by the next
   * call.
   */
  private String await(String text) throws InterruptedException {
    for (int i = 0; i < 300 && out.indexOf(text, mark) < 0; i++)
      Thread.sleep(50);
    String since = out.substring(mark);
    if (!since.contains(text))
      fail("no '" + text + "' in:\n" + since);
    mark = out.indexOf(text, mark) + text.length();
    return since;
  }

  @Test
  void aRequestIsAcceptedAndEndedThroughTheProxy() throws Exception {
    String stubs = System.getProperty("stubs.target");
    File dir = Files.createTempDirectory("network").toFile();
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Djdk.net.hosts.file=" + stubs + "/../update/hosts", "-cp", stubs + "/stubs-7.0.0.jar" + File.pathSeparator + stubs + "/lib/*",
        "standin.StandInProxy", System.getProperty("plugin.jar"), "backend").directory(dir).redirectErrorStream(true).start();
    Thread reader = new Thread(() -> {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
        String line;
        while ((line = in.readLine()) != null)
          out.append(line).append('\n');
      } catch (Exception e) {
        out.append(e);
      }
    });
    reader.start();
    PrintStream in = new PrintStream(p.getOutputStream(), true, "UTF-8");
    try {
      await("Running version aide-22w29");
      await("Environment: §bant-22w29");
      in.println("join alice supportchat.request");
      in.println("join bob supportchat.staff");
      await("[backend] [INFO] bob joined the game");
      in.println("bob /login");
      in.println("alice /support lost");
      await("[bob] §7[§6Support§7] §6A new support request is here!");
      in.println("bob /requests");
      assertTrue(await("[backend]   49: COMPASS").contains("[backend] [bob] menu opened: §9§lRequests §7(1/1)"));
      in.println("bob click 0");
      await("[backend] [bob] menu opened: §9§lManage request §7alice");
      in.println("bob click 1");
      await("[alice] §7[§6Support§7] §6You are now in a conversation with bob!");
      await("[backend] [bob] menu closed");
      in.println("alice hello");
      // Inside a conversation the message is relayed with the plugin's prefix, so the plain
      // "<alice>" chat form must not show up for bob.
      assertTrue(await("[bob] §7[§6Support§7] §6alice: §bhello").indexOf("<alice>") < 0);
      in.println("bob /requests");
      await("[backend] [bob] menu opened");
      in.println("bob close");
      in.println("bob click 0");
      // Closing the menu by hand first means the later click must reach no menu; the close notice
      // has to come before the refusal.
      assertTrue(await("[backend] bob has no menu open.").indexOf("[backend] [bob] menu closed") >= 0);
      in.println("bob /end");
      await("[alice] §7[§6Support§7] §cThe conversation was ended!");
      in.println("alice free");
      await("[backend] [bob] <alice> free");
      in.println("stop");
      // "stop" must end the child within thirty seconds; the finally block kills it in any case so
      // a failed step leaves no process behind.
      assertTrue(p.waitFor(30, TimeUnit.SECONDS));
    } finally {
      p.destroyForcibly();
    }
  }
}
