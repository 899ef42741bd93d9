package de.pelnotro.supportchat;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * Boots the plugin from target/classes on the stand-in Spigot server in the test's working
 * directory, and reads what the server prints.
 */
public class StandIn implements AutoCloseable {
  public static final File CLASSES = new File("../classes");
  /**
   * Captured before setOut replaces System.out, and put back by close.
   */
  private final PrintStream previous = System.out;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private final StandInServer server;
  /**
   * The offset in the captured output up to which since() has already answered.
   */
  private int mark;

  /** Deletes plugins/ so that the next start is a first start. */
  public static void clean() throws IOException {
    Path plugins = new File("plugins").toPath();
    if (Files.exists(plugins))
      try (Stream<Path> walk = Files.walk(plugins)) {
        // Reverse order deletes entries before their directories, because a directory that still
        // has entries cannot be deleted. The result of delete is ignored.
        walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
      }
  }

  public static void write(String path, String content) throws IOException {
    File file = new File(path);
    // The absolute path gives even a bare file name a parent directory to create.
    file.getAbsoluteFile().getParentFile().mkdirs();
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
  }

  /** Replaces a text in a file the plugin wrote. */
  public static void edit(String path, String from, String to) throws IOException {
    String content = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    // Fails when the text is missing, so a changed default cannot turn an edit into a silent
    // no-op.
    if (!content.contains(from))
      fail(path + " holds no '" + from + "'");
    write(path, content.replace(from, to));
  }

  /** Starts in the Viper environment, with the update check off unless a test writes the config. */
  public StandIn() {
    this("Viper");
  }

  /** Starts in the environment, or in the default one for {@code null}. */
  public StandIn(String environment) {
    // Clearing the property stops an earlier test's environment from carrying over.
    if (environment == null)
      System.clearProperty("supportchat.environment");
    else
      System.setProperty("supportchat.environment", environment);
    // Output goes both to the real console and to the copy that the tests read.
    System.setOut(new PrintStream(new Tee(previous, out), true, StandardCharsets.UTF_8));
    server = new StandInServer();
    server.run(() -> server.enable(CLASSES));
  }

  public StandInServer server() {
    return server;
  }

  /** Runs console lines and answers what they printed. */
  public String lines(String... lines) {
    for (String line : lines)
      server.line(line);
    return since();
  }

  /** What was printed since the last call. */
  public synchronized String since() {
    String all = all();
    String since = all.substring(mark);
    mark = all.length();
    return since;
  }

  public String all() {
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  /** Waits up to ten seconds for the text to be printed, and answers all printed since the mark. */
  public String await(String text) throws InterruptedException {
    // Waits up to 200 × 50 ms without moving the mark. since() then moves the mark to the end, so
    // anything printed during the wait is used up as well.
    for (int i = 0; i < 200 && !all().substring(mark).contains(text); i++)
      Thread.sleep(50);
    String since = since();
    if (!since.contains(text))
      fail("no '" + text + "' in:\n" + since);
    return since;
  }

  @Override
  public void close() {
    // Stopping first keeps the shutdown output captured, and System.out is restored afterwards.
    server.stop();
    System.setOut(previous);
  }

  private static final class Tee extends java.io.OutputStream {
    private final PrintStream console;
    private final ByteArrayOutputStream copy;

    Tee(PrintStream console, ByteArrayOutputStream copy) {
      this.console = console;
      this.copy = copy;
    }

    @Override
    public synchronized void write(int b) {
      console.write(b);
      copy.write(b);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
      console.write(b, off, len);
      copy.write(b, off, len);
    }
  }
}
