/*
 * Checks the refusals and edge rules behind each job on a StandIn server, with every test starting
 * from an empty plugins folder. Settings are changed by editing the running server's config.yml
 * and then calling reload, which waits for the console's answer. Expected lines join the player
 * tag, the plugin prefix P and the message, so a match pins both the text and who received it.
 */
package de.pelnotro.supportchat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on, through the stand-in server (environment Viper).
 */
class SpigotRulesTest {
  private static final String CONFIG = "plugins/SupportChat/config.yml";
  private static final String P = "§7[§6Support§7] §r";

  @BeforeEach
  void firstStart() throws Exception {
    StandIn.clean();
  }

  /**
   * Sends the reload as the console and waits up to ten seconds for the given answer; callers pass
   * either the success text or the failure text.
   */
  private static void reload(StandIn s, String answer) throws InterruptedException {
    s.server().line("/supportchat reload");
    s.await("[CONSOLE] " + P + answer);
  }

  @Test
  void reasonModesDecideWhatSupportAccepts() throws Exception {
    try (StandIn s = new StandIn()) {
      s.lines("join bob supportchat.staff", "bob /login", "join a supportchat.request", "join b supportchat.request", "join c supportchat.request");
      // In UNRESTRICTED mode a reason is required. DISABLED refuses any reason and queues a bare
      // /support. RESTRICTED accepts only a listed reason: "bug" queues and shows in the menu as
      // "Bug", while "lost items" gets the list.
      assertTrue(s.lines("a /support").contains("[a] " + P + "§cSyntax: §e/support <reason>"));
      StandIn.edit(CONFIG, "reasons-mode: UNRESTRICTED", "reasons-mode: DISABLED");
      reload(s, "§aThe configurations were reloaded!");
      assertTrue(s.lines("a /support help").contains("§cSyntax: §e/support <reason>"));
      assertTrue(s.lines("a /support").contains("[a] " + P + "§aYou are in the queue now."));
      StandIn.edit(CONFIG, "reasons-mode: DISABLED", "reasons-mode: RESTRICTED");
      reload(s, "§aThe configurations were reloaded!");
      assertTrue(s.lines("b /support lost items").contains("[b] " + P + "§eReasons: §aQuestion, Bug, Report"));
      assertTrue(s.lines("b /support bug").contains("§aYou are in the queue now."));
      String menu = s.lines("bob /requests");
      assertTrue(menu.contains("0: GLOWSTONE_DUST \"§c§la\" [§9Time:") && menu.contains("§9Reason: §7Bug"), menu);
    }
  }

  @Test
  void cooldownHoldsBackANewRequest() throws Exception {
    try (StandIn s = new StandIn()) {
      s.lines("join a supportchat.request", "a /support x", "a /supportleave");
      // The delay is one minute, so a retry right after leaving the queue is told 59s remain.
      assertTrue(s.lines("a /support x").contains("[a] " + P + "§cPlease wait §e59s §cbefore you request support again!"));
      StandIn.edit(CONFIG, "delay: 1m", "delay: 0s");
      reload(s, "§aThe configurations were reloaded!");
      assertTrue(s.lines("a /support x").contains("§aYou are in the queue now."));
      // With no delay the request queues at once, but a second one while still queued is refused.
      assertTrue(s.lines("a /support x").contains("§cYou are already in the queue!"));
    }
  }

  @Test
  void loginResultsAndHiddenLogins() throws Exception {
    try (StandIn s = new StandIn()) {
      s.lines("join bob supportchat.staff supportchat.request", "join eve supportchat.staff supportchat.staff.hiddenlogin", "join zed supportchat.staff");
      // bob lacks hiddenlogin, so "/login hidden" answers as if the command were unknown. Any
      // other argument gets the syntax hint.
      assertTrue(s.lines("bob /login hidden").contains("[bob] " + P + "§cUnknown command!"));
      assertTrue(s.lines("bob /login twice").contains("§cSyntax: §e/login [hidden]"));
      assertTrue(s.lines("bob /logout").contains("[bob] " + P + "§cYou are not logged in!"));
      s.lines("zed /login");
      assertTrue(s.lines("zed /login").contains("[zed] " + P + "§cYou are already logged in!"));
      String out = s.lines("eve /login hidden");
      // eve's hidden login and her logout send zed nothing.
      assertFalse(out.contains("[zed]"), out);
      out = s.lines("eve /logout");
      assertTrue(out.contains("[eve] " + P + "§cSuccessfully logged out") && !out.contains("[zed]"), out);
      s.lines("bob /support x");
      // Requests and logins exclude each other: an open request blocks login, and being logged in
      // blocks a request.
      assertTrue(s.lines("bob /login").contains("[bob] " + P + "§cYou can't log in while your request is open!"));
      s.lines("bob /supportleave", "bob /login");
      assertTrue(s.lines("bob /support x").contains("§cYou can't request support when you are logged in!"));
    }
  }

  @Test
  void consoleAndMissingPermissionsAreRefused() throws Exception {
    try (StandIn s = new StandIn()) {
      s.lines("join nobody", "join bob supportchat.staff");
      assertTrue(s.lines("/support help").contains("[CONSOLE] " + P + "§cOnly players can use this command!"));
      assertTrue(s.lines("/login").contains("§cOnly players can use this command!"));
      // A player without permissions gets the plugin's "Unknown command!" for each of these
      // commands.
      for (String command : new String[] { "/support x", "/requests", "/login", "/loginlist", "/supportchat reload", "/leaveconversation" })
        assertTrue(s.lines("nobody " + command).contains("[nobody] " + P + "§cUnknown command!"), command);
      // Staff must be logged in before opening the requests menu.
      assertTrue(s.lines("bob /requests").contains("[bob] " + P + "§cYou are not logged in!"));
      s.lines("bob /login");
      assertTrue(s.lines("bob /requests 2").contains("§cSyntax: §e/requests"));
      assertTrue(s.lines("bob /end now").contains("§cSyntax: §e/end"));
      assertTrue(s.lines("bob /end").contains("§cYou are not in a conversation!"));
      // A command the server does not know gets the server's own answer, without the prefix.
      assertTrue(s.lines("bob /nothing").contains("[bob] Unknown command."));
    }
  }

  @Test
  void menuPagesAndStaleRequests() throws Exception {
    try (StandIn s = new StandIn()) {
      s.lines("join bob supportchat.staff", "bob /login");
      // 46 requests with 45 per page make two pages, so p45 opens page 2. The bottom row, slots 45
      // to 53, holds navigation: slot 53 leads to the next page and slot 45 back, with gray panes
      // in the empty slots, and clicking a pane opens nothing.
      for (int i = 0; i < 46; i++)
        s.lines("join p" + i + " supportchat.request", "p" + i + " /support x");
      String page = s.lines("bob /requests");
      assertTrue(page.contains("Requests §7(1/2)") && page.contains("44: GLOWSTONE_DUST \"§c§lp44\"") && page.contains("53: MAP \"§aNext page §7(2)\"")
          && page.contains("45: GRAY_STAINED_GLASS_PANE"), page);
      assertFalse(s.lines("bob click 45").contains("menu opened"));
      page = s.lines("bob click 53");
      assertTrue(page.contains("Requests §7(2/2)") && page.contains("0: GLOWSTONE_DUST \"§c§lp45\"") && page.contains("45: MAP \"§aPrevious page §7(1)\"")
          && page.contains("53: GRAY_STAINED_GLASS_PANE"), page);
      assertFalse(s.lines("bob click 1").contains("menu opened"));
      s.lines("p45 /supportleave");
      // With p45 gone page 2 is empty; clicking the compass rebuilds the list as a single page.
      assertTrue(s.lines("bob click 49").contains("Requests §7(1/1)"));
      s.lines("bob click 0", "p0 /supportleave");
      // p0 leaves while bob has p0's manage menu open, so accepting finds the request gone.
      assertTrue(s.lines("bob click 1").contains("[bob] " + P + "§cRequest no longer available!"));
    }
  }

  @Test
  void acceptDenyAndListenRefusals() throws Exception {
    try (StandIn s = new StandIn()) {
      s.lines("join bob supportchat.staff supportchat.staff.listen", "join zed supportchat.staff", "bob /login", "zed /login",
          "join a supportchat.request", "join b supportchat.request", "a /support x", "b /support y");
      s.lines("bob /requests", "bob click 0");
      // Listening through slot 5 is refused before anyone has accepted the request.
      assertTrue(s.lines("bob click 5").contains("[bob] " + P + "§cThe conversation has not started yet!"));
      s.lines("zed /requests", "zed click 0");
      // zed lacks the listen permission and gets the unknown-command answer instead.
      assertTrue(s.lines("zed click 5").contains("[zed] " + P + "§cUnknown command!"));
      s.lines("zed /requests", "zed click 0", "zed click 1");
      s.lines("bob /requests", "bob click 1");
      assertTrue(s.lines("bob click 1").contains("[bob] " + P + "§cThe player is already in a conversation!"));
      s.lines("zed /requests", "zed click 0");
      assertTrue(s.lines("zed click 1").contains("[zed] " + P + "§cYou are already in a conversation!"));
      s.lines("zed /requests", "zed click 0");
      String out = s.lines("zed click 3");
      // Slot 3 denies a request, and both the requester and the staff member are told.
      assertTrue(out.contains("[b] " + P + "§cYour request was denied!") && out.contains("[zed] " + P + "§cYou denied the request!"), out);
      s.lines("bob /requests", "bob click 0");
      // bob joins zed's conversation as listener. A second listen is refused, and a listener may
      // not end the conversation.
      assertTrue(s.lines("bob click 5").contains("§6as listener."));
      s.lines("bob /requests", "bob click 0");
      assertTrue(s.lines("bob click 5").contains("[bob] " + P + "§cYou are already in a conversation!"));
      assertTrue(s.lines("bob /end").contains("§cOnly the conversation leader can end the conversation!"));
    }
  }

  @Test
  void quitCleansUpRequesterStaffAndListener() throws Exception {
    try (StandIn s = new StandIn()) {
      s.lines("join bob supportchat.staff supportchat.staff.listen supportchat.listenernotifications", "join zed supportchat.staff supportchat.staff.listen",
          "bob /login", "zed /login", "join a supportchat.request", "a /support x", "bob /requests", "bob click 0", "bob click 1",
          "zed /requests", "zed click 0", "zed click 5");
      String out = s.lines("quit zed");
      // zed is only a listener, so his quit sends bob, who holds listenernotifications, a leave
      // notice along with the logout notice.
      assertTrue(out.contains("[bob] " + P + "§8[-] zed") && out.contains("[bob] " + P + "§ezed §chas logged out"), out);
      out = s.lines("quit a");
      // When the requester quits, the conversation ends for the leader, and /end then finds none.
      assertTrue(out.contains("[bob] " + P + "§cThe conversation was ended!"), out);
      assertTrue(s.lines("bob /end").contains("§cYou are not in a conversation!"));
      s.lines("join a supportchat.request", "a /support x", "bob /requests", "bob click 0", "bob click 1");
      out = s.lines("quit bob");
      assertTrue(out.contains("[a] " + P + "§cThe conversation was ended!"), out);
      // When the leader quits, the conversation ends for the requester, whose chat is normal
      // again.
      assertTrue(s.lines("a hi").contains("[a] <a> hi"));
    }
  }

  @Test
  void debuggerRefusesWrongParameters() throws Exception {
    // An empty value for supportchat.debug is enough for "--debug" to work here, even for a player
    // without permissions.
    System.setProperty("supportchat.debug", "");
    try (StandIn s = new StandIn()) {
      s.lines("join bob", "bob --debug");
      assertTrue(s.lines("bob bot").contains("§dPlease use 'bot <name>'."));
      assertTrue(s.lines("bob bot b1").contains("§dAvailable parameters:"));
      assertTrue(s.lines("bob bot b1 linkto nobody").contains("§dUser nobody not found."));
      assertTrue(s.lines("bob bot b1 showview").contains("§dBot 'b1' does not exist."));
      // After linking to the console, the bot's replies are printed under [CONSOLE], as the click
      // check below shows.
      assertTrue(s.lines("bob bot b1 linkto c").contains("Bot created and linked to CONSOLE"));
      assertTrue(s.lines("bob bot b1 setperm x yes").contains("§dPlease use ...setperm x true|false"));
      assertTrue(s.lines("bob bot b1 fly").contains("§dParameter not found."));
      assertTrue(s.lines("bob bot b1 click 1").contains("[CONSOLE] §a<b1> §7§oNo open view."));
      assertTrue(s.lines("bob bot b1 sudo nothing").contains("§a<b1> §cCommand not found."));
      assertTrue(s.lines("bob botscript").contains("§dPlease specify the name of the file"));
      assertTrue(s.lines("bob botscript none").contains("§dFile not found."));
      assertTrue(s.lines("bob what").contains("§dUnknown command."));
      assertTrue(s.lines("bob bot b1 delete").contains("§dBot removed."));
    } finally {
      System.clearProperty("supportchat.debug");
    }
  }

  @Test
  void unreadableValuesAreNamedAndAFailedReloadKeepsTheOldValues() throws Exception {
    // A throwaway boot writes the default files. An unreadable delay then stops the whole load,
    // and the message names the value, the key and the file.
    new StandIn().close();
    StandIn.edit(CONFIG, "delay: 1m", "delay: soon");
    try (StandIn s = new StandIn()) {
      assertTrue(s.since().contains("SupportChat could not be loaded due to an error: invalid value 'soon' for 'requests.delay' in config.yml"));
    }
    StandIn.edit(CONFIG, "delay: soon", "delay: 1m");
    StandIn.edit("plugins/SupportChat/commands.yml", "use: true", "use: maybe");
    try (StandIn s = new StandIn()) {
      // An unreadable commands.yml does not stop the plugin: its commands answer only under the
      // "supportchat" prefixed names used below.
      assertTrue(s.since().contains("The command names could not be loaded due to an error: invalid value 'maybe' for 'use' in commands.yml"));
      assertTrue(s.lines("join a supportchat.request", "a /supportchatsupport x").contains("§aYou are in the queue now."));
      StandIn.edit(CONFIG, "login-on-join: DISABLED", "login-on-join: SOMETIMES");
      // The reload fails on the unknown login-on-join mode, so the old one-minute delay stays and
      // the second request must wait.
      reload(s, "§cReloading failed!");
      s.lines("a /supportchatsupportleave");
      assertTrue(s.lines("a /supportchatsupport x").contains("Please wait"));
    }
  }
}
