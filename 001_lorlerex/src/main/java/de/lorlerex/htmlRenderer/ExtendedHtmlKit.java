package de.lorlerex.htmlRenderer;

import javax.swing.text.Document;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class ExtendedHtmlKit extends HTMLEditorKit {

	private static final long serialVersionUID = 1L;

	/**
	 * Fetch a document that is used for this kind of editor kit
	 * 
	 * @return the document
	 */
	@Override
	public Document createDefaultDocument() {
		final StyleSheet defStyles = this.getStyleSheet();
		final ExtendedHtmlDocument doc = new ExtendedHtmlDocument(defStyles);
		// The document has to use this kit's parser, or the redefined applet and div elements are
		// not recognised while loading.
		doc.setParser(this.getParser());
		// A non-negative priority loads the page in the background, and the document is updated
		// every 100 tokens.
		doc.setAsynchronousLoadPriority(2);
		doc.setTokenThreshold(100);
		return doc;
	}

	@Override
	protected Parser getParser() {
		// The parser is created on first use and reused by later calls on this kit.
		if (this.parser == null) {
			this.parser = new ExtendedParserDelegator();
		}
		return this.parser;
	}

	/**
	 * Fetch a factory that is suitable for producing View of any models that
	 * are produced by this kind of EditorKit.
	 */
	@Override
	public ViewFactory getViewFactory() {
		return new ExtendedHtmlFactory();
	}

	HTMLEditorKit.Parser parser;

}
