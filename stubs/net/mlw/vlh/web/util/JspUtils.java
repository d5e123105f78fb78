/* Stand-in for the value list handler's JspUtils (net.mlw.vlh), which no registry serves; the real jar replaces it in an application. */
package net.mlw.vlh.web.util;

import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class JspUtils {

    /**
     * @return el tag més proper d'aquesta classe que conté el tag donat, o null
     */
    public static Tag getParent(Tag tag, Class klass) {
        return TagSupport.findAncestorWithClass(tag, klass);
    }
}
