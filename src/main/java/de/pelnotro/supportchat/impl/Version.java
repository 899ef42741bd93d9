package de.pelnotro.supportchat.impl;

import java.util.Objects;

/**
 * Represents a version of an API.
 * Default implementations exist for environment and normal versions:
 * 
 * <ul>
 *   <li>{@link StandardVersion} - Default format used for plugings with version ids such as <code>[B].[U].[P]</code></li>
 *   <li>{@link EnvironmentVersion} - Default format used for server software implementations such as <code>[name]-[B]w[U].[P]</code></li>
 * </ul>
 */
public abstract class Version implements Comparable<Version> {
	
	/**
	 * The current version state
	 */
	public static final Version CURRENT_PATCH = new StandardVersion("7.0.0");
	
	/**
	 * Base implementation of {@link Version}.
	 * Represents a version with 3 versioning parts as mainly used by plugins.
	 * Format: <code>[B].[U].[P]</code>
	 */
	public static class StandardVersion extends Version {
		
		/**
		 * Clearing the sign bit keeps every stored part at zero or above, so a negative input such
		 * as -1 becomes 2147483647.
		 */
		private static final int MASK = 0x7fffffff;
		
		public static final String DEFAULT_SEPARATOR = ".";
		
		private int big, update, patch;
		
		/**
		 * @param big the version primary release id
		 * @param update the version secondary release id
		 * @param patch the version patch id
		 */
		public StandardVersion(int big, int update, int patch) {
			// Shared by both constructors so that parsed and direct values are masked the same
			// way.
			construct(big, update, patch);
		}
		
		/**
		 * Parses a {@link String} version id using the principle mentioned past
		 * @param version the given version id
		 * @param separator the regex-valid version separator (used in {@link String#split(String)})
		 */
		public StandardVersion(String version, String separator) {
			String[] split = Objects.requireNonNull(version, "version").split(Objects.requireNonNull(separator, "separator"));
			if(split.length < 3) {
				throw new IllegalArgumentException("the version string must consist of 3 parts, got " + split.length);
			}
			
			try {
				// A part such as "x" or "99999999999" makes parseInt fail, and that failure is
				// rethrown as an IllegalArgumentException.
				construct(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
			} catch(NumberFormatException e) {
				throw new IllegalArgumentException("invalid version string format");
			}
		}
		
		/**
		 * Parses a {@link String} using the US-separator (<code>.</code> Dot)
		 * @param version the given version id
		 */
		public StandardVersion(String version) {
			// The dot is escaped because split takes a regex, in which a bare "." matches any
			// character.
			this(version, "\\.");
		}
		
		private void construct(int big, int update, int patch) {
			this.big = big & MASK;
			this.update = update & MASK;
			this.patch = patch & MASK;
		}
		
		/**
		 * @return the version primary release id
		 */
		public int getBig() {
			return big;
		}
		
		/**
		 * @return the version secondary release id
		 */
		public int getUpdate() {
			return update;
		}
		
		/**
		 * @return the version patch id
		 */
		public int getPatch() {
			return patch;
		}
		
		@Override
		public int compareTo(Version o) {
			if(o == this) {
				return 0;
			} else if(!(o instanceof StandardVersion)) {
				// A version of another kind never compares as equal, and this yields -2 from both
				// sides, so the sign rule of Comparable does not hold across kinds.
				return -2;
			}
			StandardVersion other = (StandardVersion) o;
			// Masked parts are never negative, so each difference stays inside the int range and
			// keeps its sign.
			return Version.compareDiffs3(big - other.big, update - other.update, patch - other.patch);
		}
		
		/**
		 * @param separator the separator to use
		 * @return the version in a string format.
		 */
		public String toString(String separator) {
			return big + separator + update + separator + patch;
		}
		
		@Override
		public String toString() {
			return toString(DEFAULT_SEPARATOR);
		}
		
	}
	
	/**
	 * Basic implementation of {@link Version}
	 * Represents the version implementation of server environmental software
	 */
	public static class EnvironmentVersion extends Version {
		
		private String name;
		private int year, weekOfYear, patch;
		
		/**
		 * @param name the server software's name
		 * @param year the current year
		 * @param weekOfYear the current week of the year
		 * @param patch the current patch id
		 */
		public EnvironmentVersion(String name, int year, int weekOfYear, int patch) {
			this.name = Objects.requireNonNull(name, "name");
			
			// Uses the same sign-bit mask as StandardVersion, so all three numbers are zero or
			// above.
			this.year = year & StandardVersion.MASK;
			this.weekOfYear = weekOfYear & StandardVersion.MASK;
			this.patch = patch & StandardVersion.MASK;
		}
		
		/**
		 * @return the server software's name that produced the version id
		 */
		public String getName() {
			return name;
		}
		
		/**
		 * @return the year of the release
		 */
		public int getYear() {
			return year;
		}
		
		/**
		 * @return the week off the year this patch was released in
		 */
		public int getWeekOfYear() {
			return weekOfYear;
		}
		
		/**
		 * @return the patch id
		 */
		public int getPatch() {
			return patch;
		}
		
		@Override
		public int compareTo(Version o) {
			if(o == this) {
				return 0;
			} else if(!(o instanceof EnvironmentVersion)) {
				return -2;
			}
			EnvironmentVersion other = (EnvironmentVersion) o;
			return Version.compareDiffs3(year - other.year, weekOfYear - other.weekOfYear, patch - other.patch);
		}
		
		/**
		 * @see #toString(boolean)
		 */
		@Override
		public String toString() {
			return toString(false);
		}
		
		/**
		 * Generates a string representation of the version id
		 * @param showPatchIfZero {@code true}, the version id representation will show the last part (aka. the patch id) even if it is {@code 0}
		 * @return the generated string
		 */
		public String toString(boolean showPatchIfZero) {
			// A zero patch is left out unless requested, for example "name-2020w5" instead of
			// "name-2020w5.0".
			return name + "-" + year + "w" + weekOfYear + (showPatchIfZero || (patch != 0) ? "." + patch : "");
		}
		
	}
	
	/**
	 * Compares the parts in order of priority: the first nonzero difference decides the result,
	 * and the answer is always -1, 0 or 1.
	 */
	private static int compareDiffs3(int bigDiff, int updateDiff, int patchDiff) {
		int compare = Integer.signum(bigDiff);
		if(compare != 0) {
			return compare;
		}
		compare = Integer.signum(updateDiff);
		if(compare != 0) {
			return compare;
		}
		return Integer.signum(patchDiff);
	}
	
	@Override
	public abstract int compareTo(Version o);
	
	@Override
	public abstract String toString();
	
}
