package de.pelnotro.access;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A {@code Access} instance is responsible for accessing
 * runtime objects, classes and fields.
 * <p>
 * All types of accessers ({@link ClassAccess}, {@link ObjectAccess}, ...)
 * have a reference to the instance of {@code Access} which created them
 * and forwards errors to that instance (exceptions are handled and <i>not</i>
 * thrown).
 */
public class Access {
  /**
   * Default instance: every handled exception prints its stack trace to System.err.
   */
  private static final Access STANDARD_ACCESS = new Access(System.err);
  /**
   * This stream throws away every byte, so silentAccess reports nothing. Writes fail with
   * IOException only after close.
   */
  private static final Access SILENT_ACCESS = new Access(new PrintStream(new OutputStream() {
    private volatile boolean closed;

    private void ensureOpen() throws IOException {
      if (closed)
        throw new IOException("Stream closed");
    }

    @Override
    public void write(int b) throws IOException {
      ensureOpen();
    }

    @Override
    public void write(byte b[], int off, int len) throws IOException {
      ensureOpen();
    }

    @Override
    public void close() {
      closed = true;
    }
  }));
  private static Access customAccess;

  private PrintStream errStreamOut;

  public Access(PrintStream errStreamOut) {
    this.errStreamOut = errStreamOut;
  }

  public void setErrorStream(PrintStream errStreamOut) {
    this.errStreamOut = errStreamOut;
  }

  public void handle(Exception e) {
    e.printStackTrace(errStreamOut);
  }

  /**
   * Class.forName throws NullPointerException for a null name. Both that and an unknown name are
   * reported and give a NullClassAccess instead of throwing.
   */
  public ClassAccess accessClass(String name) {
    try {
      return new ClassAccess(Class.forName(name), this);
    } catch (ClassNotFoundException | NullPointerException e) {
      handle(e);
      return new ClassAccess.NullClassAccess(this);
    }
  }

  public ClassAccess accessClass(Class<?> c) {
    if (c == null)
      return new ClassAccess.NullClassAccess(this);
    return new ClassAccess(c, this);
  }

  public ObjectAccess accessObject(Object object) {
    // A null object gives an empty result and no error is reported.
    if (object == null)
      return new ObjectAccess.NullObjectAccess(new ClassAccess.NullClassAccess(this), this);
    return new ObjectAccess(object, accessClass(object.getClass()), this);
  }

  public static void setCustomAccess(Access customAccess) {
    Access.customAccess = customAccess;
  }

  public static Access standardAccess() {
    return STANDARD_ACCESS;
  }

  public static Access silentAccess() {
    return SILENT_ACCESS;
  }

  /**
   * Until setCustomAccess gets a non-null value, this returns the standard instance. Passing null
   * brings that fallback back.
   */
  public static Access customAccess() {
    return customAccess != null ? customAccess : STANDARD_ACCESS;
  }

  /**
   * Just like {@code Access} but with the capability of overriding the method
   * {@link #handle(Exception)}.
   *
   * @see Access
   */
  public static abstract class HandledAccess extends Access {
    /**
     * The error stream stays null. That is fine because handle is abstract and the inherited
     * printing never runs.
     */
    public HandledAccess() {
      super(null);
    }

    @Override
    public void setErrorStream(PrintStream errStreamOut) {
      throw new UnsupportedOperationException("HandledAccess does not support error streams");
    }

    @Override
    public abstract void handle(Exception e);
  }
}
