/* Stand-in for the framework's ConfigurationTag (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. */
package net.opentrends.openframe.services.web.struts.taglib.configuration;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.opentrends.openframe.services.i18n.I18nService;
import net.opentrends.openframe.services.web.spring.util.WebApplicationContextUtils;

/**
 * Tag de configuració de la pàgina.
 */
public class ConfigurationTag extends TagSupport {

    private static final long serialVersionUID = 1L;

    public int doStartTag() throws JspException {
        return EVAL_BODY_INCLUDE;
    }

    /**
     * @return el bean i18nService del context de l'aplicació web
     */
    public I18nService getI18nService() {
        return (I18nService) WebApplicationContextUtils.getWebApplicationContext(pageContext.getServletContext()).getBean("i18nService");
    }
}
