/* Stand-in for the framework's DefaultColumnTag (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. */
package net.opentrends.openframe.services.web.vlh.tag;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.mlw.vlh.web.util.JspUtils;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * Columna d'una taula: escriu la cel·la amb la propietat del bean de la fila.
 */
public class DefaultColumnTag extends BodyTagSupport {

    private static final long serialVersionUID = 1L;

    private String property;
    private final Map<String, String> cellAttributes = new LinkedHashMap<String, String>();

    public void setProperty(String property) {
        this.property = property;
    }

    public void setCellAttribute(String name, String value) {
        cellAttributes.put(name, value);
    }

    public int doEndTag() throws JspException {
        StringBuilder cell = new StringBuilder("<td");
        for (Map.Entry<String, String> attribute : cellAttributes.entrySet()) {
            cell.append(' ').append(attribute.getKey()).append("=\"").append(StringEscapeUtils.escapeHtml(attribute.getValue())).append('"');
        }
        try {
            DefaultRowTag row = (DefaultRowTag) JspUtils.getParent(this, DefaultRowTag.class);
            cell.append('>').append(PropertyUtils.getProperty(pageContext.getAttribute(row.getBeanName()), property)).append("</td>");
            pageContext.getOut().print(cell);
        } catch (Exception e) {
            throw new JspException("<vlh:column> Error getting property : " + property + " from bean.", e);
        }
        cellAttributes.clear();
        return EVAL_PAGE;
    }
}
