/*
 * Builds views for an HTML document, turning applet elements into live embedded components and
 * leaving every other element, apart from div elements carrying a code attribute, to the standard
 * HTML factory. Applet views read code, codebase, width and height from the element's attributes
 * and hand them to AppletViewer. Any exception while doing so yields a red error label instead.
 */
package de.lorlerex.htmlRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import de.lorlerex.viewer.applet.AppletViewer;

public class ExtendedHtmlFactory extends HTMLEditorKit.HTMLFactory implements ViewFactory {

    @Override
    public View create(final Element elem) {

        if (elem.getName().equals("applet")) {
            // ComponentView calls createComponent when it needs the component and embeds the
            // result in the text flow.
            return new ComponentView(elem) {
                @Override
                protected Component createComponent() {
                    try {
                        final String code = (String) this.getElement().getAttributes()
                                .getAttribute(HTML.Attribute.CODE);
                        final String codebase = (String) this.getElement().getAttributes()
                                .getAttribute(HTML.Attribute.CODEBASE);

                        // get the width and the height
                        final String width = (String) this.getElement()
                                .getAttributes()
                                .getAttribute(HTML.Attribute.WIDTH);
                        final String height = (String) this.getElement()
                                .getAttributes()
                                .getAttribute(HTML.Attribute.HEIGHT);
                        // The viewer loads and starts the applet inside its constructor, so any
                        // failure surfaces here and is caught below; width="300" height="200"
                        // gives a 300 by 200 panel.
                        return new AppletViewer(
                                Integer.parseInt(width),
                                Integer.parseInt(height),
                                code,
                                codebase,
                                null);
                    }
                    // a missing or percentage size, a bad codebase or an applet that can't be
                    // loaded shows the error label
                    catch (final Exception e) {
                        e.printStackTrace();
                    }
                    // Reached only after an exception, since the try block returns on success.
                    return new JLabel(
                            "<font color='red'>Error loading the Applet Viewer" +
                                    "</font>");
                }

            };
        }

        // only a div that names code becomes a component; any other div is laid out with its text
        else if (elem.getName().equals("div") && elem.getAttributes().isDefined(HTML.Attribute.CODE)) {
            return new ComponentView(elem) {
                @Override
                protected Component createComponent() {
                    // The component returned is a plain empty JPanel.
                    final JPanel newView = new JPanel();

                    final Object code = this.getElement().getAttributes()
                            .getAttribute(HTML.Attribute.CODE);
                    final StringBuffer customCode = new StringBuffer("test  ");
                    customCode.append(code);

                    return newView;
                }
            };
        }
        // Every other element, including a div without a code attribute, gets the default HTML
        // view.
        return super.create(elem);
    }
}
