/*
 * Reads text as logical lines, joining each physical line that starts with whitespace onto the
 * line before it. readLine reads one line ahead and keeps it in pendingLine, so a logical line
 * ends only once the next line has been read. Only readNonEmptyLine updates lineCount.
 */
package fr.pcsoft.wdjava.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class CountingLineReader extends BufferedReader {
	/**
	 * The line already read from the stream that starts the next logical line, or null when none
	 * is held.
	 */
	private String pendingLine;
	private int lineCount;
	/**
	 * It is set to true here and never changed, so only the first character of a continuation line
	 * is dropped.
	 */
	private boolean keepIndentation;

	public CountingLineReader(final Reader reader) {
		super(reader);
		this.pendingLine = null;
		this.keepIndentation = true;
		this.lineCount = 0;
	}

	public final int getLineCount() {
		return this.lineCount;
	}

	/**
	 * Empty logical lines are skipped but still counted. At end of stream the result is null and
	 * the count is unchanged.
	 */
	protected String readNonEmptyLine() throws IOException {
		String line;
		do {
			line = this.readLine();
			if (line != null) {
				++this.lineCount;
			}
			if (line == null) {
				break;
			}
		} while (line.length() == 0);
		return line;
	}

	// Lines starting with whitespace continue the previous line and are appended to it.
	@Override
	public String readLine() throws IOException {
		String line;
		if (this.pendingLine == null) {
			line = super.readLine();
		}
		else {
			line = this.pendingLine;
		}
		if (line != null) {
			this.pendingLine = null;
			final StringBuilder sb = new StringBuilder(line);
			do {
				final String next = super.readLine();
				if (next == null) {
					return sb.toString();
				}
				if (next.length() <= 0 || !Character.isWhitespace(next.charAt(0))) {
					this.pendingLine = next;
					return sb.toString();
				}
				int start = 1;
				if (!this.keepIndentation) {
					while (start < next.length() && Character.isWhitespace(next.charAt(start))) {
						start++;
					}
				}
				sb.append(next.substring(start));
			}
			while (true);
		}
		return null;
	}
}
