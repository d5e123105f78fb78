/* Stand-in for the framework's DefaultRowTag (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. */
package net.opentrends.openframe.services.web.vlh.tag;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Fila d'una taula; el bean de la fila és l'atribut de pàgina beanName.
 */
public class DefaultRowTag extends TagSupport {

    private static final long serialVersionUID = 1L;

    private String beanName;

    public String getBeanName() {
        return beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }
}
