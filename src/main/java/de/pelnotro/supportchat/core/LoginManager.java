package de.pelnotro.supportchat.core;

import de.pelnotro.supportchat.EnumConstants.LoginStatus;
import de.pelnotro.supportchat.EnumConstants.Permissions;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Manages logins of all currently connected users.
 */
public class LoginManager {
	
	/**
	 * Result codes are compared by value, and SUCCESS is the only non-failure. Callers check for
	 * SUCCESS, not for any particular order.
	 */
	public static final int SUCCESS = 5;
	public static final int FAILED_PERMISSION = 4;
	public static final int FAILED_PERMISSION_FURTHER = 3;
	public static final int FAILED_ALREADY_PRESENT = 2;
	public static final int FAILED_NOT_PRESENT = 1;

	private Map<User, LoginStatus> logins;
	private static final boolean DIRECTION_LOGOUT = true, DIRECTION_LOGIN = false;
	
	public LoginManager() {
		this.logins = new HashMap<>();
	}
	
	/**
	 * Wraps several methods from the default login mechanism into one. The visibility state needs to be specified manually.
	 * @param user The user to log in
	 * @param hidden If the login is hidden
	 * @return A result; see constants
	 */
	public int masterlogin(User user, boolean hidden) {
		int result = basicCheck(user, DIRECTION_LOGIN);
		if(result != SUCCESS)
			return result;
		this.logins.put(user, hidden ? LoginStatus.HIDDEN_LOGGED_IN : LoginStatus.LOGGED_IN);
		return SUCCESS;
	}
	
	/**
	 * Wraps several methods from the default login mechanism into one. The visibility state is picked by permissions check.
	 * @param user The user to log in
	 * @return A result; see constants
	 */
	public int maxlogin(User user) {
		int result = basicCheck(user, DIRECTION_LOGIN);
		if(result != SUCCESS)
			return result;
		// Unlike login, a missing hidden permission does not fail here; it just falls back to a
		// visible login.
		this.logins.put(user, user.hasPermission(Permissions.LOGIN_HIDDEN.asString()) ? LoginStatus.HIDDEN_LOGGED_IN : LoginStatus.LOGGED_IN);
		return SUCCESS;
	}
	
	/**
	 * Logins visibly or hidden.
	 * @param user The user to log in
	 * @param hidden If the login is hidden
	 * @return A result; see constants
	 */
	public int login(User user, boolean hidden) {
		int result = basicCheck(user, DIRECTION_LOGIN);
		if(result != SUCCESS)
			return result;
		// This runs after basicCheck, so an already present user gets FAILED_ALREADY_PRESENT
		// rather than FAILED_PERMISSION_FURTHER.
		if(hidden && !user.hasPermission(Permissions.LOGIN_HIDDEN.asString()))
			return FAILED_PERMISSION_FURTHER;
		this.logins.put(user, hidden ? LoginStatus.HIDDEN_LOGGED_IN : LoginStatus.LOGGED_IN);
		return SUCCESS;
	}
	
	/**
	 * Logs out the user.
	 * @param user The user to log out
	 * @param gc If the whole login data should be deleted
	 * @return A result; see constants
	 */
	public int logout(User user, boolean gc) {
		int result = basicCheck(user, DIRECTION_LOGOUT);
		if(result != SUCCESS)
			return result;
		// With gc the entry is removed, otherwise it stays as LOGGED_OUT and still appears in
		// getAll; getStatus reports LOGGED_OUT either way.
		if(gc)
			this.logins.remove(user);
		else
			this.logins.put(user, LoginStatus.LOGGED_OUT);
		return SUCCESS;
	}
	
	/**
	 * Gets the current login status of a user. If no information are given, {@link LoginStatus#LOGGED_OUT} will be returned.
	 * @param user The user to get the status from
	 * @return The login status
	 */
	public LoginStatus getStatus(User user) {
		return this.logins.getOrDefault(user, LoginStatus.LOGGED_OUT);
	}

	/**
	 * Gets every user saved in login data.
	 * @return All saved users
	 */
	public Set<User> getAll() {
		// This is the live key view of the map, so it reflects later logins and logouts.
		return this.logins.keySet();
	}
	
	/**
	 * Gets every user with except to a condition.
	 * @param filterOut Condition
	 * @return All users except condition
	 */
	public Set<User> getExcept(LoginStatus filterOut) {
		return filterAndMap(e -> e.getValue() != filterOut);
	}
	
	/**
	 * Gets every user with exclusive a specific condition.
	 * @param filterIn Condition
	 * @return All users exclusive the condition
	 */
	public Set<User> getExclusive(LoginStatus filterIn) {
		return filterAndMap(e -> e.getValue() == filterIn);
	}
	
	/**
	 * This returns a new set, so later changes to logins do not show in it.
	 */
	private Set<User> filterAndMap(Predicate<Entry<User, LoginStatus>> filter) {
		return this.logins.entrySet().stream()
				.filter(filter)
				.map(Entry::getKey)
				.collect(Collectors.toSet());
	}
	
	private int basicCheck(User user, boolean direction) {
		// The staff permission is checked before presence, so a non-staff user always gets
		// FAILED_PERMISSION, even if they have a stored status.
		if(!user.hasPermission(Permissions.STAFF.asString()))
			return FAILED_PERMISSION;
		// With direction true (logout) success needs a status other than LOGGED_OUT, and with
		// false (login) it needs LOGGED_OUT. For example, logging in an already HIDDEN_LOGGED_IN
		// user gives FAILED_ALREADY_PRESENT.
		return (getStatus(user) != LoginStatus.LOGGED_OUT) == direction ? SUCCESS : (direction ? FAILED_NOT_PRESENT : FAILED_ALREADY_PRESENT);
	}
	
}
