/*
 * Swaps in its own reader whenever HTML is loaded, so that applet and div start tags are handled
 * as block elements. Before the reader is made, a URL stream description becomes the document
 * base, so relative references in the page resolve against where the page was loaded from.
 */
package de.lorlerex.htmlRenderer;

import java.net.URL;

import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class ExtendedHtmlDocument extends HTMLDocument {

    private static final long serialVersionUID = 1L;

    public ExtendedHtmlDocument(final StyleSheet styles) {
        super(styles);
    }

    /**
     * We redefine the HTMLReader to handle the applet and div elements.
     */
    @Override
    public HTMLEditorKit.ParserCallback getReader(final int pos) {
        final Object desc = getProperty(Document.StreamDescriptionProperty);
        if (desc instanceof URL) {
            setBase((URL) desc);
        }
        return new ExtendedHtmlReader(this, pos);
    }

    /**
     * Reader that treats applet and div tags as block elements.
     */
    public static class ExtendedHtmlReader extends
            HTMLDocument.HTMLReader {
        final ExtendedHtmlDocument owner;

        public ExtendedHtmlReader(final ExtendedHtmlDocument document, final int offset) {
            // HTMLReader is an inner class of HTMLDocument, so the outer instance must be named to
            // call its constructor.
            document.super(offset);
            owner = document;
        }

        @Override
        public void handleStartTag(final HTML.Tag t,
                                   final MutableAttributeSet a, final int pos) {
            if (t.toString().equals("applet")) {
                // Registering before the superclass call means this very tag is already processed
                // by the block action.
                registerTag(t, new HTMLDocument.HTMLReader.BlockAction());
            }
            if (t.toString().equals("div")) {
                registerTag(t, new HTMLDocument.HTMLReader.BlockAction());
            }
            super.handleStartTag(t, a, pos);
        }

    }
}
