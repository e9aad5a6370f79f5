/*
 * Loads the html32 DTD into this parser and then redefines applet and div with the content model
 * and attributes of div, so an applet is parsed like a div block whose start and end tags may be
 * omitted.
 */
package de.lorlerex.htmlRenderer;

import java.io.IOException;

import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Element;
import javax.swing.text.html.parser.ParserDelegator;

public class ExtendedParserDelegator extends ParserDelegator{

	private static final long serialVersionUID = 1L;

	public ExtendedParserDelegator() {
		if (dtd == null) {

			try {
				this.dtd = DTD.getDTD(dtdName);
				this.dtd = this.createDTD(this.dtd, dtdName);
			}
			catch (final IOException e) {
				e.printStackTrace();
			}
		}

		// The div element is read before either redefinition, so both definitions copy the
		// original div.
		final Element divElement = this.dtd.getElement("div");

		// Define applet and div with the content model of div
		this.dtd.defineElement("applet", divElement.getType(), true, true,
				divElement.getContent(), null, null, divElement.getAttributes());

		this.dtd.defineElement("div", divElement.getType(), true, true,
				divElement.getContent(), null, null, divElement.getAttributes());

	}

	/**
	 * Select the name of the DTD to use
	 */
	private static final String dtdName = "html32";

	DTD dtd;

}
