/* Stand-in for the framework's TagUtil (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. */
package net.opentrends.openframe.services.web.taglib.util;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.PageContext;

public class TagUtil {

    /** Atribut de petició amb els tags registrats fins ara. */
    public static final String TAGS = TagUtil.class.getName() + ".tags";

    /**
     * @return els tags registrats d'aquesta classe a la petició fins ara, o null si no n'hi ha
     */
    public static List findTagsOfClass(PageContext pageContext, Class klass) {
        List trobats = new ArrayList();
        List tags = (List) pageContext.getRequest().getAttribute(TAGS);
        for (int i = 0; tags != null && i < tags.size(); i++) {
            if (klass.isInstance(tags.get(i))) {
                trobats.add(tags.get(i));
            }
        }
        return trobats.isEmpty() ? null : trobats;
    }
}
