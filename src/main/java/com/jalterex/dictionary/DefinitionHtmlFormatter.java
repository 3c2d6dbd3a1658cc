/*
 * Turns a one-line definition into a small HTML block. It inserts line breaks before the first
 * sense number, double dashes, underscores and the separator character, and swaps double quotes
 * for single ones. It then wraps the word in a <k> heading inside a div.
 */
package com.jalterex.dictionary;

/**
 * Formats one-lined definition text into HTML
 */
public final class DefinitionHtmlFormatter {

    public static String formatDefinition(String word, String defText){

        String msgText = defText;
        msgText = DictUtils.replaceAllText ( msgText, ". 1 ", ".<br/><strong>1</strong> ");
        if (msgText.indexOf("--") >= 0) msgText = DictUtils.replaceAllText ( msgText, "--", "<br/>--");
        if (msgText.indexOf(" _") >= 0) msgText = DictUtils.replaceAllText ( msgText, " _", "<br/> _");
        if (msgText.indexOf("\"") >= 0) msgText = DictUtils.replaceAllText ( msgText, "\"", "'");
        if (msgText.indexOf(" \u318d ") >= 0) msgText = DictUtils.replaceAllText ( msgText, " \u318d ", "<br/>");

        String html = "" + "<div>";
        // If the text already starts with the word, that prefix is cut so the word appears once:
        // word "run" with "run: to move" gives <k>run</k><br/>: to move. Text that already starts
        // with <k> is kept as it is.
        if (msgText != null && msgText.startsWith(word))
            html += "<k>" + word + "</k><br/>" + msgText.substring(word.length());
        else if (msgText != null && msgText.startsWith("<k>"))
            html += msgText;
        else
            html += "<k>" + word + "</k><br/>" + msgText;
        html += "</div>";

        return html;
    }
}
