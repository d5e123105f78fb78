/* Stand-in for the framework's ValueListSpaceTag (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. */
package net.opentrends.openframe.services.web.vlh.tag;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.mlw.vlh.web.tag.TableInfo;

/**
 * Espai d'una llista: deixa la llista (atribut de petició value) i la informació de la taula als
 * tags que conté.
 */
public class ValueListSpaceTag extends TagSupport {

    private static final long serialVersionUID = 1L;

    protected TableInfo tableInfo = new TableInfo();
    protected String valueListName;

    public TableInfo getTableInfo() {
        return tableInfo;
    }

    public void setValue(String valueListName) {
        this.valueListName = valueListName;
    }

    /**
     * Afegeix als paràmetres de la taula els paràmetres de la petició anomenats (separats per
     * comes, o * per a tots), com a String[].
     */
    public void setIncludeParameters(String includeParameters) {
        List noms = Arrays.asList(includeParameters.split("\\s*,\\s*"));
        ServletRequest request = pageContext.getRequest();
        for (Enumeration parametres = request.getParameterNames(); parametres.hasMoreElements();) {
            String nom = (String) parametres.nextElement();
            if (noms.contains("*") || noms.contains(nom)) {
                tableInfo.getParameters().put(nom, request.getParameterValues(nom));
            }
        }
    }

    public int doStartTag() throws JspException {
        pageContext.setAttribute("valueList", pageContext.getRequest().getAttribute(valueListName));
        pageContext.setAttribute("tableInfo", tableInfo);
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
}
