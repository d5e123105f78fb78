/* Stand-in for the framework's TextFieldTag (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. */
package net.opentrends.openframe.services.web.taglib;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

import net.opentrends.openframe.services.web.taglib.util.TagUtil;

import org.apache.struts.taglib.html.TextTag;

/**
 * Camp de text de Struts que es registra a la petició en començar.
 */
public class TextFieldTag extends TextTag {

    private static final long serialVersionUID = 1L;

    public int doStartTag() throws JspException {
        List tags = (List) pageContext.getRequest().getAttribute(TagUtil.TAGS);
        if (tags == null) {
            tags = new ArrayList();
            pageContext.getRequest().setAttribute(TagUtil.TAGS, tags);
        }
        tags.add(this);
        return super.doStartTag();
    }
}
