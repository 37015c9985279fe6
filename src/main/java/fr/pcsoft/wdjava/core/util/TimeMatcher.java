/*
 * Base class for date tests built from a pattern string. Two matchers are equal when their
 * patterns are equal, even if their subclasses differ.
 */
package fr.pcsoft.wdjava.core.util;

abstract class TimeMatcher {
	protected String pattern;

	public TimeMatcher(final String pattern) {
		super();
		this.pattern = pattern;
	}

	public abstract boolean matches(final CompactDate date);

	@Override
	public boolean equals(final Object o) {
		if (o instanceof TimeMatcher) {
			return ((TimeMatcher) o).pattern.equals(this.pattern);
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return this.pattern.hashCode();
	}
}
