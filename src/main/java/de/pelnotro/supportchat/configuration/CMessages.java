/*
 * Supplies every player-facing text from the messages file, whose missing keys CFile writes with
 * these defaults on load. Nothing is converted in the constructor; each getter reads its key when
 * called, so an entry of the wrong type only surfaces as its String.valueOf form in the built
 * text. Getters take one of two paths: chat() puts the coloured prefix and a reset code in front,
 * and text() returns the coloured text alone. Placeholder values are passed as name-value pairs
 * and replace "[name]" in the text.
 */
package de.pelnotro.supportchat.configuration;

import de.pelnotro.supportchat.SupportChat;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The texts of the plugin, in the messages file named by the configuration. {@code &} colour codes
 * become {@code §}, and every chat message starts with the prefix; menu titles, item names and
 * command usages do not.
 */
public class CMessages extends CFile {
  /**
   * Kept in insertion order, which is the order CFile.load checks and fills missing keys.
   */
  private static final Map<String, Object> DEFAULTS = new LinkedHashMap<>();

  static {
    DEFAULTS.put("prefix", "&7[&6Support&7]");
    DEFAULTS.put("no-permission", "&cUnknown command!");
    DEFAULTS.put("cant-execute-command", "&cOnly players can use this command!");
    DEFAULTS.put("commands.syntax", "&cSyntax: &e[command]");
    DEFAULTS.put("commands.support", "/support <reason>");
    DEFAULTS.put("commands.requests", "/requests");
    DEFAULTS.put("commands.supportleave", "/supportleave");
    DEFAULTS.put("commands.end", "/end");
    DEFAULTS.put("commands.login", "/login [hidden]");
    DEFAULTS.put("commands.logout", "/logout");
    DEFAULTS.put("commands.leaveconversation", "/leaveconversation");
    DEFAULTS.put("commands.loginlist", "/loginlist");
    DEFAULTS.put("commands.reasons", "&eReasons: &a[reasons]");
    // [command] is replaced by the argument of commandsSupportchatSingle.
    DEFAULTS.put("commands.supportchat-unknown", "&cUnknown sub-command &e[command]&c! Use &e/supportchat [version|reload]");
    DEFAULTS.put("login.success", "&eSuccessfully logged into the SupportSystem!");
    DEFAULTS.put("logout.success", "&cSuccessfully logged out of the SupportSystem!");
    DEFAULTS.put("login.other", "&e[player] &ahas logged into the SupportSystem!");
    DEFAULTS.put("logout.other", "&e[player] &chas logged out of the SupportSystem!");
    DEFAULTS.put("login.already", "&cYou are already logged in!");
    DEFAULTS.put("login.not", "&cYou are not logged in!");
    DEFAULTS.put("login.with-request", "&cYou can't log in while your request is open!");
    DEFAULTS.put("login.list", "&eCurrent logged players: [players]");
    DEFAULTS.put("login.nobody", "&cNobody is logged in!");
    DEFAULTS.put("request.while-logged-in", "&cYou can't request support when you are logged in!");
    DEFAULTS.put("request.joined", "&aYou are in the queue now. Please have some patience.");
    DEFAULTS.put("request.already", "&cYou are already in the queue!");
    // [time] takes the text given to requestingTooFast as it is.
    DEFAULTS.put("request.too-fast", "&cPlease wait &e[time] &cbefore you request support again!");
    DEFAULTS.put("request.left", "&aYou left the queue.");
    DEFAULTS.put("request.none", "&cYou are not in the queue!");
    DEFAULTS.put("request.new", "&6A new support request is here! &f(&9/requests&f)");
    // [count] takes a String, so callers convert the number first.
    DEFAULTS.put("request.available", "&6There are &e[count] &6open support requests! &f(&9/requests&f)");
    DEFAULTS.put("request.expired", "&cYour support request has expired!");
    DEFAULTS.put("request.no-longer-available", "&cRequest no longer available!");
    DEFAULTS.put("request.denied", "&cYour request was denied!");
    DEFAULTS.put("request.deny-success", "&cYou denied the request!");
    DEFAULTS.put("conversation.started", "&6You are now in a conversation with [player]!");
    DEFAULTS.put("conversation.you-already", "&cYou are already in a conversation!");
    DEFAULTS.put("conversation.already", "&cThe player is already in a conversation!");
    DEFAULTS.put("conversation.not-started", "&cThe conversation has not started yet!");
    DEFAULTS.put("conversation.none", "&cYou are not in a conversation!");
    DEFAULTS.put("conversation.only-leader", "&cOnly the conversation leader can end the conversation!");
    DEFAULTS.put("conversation.ended", "&cThe conversation was ended!");
    DEFAULTS.put("conversation.layout", "&6[player]: &b[message]");
    DEFAULTS.put("conversation.layout-you", "&6You: &b[message]");
    DEFAULTS.put("listen.joined", "&6You are now in the conversation from &a[supporter] &6and &a[user] &6as listener.");
    DEFAULTS.put("listen.join", "&8[+] [player]");
    DEFAULTS.put("listen.leave", "&8[-] [player]");
    DEFAULTS.put("listen.none", "&cYou do not listen to any conversation!");
    DEFAULTS.put("listen.stopped", "&6You stopped listening.");
    DEFAULTS.put("reload.start", "&eReloading the configurations...");
    DEFAULTS.put("reload.success", "&aThe configurations were reloaded!");
    DEFAULTS.put("reload.failed", "&cReloading failed! The old configurations stay.");
    DEFAULTS.put("inventory.requests", "&9&lRequests &7([page]/[pages])");
    DEFAULTS.put("inventory.manage-request", "&9&lManage request &7[player]");
    DEFAULTS.put("inventory.accept", "&aAccept");
    DEFAULTS.put("inventory.deny", "&cDeny");
    DEFAULTS.put("inventory.listen", "&eListen");
    DEFAULTS.put("inventory.back", "&cBack");
    DEFAULTS.put("inventory.update", "&cUpdate");
    DEFAULTS.put("inventory.next", "&aNext page &7([page])");
    DEFAULTS.put("inventory.previous", "&aPrevious page &7([page])");
    DEFAULTS.put("inventory.reason", "&9Reason: &7[reason]");
    DEFAULTS.put("inventory.time", "&9Time: &7[time]");
  }

  /**
   * Unlike CConfig and CCommandAliases, no value is read here; only the load in CFile runs.
   */
  public CMessages(File file, SupportChat base) throws IOException {
    super(file, base, DEFAULTS);
  }

  /**
   * Colours the text first, so that codes typed by players into a placeholder stay as they are.
   */
  private String text(String key, String... placeholders) {
    // The lookahead matches & only before a colour or format character (0-9, a-f, k-o, r in either
    // case) and leaves that character in place, so "&6Support & Co" becomes "§6Support & Co". A
    // key missing from the adapter falls back to its default through value(key).
    String text = String.valueOf(value(key)).replaceAll("&(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
    // Steps over name-value pairs; with an odd count the last name has no value and is skipped,
    // e.g. ("page", "2", "pages") replaces only [page].
    for (int i = 0; i + 1 < placeholders.length; i += 2)
      text = text.replace("[" + placeholders[i] + "]", placeholders[i + 1]);
    return text;
  }

  private String chat(String key, String... placeholders) {
    // The prefix is coloured by the same text() call, and §r resets its formatting before the
    // message; with the defaults noPermission() gives "§7[§6Support§7] §r§cUnknown command!".
    return text("prefix") + " \u00A7r" + text(key, placeholders);
  }

  /**
   * The default answers a missing permission with "Unknown command!", and it carries the prefix
   * like every chat() message.
   */
  public String noPermission() {
    return chat("no-permission");
  }

  public String cantExecuteCommand() {
    return chat("cant-execute-command");
  }

  /**
   * Fills [command] in the syntax line, e.g. with "/end" it yields the prefix, a reset, then
   * "§cSyntax: §e/end".
   */
  public String commandsSyntax(String command) {
    return chat("commands.syntax", "command", command);
  }

  /**
   * Usages are plain text without prefix, fit for the command argument of commandsSyntax.
   */
  public String commandsSupport() {
    return text("commands.support");
  }

  public String commandsRequests() {
    return text("commands.requests");
  }

  public String commandsLeave() {
    return text("commands.supportleave");
  }

  public String commandsEnd() {
    return text("commands.end");
  }

  public String commandsLogin() {
    return text("commands.login");
  }

  public String commandsLogout() {
    return text("commands.logout");
  }

  /**
   * Reads the key "commands.leaveconversation" despite the method name.
   */
  public String commandsListen() {
    return text("commands.leaveconversation");
  }

  public String commandsLoglist() {
    return text("commands.loginlist");
  }

  /**
   * The reasons arrive as one already joined string and are inserted unchanged.
   */
  public String commandsReasons(String reasons) {
    return chat("commands.reasons", "reasons", reasons);
  }

  /**
   * Fills [command] in the unknown-sub-command line; the rest of the default text lists the known
   * sub-commands itself.
   */
  public String commandsSupportchatSingle(String command) {
    return chat("commands.supportchat-unknown", "command", command);
  }

  public String successfullyLoggedIn() {
    return chat("login.success");
  }

  public String successfullyLoggedOut() {
    return chat("logout.success");
  }

  public String otherLogin(String player) {
    return chat("login.other", "player", player);
  }

  public String otherLogout(String player) {
    return chat("logout.other", "player", player);
  }

  public String alreadyLoggedIn() {
    return chat("login.already");
  }

  public String notLoggedIn() {
    return chat("login.not");
  }

  public String cantLoginWithRequest() {
    return chat("login.with-request");
  }

  /**
   * [players] receives one string; any joining of names happens before this call.
   */
  public String loggedPlayers(String players) {
    return chat("login.list", "players", players);
  }

  public String nobodyOnline() {
    return chat("login.nobody");
  }

  public String cantRequestWhileLoggedIn() {
    return chat("request.while-logged-in");
  }

  public String queueJoined() {
    return chat("request.joined");
  }

  public String alreadyInQueue() {
    return chat("request.already");
  }

  public String requestingTooFast(String time) {
    return chat("request.too-fast", "time", time);
  }

  public String queueLeft() {
    return chat("request.left");
  }

  public String notRequested() {
    return chat("request.none");
  }

  public String newRequest() {
    return chat("request.new");
  }

  /**
   * The count is inserted as text, e.g. "3" gives "§6There are §e3 §6open support requests!"
   * followed by the link part, after the prefix.
   */
  public String requestsAvailable(String count) {
    return chat("request.available", "count", count);
  }

  public String requestExpired() {
    return chat("request.expired");
  }

  public String requestNoLongerAvailabe() {
    return chat("request.no-longer-available");
  }

  public String youGotDenied() {
    return chat("request.denied");
  }

  public String successfullyDenied() {
    return chat("request.deny-success");
  }

  public String youAreNowInAConversation(String player) {
    return chat("conversation.started", "player", player);
  }

  public String alreadyInConversation() {
    return chat("conversation.you-already");
  }

  public String conversationAlreadyRunning() {
    return chat("conversation.already");
  }

  public String conversationNotStarted() {
    return chat("conversation.not-started");
  }

  public String noConversation() {
    return chat("conversation.none");
  }

  public String onlyLeaders() {
    return chat("conversation.only-leader");
  }

  public String conversationEnded() {
    return chat("conversation.ended");
  }

  /**
   * Fills [player] and then [message], both into text that is already coloured. A message typed as
   * "&chi" therefore shows as "&chi", not in red.
   */
  public String chatLayout(String player, String message) {
    return chat("conversation.layout", "player", player, "message", message);
  }

  /**
   * Same as chatLayout, but the template names no player; only [message] is filled.
   */
  public String chatLayoutLocal(String message) {
    return chat("conversation.layout-you", "message", message);
  }

  /**
   * The pairs are matched by name, so passing user before supporter fits the template's
   * supporter-first order.
   */
  public String successfullyJoined(String user, String supporter) {
    return chat("listen.joined", "user", user, "supporter", supporter);
  }

  public String listenJoin(String player) {
    return chat("listen.join", "player", player);
  }

  public String listenLeave(String player) {
    return chat("listen.leave", "player", player);
  }

  public String noConversationOrListening() {
    return chat("listen.none");
  }

  public String successfullyLeaved() {
    return chat("listen.stopped");
  }

  public String reloading() {
    return chat("reload.start");
  }

  public String successfullyReloaded() {
    return chat("reload.success");
  }

  public String reloadingFailed() {
    return chat("reload.failed");
  }

  /**
   * Menu texts take no prefix; with page "2" and pages "5" the default gives "§9§lRequests
   * §7(2/5)".
   */
  public String inventoryRequests(String page, String pages) {
    return text("inventory.requests", "page", page, "pages", pages);
  }

  public String inventoryManagerRequest(String player) {
    return text("inventory.manage-request", "player", player);
  }

  public String inventoryAccept() {
    return text("inventory.accept");
  }

  public String inventoryDeny() {
    return text("inventory.deny");
  }

  public String inventoryListen() {
    return text("inventory.listen");
  }

  public String inventoryBack() {
    return text("inventory.back");
  }

  public String inventoryRefresh() {
    return text("inventory.update");
  }

  /**
   * Placeholder values are strings, so the page number must be converted before the call.
   */
  public String inventoryNext(String page) {
    return text("inventory.next", "page", page);
  }

  public String inventoryPrevious(String page) {
    return text("inventory.previous", "page", page);
  }

  public String inventoryReason(String reason) {
    return text("inventory.reason", "reason", reason);
  }

  /**
   * The time arrives as a ready string; no formatting happens here.
   */
  public String inventoryTimestamp(String time) {
    return text("inventory.time", "time", time);
  }
}
