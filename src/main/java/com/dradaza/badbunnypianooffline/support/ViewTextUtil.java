/*
 * Capitalizes the first character of every word, where a word starts the text or follows any
 * whitespace. Other characters are left as they are, and empty text gives an empty result.
 */
package com.dradaza.badbunnypianooffline.support;

public class ViewTextUtil {

    /** Starts each word, after a blank, with a capital: "my song" gives "My Song". */
    public static String capitalizeWords(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }
}
