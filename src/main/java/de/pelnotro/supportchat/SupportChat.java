package de.pelnotro.supportchat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.pelnotro.access.Access;
import de.pelnotro.access.ClassAccess;
import de.pelnotro.access.ObjectAccess;
import de.pelnotro.supportchat.command.CommandEnd;
import de.pelnotro.supportchat.command.CommandLeaveconversation;
import de.pelnotro.supportchat.command.CommandLogin;
import de.pelnotro.supportchat.command.CommandLoginlist;
import de.pelnotro.supportchat.command.CommandLogout;
import de.pelnotro.supportchat.command.CommandRequests;
import de.pelnotro.supportchat.command.CommandSupport;
import de.pelnotro.supportchat.command.CommandSupportchat;
import de.pelnotro.supportchat.command.CommandSupportleave;
import de.pelnotro.supportchat.configuration.CCommandAliases;
import de.pelnotro.supportchat.configuration.CConfig;
import de.pelnotro.supportchat.configuration.CMessages;
import de.pelnotro.supportchat.core.Conversation;
import de.pelnotro.supportchat.core.LoginManager;
import de.pelnotro.supportchat.core.MarkedRunnable;
import de.pelnotro.supportchat.core.Request;
import de.pelnotro.supportchat.core.Task;
import de.pelnotro.supportchat.core.User;
import de.pelnotro.supportchat.impl.Bootstrap;
import de.pelnotro.supportchat.impl.Environment;
import de.pelnotro.supportchat.impl.Version;
import de.pelnotro.supportchat.inventory.ItemConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Executable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.stream.Stream;

public class SupportChat {
	/**
	 * findUser answers this id with the console user instead of searching the cached users, and
	 * run builds the console with it.
	 */
	public static final UUID CONSOLE_UID = new UUID(0, 0);
	private static final Comparator<Request> REQUESTS_SORT =
		((Comparator<Request>)
			(e1, e2) -> {
				boolean e1pending = e1.getState() == EnumConstants.RequestState.PENDING;
				if (e1pending ^ e2.getState() == EnumConstants.RequestState.PENDING) {
					return e1pending ? -1 : 1;
				}
				return 0;
			}
		)
		.thenComparing((e1, e2) -> Long.signum(e1.getTimestamp() - e2.getTimestamp()));
	
	private SupportChatImpl impl;
	private boolean isDependentImpl;
	private User console;
	private Set<User> users;
	private Events events;
	private CConfig config;
	private CMessages messages;
	private CCommandAliases aliases;
	private List<Request> requests;
	private Set<Conversation> conversations;
	private LoginManager loginManager;
	private ItemConstants itemConstants;
	private CommandSupport commandSupport;
	private CommandRequests commandRequests;
	private CommandSupportleave commandSupportleave;
	private CommandEnd commandEnd;
	private CommandLogin commandLogin;
	private CommandLogout commandLogout;
	private CommandLeaveconversation commandLeaveconversation;
	private CommandLoginlist commandLoginlist;
	private CommandSupportchat commandSupportchat;
	private Task autoNotification;
	
	/**
	 * Sorts the specified request list and orders the requests by the following conditions:<br>
	 * <ul>
	 * 	<li>Pending requests over another state
	 * 	<li>Lower timestamp over higher timestamp (ascending)
	 * </ul>
	 * 
	 * @param requestList - The list of requests
	 * @throws NullPointerException If the list is null
	 */
	public static void sortRequests(List<? extends Request> requestList) {
		// Throws NullPointerException on null; an empty list returns early. The sort is stable and
		// in place, so the list must be modifiable.
		if(Objects.requireNonNull(requestList, "requestList").isEmpty())
			return;
		Collections.sort(requestList, REQUESTS_SORT);
	}
	
	/**
	 * Creates an instance of this core class with the specified implementation
	 * 
	 * @param impl - The implementation
	 */
	public SupportChat(SupportChatImpl impl) {
		this.impl = impl;
		// A dependent implementation skips the check below, and run then does nothing, so every
		// field stays null.
		if(isDependentImpl = impl instanceof SupportChatImpl.DependentImpl) 
			return;
		int flags = 0;
		Class<?> cImpl = impl.getClass();
		Function<Executable, EventImpl> mapper = e -> e.getAnnotation(EventImpl.class);
		Predicate<Executable> filter = e -> e.isAnnotationPresent(EventImpl.class);
		// Only constructors and methods declared on the implementation class itself are scanned,
		// not inherited ones. The annotation values are OR-ed together, so one member may cover
		// several bits.
		for(EventImpl ei : (Iterable<EventImpl>) 
				Stream.concat(Arrays.stream(cImpl.getDeclaredConstructors()).filter(filter).map(mapper),
						Arrays.stream(cImpl.getDeclaredMethods()).filter(filter).map(mapper))::iterator)
			flags |= ei.value();
		// The combined flags must be exactly all of them. A missing bit and an extra bit both fail.
		if(flags != EventImpl.ALL)
			throw new IllegalStateException("invalid implementation (must handle all events of Events.class)");
	}
	
	/**
	 * The getter method for the {@link SupportChatImpl}.<br>
	 * Use this only if you know what you do.
	 * 
	 * @return The implementation
	 */
	public SupportChatImpl getImpl() {
		return impl;
	}
	
	/**
	 * Launches this class and all in it defined objects
	 */
	public void run() {
		if(isDependentImpl) 
			return;
		// The console and the collections must exist before Events and the commands are built,
		// since they receive this instance.
		this.console = impl.constructUser(CONSOLE_UID);
		this.users = new HashSet<>();
		this.requests = new ArrayList<>();
		this.conversations = new HashSet<>();
		this.loginManager = new LoginManager();
		
		this.events = new Events(this);
		try {
			this.config = new CConfig(new File("plugins/SupportChat/config.yml"), this);
			// Must follow the config, because the messages file path is read from it.
			this.messages = new CMessages(constructMessagesFile(), this);
			this.itemConstants = new ItemConstants(this);

			// Alias errors only warn and leave aliases null, so startup continues without them.
			try {
				this.aliases = new CCommandAliases(new File("plugins/SupportChat/commands.yml"), this);
			} catch(Exception e) {
				impl.log(Level.WARNING, "The command names could not be loaded due to an error: " + e.getMessage());
				impl.log(Bootstrap.DEBUG, e.getClass().getName() + ": " + e.getMessage());
			}
			
			impl.registerCommand(this.commandSupport = new CommandSupport(this));
			impl.registerCommand(this.commandRequests = new CommandRequests(this));
			impl.registerCommand(this.commandSupportleave = new CommandSupportleave(this));
			impl.registerCommand(this.commandEnd = new CommandEnd(this));
			impl.registerCommand(this.commandLogin = new CommandLogin(this));
			impl.registerCommand(this.commandLogout = new CommandLogout(this));
			impl.registerCommand(this.commandLeaveconversation = new CommandLeaveconversation(this));
			impl.registerCommand(this.commandLoginlist = new CommandLoginlist(this));
			impl.registerCommand(this.commandSupportchat = new CommandSupportchat(this));
			// Events are enabled only after every command has registered. Any earlier failure
			// returns below without the banner, the notification task or the update check.
			this.events.enabled = true;
		} catch(Exception e) {
			impl.log(Level.SEVERE, "SupportChat could not be loaded due to an error: " + e.getMessage());
			impl.log(Bootstrap.DEBUG, e.getClass().getName() + ": " + e.getMessage());
			return;
		}
		Environment e = impl instanceof Environment ? (Environment) impl : null;
		String environment = e != null ? e.getInfo().getVersion().toString() : "unknown";
		String goal = e != null ? e.getInfo().getGoal().toString().toLowerCase() : "unknown";
		printDynamicASCIIBox(
				' ', 
				"\u00A79SupportChat\u00A7r",
				"\u00A77Version: \u00A7b" + Version.CURRENT_PATCH + "\u00A7r", 
				"\u00A77Environment: \u00A7b" + environment + "\u00A7r",
				"\u00A77Server: \u00A7a" + goal + "\u00A7r",
				"\u00A77Plugin by \u00A7cExampleDev\u00A7r"
		);
		
		initNotificationTask();
		if(!config.updaterCheckOnStartup())
			return;
		// The update check runs off the calling thread. A null result means the fetch failed and
		// was already logged.
		CompletableFuture
			.supplyAsync(() -> {
				impl.log(Level.INFO, "\u00A7eSearching for updates...");
				try {
					return fetchLatestVersion();
				} catch(Exception e1) {
					impl.log(Level.SEVERE, "Failed to fetch the latest version of SupportChat");
					impl.log(Bootstrap.DEBUG, e1.getClass().getName() + ": " + e1.getMessage());
				}
				return null;
			})
			.thenAccept(latest -> {
				if(latest == null)
					return;
				Version version = new Version.StandardVersion(latest);
				switch(version.compareTo(Version.CURRENT_PATCH)) {
				case -1:
					impl.log(Level.INFO, "\u00A7eYour SupportChat version is newer than the latest release? How does time travel work?");
					break;
				case 0:
					impl.log(Level.INFO, "\u00A7eYou are running the latest version of SupportChat!");
					break;
				case 1:
					impl.log(Level.INFO, "\u00A7eA newer version of SupportChat is available: \u00A7b" + version.toString());
					impl.log(Level.INFO, "\u00A7eDownload here: \u00A77https://www.spigotmc.org/resources/60569/");
					break;
				// Any compareTo result other than -1, 0 or 1 is reported as a failed fetch.
				default:
					impl.log(Level.SEVERE, "Failed to fetch the latest version of SupportChat");
					break;
				}
			});
	}
	
	/**
	 * Start the notification task for the open requests<br>
	 * This method is executed within the <code>run()</code> method
	 */
	public void initNotificationTask() {
		// Cancelling first keeps repeated calls from leaving two cyclic tasks running.
		stopNotificationTask();
		Time interval = config.autoNotification();
		// A zero or negative interval turns the notification off.
		if(interval.getValue() <= 0)
			return;
		this.autoNotification = impl.getPluginScheduler().cyclic(MarkedRunnable.getInstance("AsyncApiAccess", () -> {
			// Counts pending requests only. Everyone not logged out is told, and nobody is told
			// when the count is zero.
			int remaining = requests.stream().filter(r -> r.getState() == EnumConstants.RequestState.PENDING).mapToInt(e -> 1).sum();
			if(remaining != 0)
				loginManager.getExcept(EnumConstants.LoginStatus.LOGGED_OUT).forEach(s -> s.sendMessage(messages.requestsAvailable(remaining + "")));
		}), interval, interval);
	}
	
	/**
	 * Stops the notification task if it was active
	 */
	public void stopNotificationTask() {
		if(autoNotification != null) {
			autoNotification.cancel();
			this.autoNotification = null;
		}
	}
	
	/**
	 * Get the console user
	 * 
	 * @return the console
	 */
	public User getConsole() {
		return console;
	}
	
	/**
	 * Fetch the configuration of this plugin
	 * 
	 * @return the configuration of this plugin
	 */
	public CConfig getConfig() {
		return config;
	}
	
	/**
	 * Fetch the messages of this plugin 
	 * 
	 * @return the messages of this plugin
	 */
	public CMessages getMessages() {
		return messages;
	}
	
	/**
	 * Fetch the command aliases of this plugin
	 * 
	 * @return the command aliases
	 */
	public CCommandAliases getCommandAliases() {
		return aliases;
	}
	
	/**
	 * <p>Reloads all plugin configurations
	 * <p>This method returns <code>false</code> if one (or more) configurations failed to load 
	 * 
	 * @return whether the reload succeeded or not
	 */
	public boolean reloadConfigurations() {
		// Messages are rebuilt only after the config reload succeeds, because their file path
		// comes from the config. Command aliases and the running notification task are left as
		// they are.
		if(!config.reload()) 
			return false;
		try {
			this.messages = new CMessages(constructMessagesFile(), this);
			return true;
		} catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * Fetches the newest version name of SupportChat from the Spiget API
	 * in a synchronous way
	 * 
	 * @return the newest version name
	 * @throws IOException If the request failed
	 * @throws IllegalStateException If a malformed response was received
	 */
	private static String fetchLatestVersion() throws IOException {
		URL url = new URL("https://api.spiget.org/v2/resources/60569/versions/latest");
		URLConnection connection = url.openConnection();
		// The response must be a JSON object holding a string "name", or this throws.
		connection.addRequestProperty("User-Agent", "SupportChatJavaClient/0");
		JsonElement main;
		try(Reader r = new InputStreamReader(connection.getInputStream())) {
			main = parseResponse(r);
		}
		if(!main.isJsonObject())
			throw new IllegalStateException("malformed json response: " + main);
		return main.getAsJsonObject().get("name").getAsString();
	}
	
	/**
	 * Parses the specified reader as json element
	 * 
	 * @param r - The raw response
	 * @return the parsed json response
	 */
	private static JsonElement parseResponse(Reader r) {
		Class<?>[] type = { Reader.class };
		Object[] value = { r };
		ClassAccess cJsonParser = Access.silentAccess().accessClass(JsonParser.class);
		// prefer the static parseReader, fall back to the instance parse method
		ObjectAccess oMain = cJsonParser.methodExact("parseReader", null, type, value);
		if(!(oMain instanceof ObjectAccess.NullObjectAccess)) 
			return (JsonElement) oMain.getJObject();
		return (JsonElement) cJsonParser.newInstance().methodExact("parse", type, value).getJObject();
	}
	
	/**
	 * Builds the path to the messages file in a <code>File</code> instance
	 * 
	 * @return the path to the messages file in a <code>File</code> instance
	 */
	private File constructMessagesFile() {
		return new File("plugins/SupportChat/" + config.messagesPath());
	}

	/**
	 * <p>Find a user by its UUID
	 * <p>The UUID is fetched of a client identifier, so this method can 
	 * be used for example in event handling classes
	 * 
	 * @param uid - The UUID of the user
	 * @return the user instance with the specified UUID
	 */
	public User findUser(UUID uid) {
		// A null uid throws NullPointerException here. A user not in the cache throws
		// IllegalStateException rather than returning null.
		if(uid.equals(CONSOLE_UID)) 
			return console;
		return users
				.stream()
				.filter(u -> u.getUUID().equals(uid))
				.findFirst()
				.orElseThrow(() -> new IllegalStateException("[BUG?] uncached user for client " + uid));
	}
	
	/**
	 * Constructs a <code>User</code> and puts it automatically in the "users" set.
	 * 
	 * @param uid - The UUID of the user
	 * @return the constructed <code>User</code> instance
	 */
	User constructAndCache(UUID uid) {
		// Users are kept in a set, so adding an equal user again leaves a single entry.
		User constructed = impl.constructUser(uid);
		this.users.add(constructed);
		return constructed;
	}

	/**
	 * Fetches the <b>unmodifiable</b> set of the cached users
	 * 
	 * @return the set of cached users
	 */
	public Set<User> getUsers() {
		return Collections.unmodifiableSet(this.users);
	}
	
	/**
	 * Fetch the request list as unmodifiable list
	 * 
	 * @return the request list in an unmodifiable list
	 */
	public List<Request> getRequests() {
		return Collections.unmodifiableList(this.requests);
	}
	
	/**
	 * Fetches the running conversations as unmodifiable set 
	 * 
	 * @return the running conversations
	 */
	public Set<Conversation> getConversations() {
		return Collections.unmodifiableSet(this.conversations);
	}
	
	/**
	 * Starts a new conversation between two <code>User</code>s
	 * 
	 * @param user - The first partner
	 * @param staff - The second partner
	 * @return the started Conversation instance
	 */
	public Conversation startConversation(User user, User staff) {
		Conversation c = new Conversation(user, staff, this);
		this.conversations.add(c);
		return c;
	}
	
	/**
	 * Ends a specific running conversation, notifies everyone in it and
	 * marks the requestor's request as completed
	 * 
	 * @param conversation - The conversation to end
	 */
	public void endConversation(Conversation conversation) {
		// Ending a conversation that is not running does nothing, so a second call sends no
		// message.
		if(this.conversations.remove(conversation)) {
			conversation.sendMessageToEveryone(this.messages.conversationEnded());
			// The requestor's request is marked completed; one that gc already removed stays gone.
			Request request = findRequestBy(conversation.getRequestor());
			if(request != null)
				request.setState(EnumConstants.RequestState.COMPLETED);
		}
	}
	
	/**
	 * Searches for a running conversation of the specified user
	 * 
	 * @param user - The user to search for
	 * @return the user's running conversation and information
	 * @see ConversationSearchResult
	 */
	public ConversationSearchResult getConversationOf(User user) {
		// Returns the first match. Staff is checked before requestor, then listeners. The codes
		// are 0 for requestor, 1 for staff and 2 for listener, and null means no conversation.
		for(Conversation c : this.conversations) {
			byte who;
			// Is he the conversation's staff or requestor?
			if(c.getStaff().equals(user))
				who = 1;
			else if(c.getRequestor().equals(user))
				who = 0;
			else if(c.getListening().contains(user)) 
				// Is he a listener?
				who = 2;
			else continue;
			return new ConversationSearchResult(c, who);
		}
		return null;
	}
	
	/**
	 * Makes the specified user no longer listen to the conversation
	 * 
	 * @param user - The user to remove
	 * @param conversation - The conversation to remove
	 */
	public void stopListening(User user, Conversation conversation) {
		// Only a user who was actually listening gets a reply. A hidden login also suppresses the
		// notice to others.
		if(conversation.getListening().remove(user)) {
			user.sendMessage(messages.successfullyLeaved());
			if(loginManager.getStatus(user) != EnumConstants.LoginStatus.HIDDEN_LOGGED_IN) 
				conversation.sendMessageToEveryoneWithPermission(messages.listenLeave(user.getName()), 
						EnumConstants.Permissions.LISTEN_NOTIFY.asString());
		}
	}

	/**
	 * Fetch the <code>LoginManager</code> core class
	 * 
	 * @return the login manager core class
	 * @see LoginManager
	 */
	public LoginManager getLoginManager() {
		return loginManager;
	}

	/**
	 * Fetch the <code>Events</code> core class
	 * 
	 * @return the events core class
	 * @see Events
	 */
	public Events getEvents() {
		return events;
	}
	
	/**
	 * If a request by the specified user is present, it returns
	 * the instance of this found <code>Request</code><br>
	 * Otherwise it constructs a new <code>Request</code> and caches
	 * it into the list
	 * 
	 * @param user - The user to search for
	 * @return the user's request instance
	 */
	public Request getOrAddRequestBy(User user) {
		// Each user holds at most one request; an existing one is reused instead of adding a
		// duplicate.
		Request request = findRequestBy(user);
		if(request != null)
			return request;
		request = new Request(user, this);
		this.requests.add(request);
		return request;
	}
	
	/**
	 * Fetches the inventory item constants of this plugin
	 * 
	 * @return the item constants
	 */
	public ItemConstants getItemConstants() {
		return itemConstants;
	}

	/**
	 * Searches for a request by the specified user<br>
	 * It is not guaranteed to return a result (If no result was 
	 * found, <code>null</code> gets returned!)
	 * 
	 * @param user - The user to search for
	 * @return the user's request instance or <code>null</code> if no request was found
	 */
	public Request findRequestBy(User user) {
		return requests
				.stream()
				.filter(e -> e.getRequester().equals(user))
				.findFirst()
				.orElse(null);
	}

	/**
	 * This method clears all the cache in this class where specified user is present<br>
	 * Everything arrived here is in some way a cache, for example: close a conversation.<br>
	 * It automatically logs out the player.<br>
	 * The "realGc" argument is passed on to the logout and decides whether the user
	 * is also removed from the cached users.
	 * 
	 * @param user - The user to search for
	 * @param realGc - Whether the user is removed from the cache as well
	 * @return the result code of the logout
	 */
	public int gc(User user, boolean realGc) {
		// request
		Request request = findRequestBy(user);
		// The request is removed before the conversation is handled.
		if(request != null)
			requests.remove(request);
		// conversations
		ConversationSearchResult result = getConversationOf(user); 
		// A listener only stops listening; a staff member or requestor ends the whole conversation
		// for everyone.
		if(result != null) {
			Conversation	c = result.getConversation();
			if(result.isListening())
				stopListening(user, c);
			else endConversation(c);
		}
		// logger
		EnumConstants.LoginStatus previousState = loginManager.getStatus(user);
		int r;
		if((r = loginManager.logout(user, realGc)) == LoginManager.SUCCESS) {
			if(previousState != EnumConstants.LoginStatus.HIDDEN_LOGGED_IN)
				loginManager.getExcept(EnumConstants.LoginStatus.LOGGED_OUT).forEach(s -> s.sendMessage(messages.otherLogout(user.getName())));
			user.sendMessage(messages.successfullyLoggedOut());
		}
		// Without realGc the user stays in the cache, so findUser still resolves them afterwards.
		if(realGc)
			this.users.remove(user);
		return r;
	}
	
	/**
	 * Fetches the command <code>/support</code> class instance
	 * @return the command's executor and tab completer
	 * @see CommandSupport
	 */
	public CommandSupport getCommandSupport() {
		return commandSupport;
	}

	/**
	 * Fetches the command <code>/requests</code> class instance
	 * @return the command's executor and tab completer
	 * @see CommandRequests
	 */
	public CommandRequests getCommandRequests() {
		return commandRequests;
	}
	
	/**
	 * Fetches the command <code>/supportleave</code> class instance
	 * @return the command's executor and tab completer
	 * @see CommandSupportleave
	 */
	public CommandSupportleave getCommandSupportleave() {
		return commandSupportleave;
	}
	
	/**
	 * Fetches the command <code>/end</code> class instance
	 * @return the command's executor and tab completer
	 * @see CommandEnd
	 */
	public CommandEnd getCommandEnd() {
		return commandEnd;
	}
	
	/**
	 * Fetches the command <code>/login</code> class instance
	 * @return the command's executor and tab completer
	 * @see CommandLogin
	 */
	public CommandLogin getCommandLogin() {
		return commandLogin;
	}

	/**
	 * Fetches the command <code>/logout</code> class instance
	 * @return the command's executor and tab completer
	 * @see CommandLogout
	 */
	public CommandLogout getCommandLogout() {
		return commandLogout;
	}
	
	/**
	 * Fetches the command <code>/leaveconversation</code> class instance
	 * @return the command's executor and tab completer
	 * @see CommandLeaveconversation
	 */
	public CommandLeaveconversation getCommandLeaveconversation() {
		return commandLeaveconversation;
	}
	
	/**
	 * Fetches the command <code>/loginlist</code> class instance
	 * @return the command's executor and tab completer
	 * @see CommandLoginlist
	 */
	public CommandLoginlist getCommandLoginlist() {
		return commandLoginlist;
	}
	
	/**
	 * Fetches the command <code>/supportchat</code> class instance
	 * @return the command's executor and tab completer
	 * @see CommandSupportchat
	 */
	public CommandSupportchat getCommandSupportchat() {
		return commandSupportchat;
	}
	
	/**
	 * Prints the specified string array as dynamic boxed text<br>
	 * ASCII only
	 * 
	 * @param space - The empty char 
	 * @param content - The content
	 */
	private void printDynamicASCIIBox(char space, String... content) {
		int m = Arrays.stream(content).map(SupportChat::len).max(Integer::compare).get();
		impl.log(Level.INFO, "+=" + repeat('=', m) + "=+");
		for(int i = 0; i < content.length; i++) 
			impl.log(Level.INFO, "|" + space + content[i] + repeat(space, m - len(content[i])) + space + "|");
		impl.log(Level.INFO, "+=" + repeat('=', m) + "=+");
	}
	
	/**
	 * Repeats the specified character count by count.<br>
	 * Example: "`" repeated by 2 will be "``"
	 * 
	 * @param input - The original character
	 * @param count - How often has it to be repeated?
	 * @return the repeated output
	 */
	private static String repeat(char input, int count) {
		StringBuffer buf = new StringBuffer();
		// A count of zero or less yields an empty string.
		for(int i = 0; i < count; i++)
			buf.append(input);
		return buf.toString();
	}
	
	/**
	 * Fetches the <b>visible</b> length of the specified string
	 * 
	 * @param s - The string
	 * @return the length of the string without the color or formatting identifiers
	 */
	private static int len(String s) {
		// The section sign starts a formatting code
		return (int) (s.length() -
				2L * s.chars().filter(c -> c == '\u00A7').count());
	}
	
	/**
	 * Logs the specified message at debug level
	 * 
	 * @param message - The debug message
	 */
	public void debug(String message) {
		impl.log(Bootstrap.DEBUG, message);
	}
}
