/*
 * Declares what a server implementation supplies: a YAML adapter for a configuration file, command
 * registration, building a User from a UUID, a plugin scheduler and logging. DependentImpl gives
 * each of these a default that throws UnsupportedOperationException, so an implementer overrides
 * only what it actually supports.
 */
package de.pelnotro.supportchat;

import de.pelnotro.supportchat.command.Command;
import de.pelnotro.supportchat.configuration.YamlAdapter;
import de.pelnotro.supportchat.core.Scheduler;
import de.pelnotro.supportchat.core.User;

import java.io.File;
import java.util.UUID;
import java.util.logging.Level;

/**
 * ServerImplementation
 *
 * @see Command
 * @see User
 * @see Scheduler
 */
public interface SupportChatImpl {
  YamlAdapter getYamlAdapter(File configuration);
  void registerCommand(Command command);

  User constructUser(UUID uid);

  Scheduler getPluginScheduler();

  /**
   * Events calls this to warn about a click with no current view, so an implementation that leaves
   * this default in place throws at that point instead of logging.
   */
  void log(Level level, String message);


  /**
   * Implementation which is a dependent of SupportChat; every
   * method throws {@code UnsupportedOperationException} by default.
   */
  interface DependentImpl extends SupportChatImpl {
    @Override
    default YamlAdapter getYamlAdapter(File configuration) {
      throw new UnsupportedOperationException("the implementation is not a standalone");
    }

    @Override
    default void registerCommand(Command command) {
      throw new UnsupportedOperationException("the implementation is not a standalone");
    }

    @Override
    default User constructUser(UUID uid) {
      throw new UnsupportedOperationException("the implementation is not a standalone");
    }

    @Override
    default Scheduler getPluginScheduler() {
      throw new UnsupportedOperationException("the implementation is not a standalone");
    }

    @Override
    default void log(Level level, String message) {
      throw new UnsupportedOperationException("the implementation is not a standalone");
    }
  }
}
