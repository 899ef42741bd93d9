/*
 * Runs each plugin job once, end to end, on a StandIn server in the working directory. Every test
 * starts from an empty plugins folder and boots the plugin. It then sends console lines as players
 * ("join name permissions…", "name /command", "name click slot") and checks what was printed.
 * Tests that change settings first boot and close once so the default files exist, because
 * StandIn.edit fails on text a file does not hold. System properties that a test sets outlive the
 * server, so they are cleared in finally blocks.
 */
package de.pelnotro.supportchat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test a job, each booting SpigotLauncher on the stand-in server (environment Viper).
 */
class SpigotJobsTest {
  private static final String CONFIG = "plugins/SupportChat/config.yml";

  /**
   * Deleting plugins before each test makes every boot a first start, so the default files are
   * written again and no edit from an earlier test leaks in.
   */
  @BeforeEach
  void firstStart() throws Exception {
    StandIn.clean();
  }

  @Test
  void startWritesDefaultsRegistersCommandsAndStopClosesMenus() throws Exception {
    try (StandIn s = new StandIn()) {
      String start = s.since();
      // The start banner must name the plugin version, the environment the StandIn constructor
      // sets and the server type.
      assertTrue(start.contains("Version: §b7.0.0") && start.contains("Environment: §bviper-22w30") && start.contains("Server: §aspigot"), start);
      for (String file : new String[] { CONFIG, "plugins/SupportChat/messages.yml", "plugins/SupportChat/commands.yml" })
        assertTrue(new File(file).isFile(), file);
      for (String command : new String[] { "support", "requests", "supportleave", "end", "login", "logout", "leaveconversation", "loginlist", "supportchat" })
        assertTrue(s.server().getCommandMap().getCommand(command) != null, command);
    }
    // Renaming the command in commands.yml and a message in messages.yml between two boots checks
    // that both files are read on start. The old /support must then be unregistered, and /help
    // must queue with the new text.
    StandIn.edit("plugins/SupportChat/commands.yml", "support: support", "support: help");
    StandIn.edit("plugins/SupportChat/messages.yml", "You are in the queue now.", "Queued!");
    try (StandIn s = new StandIn()) {
      assertTrue(s.server().getCommandMap().getCommand("support") == null);
      s.lines("join bob supportchat.staff", "bob /login", "join alice supportchat.request");
      assertTrue(s.lines("alice /help me").contains("[alice] §7[§6Support§7] §r§aQueued!"));
      assertTrue(s.lines("bob /requests").contains("menu opened"));
      // close is called inside the block so that since() can still read what stopping printed.
      // bob's open requests menu must be closed by the stop.
      s.close();
      assertTrue(s.since().contains("[bob] menu closed"));
    }
  }

  @Test
  void supportQueuesAndTellsStaffAndSupportleaveLeaves() throws Exception {
    try (StandIn s = new StandIn()) {
      s.lines("join bob supportchat.staff", "bob /login", "join alice supportchat.request");
      // Everything after the command is taken as the reason, so a reason of several words is
      // accepted.
      String out = s.lines("alice /support my world is gone");
      assertTrue(out.contains("[alice] §7[§6Support§7] §r§aYou are in the queue now."), out);
      assertTrue(out.contains("[bob] §7[§6Support§7] §r§6A new support request is here!"), out);
      assertTrue(s.lines("alice /supportleave").contains("§aYou left the queue."));
      assertTrue(s.lines("alice /supportleave").contains("§cYou are not in the queue!"));
    }
  }

  @Test
  void loginLogoutAndLoginlist() throws Exception {
    try (StandIn s = new StandIn()) {
      // eve holds the hiddenlogin permission and bob does not. eve's hidden login sends bob no
      // notice, and bob's loginlist leaves her out, while her own list shows both names.
      s.lines("join bob supportchat.staff supportchat.loginlist", "join eve supportchat.staff supportchat.staff.hiddenlogin supportchat.loginlist");
      String out = s.lines("bob /login");
      assertTrue(out.contains("[bob] §7[§6Support§7] §r§eSuccessfully logged into the SupportSystem!"), out);
      out = s.lines("eve /login hidden");
      assertTrue(out.contains("[eve] §7[§6Support§7] §r§eSuccessfully logged into"), out);
      assertFalse(out.contains("[bob]"), out);
      out = s.lines("bob /loginlist");
      assertTrue(out.contains("Current logged players: §abob") && !out.contains("eve"), out);
      out = s.lines("eve /loginlist");
      assertTrue(out.contains("§abob") && out.contains("§eeve"), out);
      out = s.lines("bob /logout");
      // Logging out tells the other logged-in staff, here eve, as well as bob himself.
      assertTrue(out.contains("[bob] §7[§6Support§7] §r§cSuccessfully logged out") && out.contains("[eve] §7[§6Support§7] §r§ebob §chas logged out"), out);
    }
  }

  @Test
  void requestsMenuAcceptStartsConversation() throws Exception {
    try (StandIn s = new StandIn()) {
      s.lines("join bob supportchat.staff", "bob /login", "join alice supportchat.request", "alice /support help");
      String out = s.lines("bob /requests");
      // The requests menu has 54 slots, with the one open request in slot 0 and a compass in slot
      // 49. Clicking slot 0 opens a 9-slot manage menu, where slot 1 accepts and closes the menu.
      assertTrue(out.contains("Requests §7(1/1) (54 slots)") && out.contains("0: GLOWSTONE_DUST \"§c§lalice\"") && out.contains("49: COMPASS"), out);
      out = s.lines("bob click 0");
      assertTrue(out.contains("Manage request §7alice (9 slots)") && out.contains("1: GREEN_STAINED_GLASS_PANE"), out);
      out = s.lines("bob click 1");
      assertTrue(out.contains("[alice] §7[§6Support§7] §r§6You are now in a conversation with bob!"), out);
      assertTrue(out.contains("[bob] menu closed"), out);
    }
  }

  @Test
  void conversationChatStaysPrivateAndEndCompletes() throws Exception {
    try (StandIn s = new StandIn()) {
      // bob accepts alice's request through slot 1, and carol joins the same conversation as
      // listener through slot 5 of the manage menu. dave holds no permissions and stays outside.
      s.lines("join bob supportchat.staff supportchat.staff.listen", "join carol supportchat.staff supportchat.staff.listen", "join dave",
          "bob /login", "carol /login", "join alice supportchat.request", "alice /support help", "bob /requests", "bob click 0", "bob click 1",
          "carol /requests", "carol click 0", "carol click 5");
      String out = s.lines("alice hello");
      assertTrue(out.contains("[alice] §7[§6Support§7] §r§6You: §bhello") && out.contains("[bob] §7[§6Support§7] §r§6alice: §bhello")
          && out.contains("[carol] §7[§6Support§7] §r§6alice: §bhello") && !out.contains("[dave]"), out);
      // Chat from a player outside the conversation still reaches alice in the normal "<name>"
      // form.
      assertTrue(s.lines("dave hi").contains("[alice] <dave> hi"));
      assertTrue(s.lines("carol /leaveconversation").contains("[carol] §7[§6Support§7] §r§6You stopped listening."));
      // After carol leaves with /leaveconversation, bob's messages no longer reach her.
      assertFalse(s.lines("bob hi").contains("[carol]"));
      out = s.lines("bob /end");
      assertTrue(out.contains("[alice] §7[§6Support§7] §r§cThe conversation was ended!"), out);
      // Once the conversation has ended, alice's chat reaches other players in the normal form
      // again.
      assertTrue(s.lines("alice free").contains("[dave] <alice> free"));
      // A new request right after the end is held back by the cooldown.
      assertTrue(s.lines("alice /support again").contains("Please wait"));
    }
  }

  @Test
  void supportchatVersionReloadAndUnknown() throws Exception {
    try (StandIn s = new StandIn()) {
      assertTrue(s.lines("/supportchat").contains("[CONSOLE] Currently running version is SupportChat-7.0.0/viper-22w30"));
      // An unknown sub-command is named back in the answer.
      assertTrue(s.lines("/supportchat what").contains("Unknown sub-command §ewhat"));
      StandIn.edit("plugins/SupportChat/messages.yml", "The configurations were reloaded!", "Fresh!");
      // The reload is sent with server().line and then awaited, because await polls for up to ten
      // seconds instead of reading the output at once.
      s.server().line("/supportchat reload");
      s.await("[CONSOLE] §7[§6Support§7] §r§aFresh!");
      s.lines("join alice");
      // The version sub-command is refused for a player without permissions, with the same answer
      // as an unknown command.
      assertTrue(s.lines("alice /supportchat version").contains("[alice] §7[§6Support§7] §r§cUnknown command!"));
    }
  }

  @Test
  void joinLogsInByModeAndQuitCleansUp() throws Exception {
    // A throwaway boot writes the default config.yml so the edit below finds the login-on-join
    // line.
    new StandIn().close();
    StandIn.edit(CONFIG, "login-on-join: DISABLED", "login-on-join: PERMISSION");
    try (StandIn s = new StandIn()) {
      s.lines("join bob supportchat.staff");
      // In PERMISSION mode staff are logged in on join. eve also holds hiddenlogin, so bob is not
      // told about her, while zed's login and his logout on quit are announced.
      String out = s.lines("join eve supportchat.staff supportchat.staff.hiddenlogin");
      assertFalse(out.contains("eve §ahas logged"), out);
      out = s.lines("join zed supportchat.staff");
      assertTrue(out.contains("[bob] §7[§6Support§7] §r§ezed §ahas logged into the SupportSystem!"), out);
      out = s.lines("quit zed");
      assertTrue(out.contains("[bob] §7[§6Support§7] §r§ezed §chas logged out"), out);
    }
  }

  @Test
  void pendingRequestExpiresAndStaffAreReminded() throws Exception {
    new StandIn().close();
    // Shortening deletion to 2s and the reminder to 1s lets the test await first the reminder and
    // then the expiry.
    StandIn.edit(CONFIG, "auto-delete-after: 10m", "auto-delete-after: 2s");
    StandIn.edit(CONFIG, "auto-notification: 5m", "auto-notification: 1s");
    try (StandIn s = new StandIn()) {
      s.lines("join bob supportchat.staff", "bob /login", "join alice supportchat.request", "alice /support help");
      s.await("[bob] §7[§6Support§7] §r§6There are §e1 §6open support requests!");
      s.await("[alice] §7[§6Support§7] §r§cYour support request has expired!");
      // After the expiry no request is open, so during this 1.5 s wait no further reminder may be
      // printed.
      Thread.sleep(1500);
      assertFalse(s.since().contains("open support requests"));
    }
  }

  @Test
  void debugModeRunsBotsAndScripts() throws Exception {
    StandIn.write("plugins/SupportChat/.properties", "supportchat.debug=on\nsupportchat.plainlogs=on\nsupportchat.noprefix=on\nother=x\n");
    try (StandIn s = new StandIn()) {
      assertTrue(s.since().contains("[INFO] | Version: 7.0.0"));
      assertTrue(System.getProperty("other") == null);
      // The script is written while the server runs, so botscript can still find it. It creates
      // bot b2 with the request permission and makes it send a support request, which bob then
      // gets told about.
      StandIn.write("plugins/SupportChat/debug/ask.bsc", "bot b2 linkto {$}\nbot b2 setperm supportchat.request true\nbot b2 sudo supportchatsupport scripted\n");
      s.lines("join bob supportchat.staff", "bob /login");
      assertTrue(s.lines("bob --debug").contains("[bob] §dDebug mode entered."));
      assertTrue(s.lines("bob help").contains("bot - Creates and maintains"));
      s.server().line("bob botscript ask");
      s.await("[bob] §7[§6Support§7] §r§6A new support request is here!");
      // b1 is linked to bob, gets the staff permission, logs in and opens the requests menu. Slot
      // 0 therefore shows b2's request, and a click opens its manage view.
      s.lines("bob bot b1 linkto bob", "bob bot b1 setperm supportchat.staff true", "bob bot b1 sudo supportchatlogin", "bob bot b1 sudo supportchatrequests");
      assertTrue(s.lines("bob bot b1 inspect 0").contains("§a<b1> §eTitle: §c§lb2"));
      assertTrue(s.lines("bob bot b1 click 0").contains("§a<b1> View created."));
      assertTrue(s.lines("bob exit").contains("Debug mode exited."));
      // After exit, bob's lines are chat again instead of debug commands.
      assertTrue(s.lines("bob hi").contains("[bob] <bob> hi"));
    } finally {
      // These properties outlive the server, so they are cleared even when an assertion fails.
      System.clearProperty("supportchat.debug");
      System.clearProperty("supportchat.plainlogs");
      System.clearProperty("supportchat.noprefix");
    }
  }
}
