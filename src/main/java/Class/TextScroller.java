/*
 * Lays out text for a scrolling box: setSize derives the usable area, setText word-wraps text to
 * that width and measures its height, and the scroll methods move a pixel offset clamped to that
 * height. setSize must run before setText, since wrapping uses viewWidth.
 */
package Class;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextScroller {
	private int scrollBarWidth = 4;
	private int borderSize = 1;
	public Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	private int padding = 1;
	int lineGap = 2;
	int viewWidth = 0;
	int viewHeight = 0;
	int scrollOffset = 0;
	int contentHeight = 0;
	String lines[] = null;

	public final void setSize(int width, int height) {
		// Takes borders, padding and the scrollbar off: 240 by 100 gives 232 by 96.
		viewWidth = width - 2 * borderSize - 2 * padding - scrollBarWidth;
		viewHeight = height - 2 * borderSize - 2 * padding;
	}

	public final void setText(String text) {
		lines = wrapText(text, font, viewWidth);
		// Each line takes the font height plus lineGap; empty text yields no lines and a height of
		// 0.
		contentHeight = lines.length * (font.getHeight() + lineGap);
	}

	public final void scrollDown() {
		scrollBy(25);
	}

	public final void scrollUp() {
		scrollBy(-25);
	}

	private void scrollBy(int by) {
		scrollOffset = scrollOffset + by;
		if (scrollOffset < 0) {
			scrollOffset = 0;
		} else if (scrollOffset > contentHeight - viewHeight) {
			scrollOffset = Math.max(0, contentHeight - viewHeight);
		}
	}

	public static String[] wrapText(String text, Font font, int width) {
		// A '!' right after a space forces a line break after the preceding word and is dropped:
		// "one two !three" wraps to "one two" and "three".
		String newline = "!";
		Vector lines = new Vector();
		StringBuffer currentLine = new StringBuffer();
		int startIndex = 0;
		String nextChar = "";
		int nextSpace;
		if ((nextSpace = text.indexOf(' ')) == -1) {
			nextSpace = text.length();
		}
		int currentLineLen = 0;
		int spaceLen = 0;
		spaceLen = font.stringWidth(" ");
		while (nextSpace != -1) {
			String word = text.substring(startIndex, nextSpace);
			nextChar = "";
			// The marker is checked only when the space lies more than three characters before the
			// end, so a '!' among the last two characters stays in the word text.
			if (nextSpace < text.length() - 3) {
				nextChar = text.substring(nextSpace + 1, nextSpace + 2);
			}
			nextChar.trim();
			int wordLen = font.stringWidth(word);
			currentLineLen += wordLen;
			if (currentLine.length() > 0) {
				currentLineLen += spaceLen;
			}
			// A word that alone exceeds the width still gets its own line, because the overflow
			// test needs a non-empty current line.
			if (currentLine.length() > 0 && currentLineLen > width
					|| newline.equalsIgnoreCase(nextChar)) {
				if (newline.equalsIgnoreCase(nextChar)) {
					currentLine.append(word);
				}
				lines.addElement(currentLine.toString());
				currentLine.setLength(0);
				if (!(newline.equalsIgnoreCase(nextChar))) {
					currentLine.append(word);
				}
				currentLineLen = wordLen;
			} else {
				if (currentLine.length() > 0) {
					currentLine.append(' ');
				}
				currentLine.append(word);
			}
			// nextSpace equal to the length marks the last word, which has already been placed
			// above.
			if (nextSpace == text.length()) {
				break;
			}
			if (newline.equalsIgnoreCase(nextChar)) {
				startIndex = nextSpace + 2;
			} else {
				startIndex = nextSpace + 1;
			}
			if ((nextSpace = text.indexOf(' ', startIndex)) == -1) {
				nextSpace = text.length();
			}
		}
		if (currentLine.length() > 0) {
			lines.addElement(currentLine.toString());
		}
		String result[] = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
