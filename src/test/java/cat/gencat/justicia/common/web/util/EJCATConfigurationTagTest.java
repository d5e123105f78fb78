/*
 * Renders text fields and then EJCATConfigurationTag into one mock page, and asserts on everything
 * written to the response. setUp puts an i18nService bean, backed by the missatges bundle, into
 * the servlet context's root web application context. The text fields and the configuration tag
 * share the same pageContext, so they share one request and one response. The fields must start
 * before the configuration tag runs, because TextFieldTag records itself in a request attribute
 * only in doStartTag.
 */
package cat.gencat.justicia.common.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.opentrends.openframe.services.i18n.I18nService;
import net.opentrends.openframe.services.web.taglib.TextFieldTag;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class EJCATConfigurationTagTest {

    private final MockServletContext servletContext = new MockServletContext();
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    private MockPageContext pageContext;

    @Before
    public void setUp() {
        ResourceBundleMessageSource missatges = new ResourceBundleMessageSource();
        missatges.setBasename("cat/gencat/justicia/common/missatges");
        I18nService i18nService = new I18nService();
        i18nService.setMessageSource(missatges);
        StaticWebApplicationContext context = new StaticWebApplicationContext();
        context.getBeanFactory().registerSingleton("i18nService", i18nService);
        // Spring's WebApplicationContextUtils.getWebApplicationContext finds the context through
        // this attribute.
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
        pageContext = new MockPageContext(servletContext, new MockHttpServletRequest(servletContext), response);
    }

    /**
     * Only doStartTag runs, which is enough to register the field in the request.
     */
    private void campDeText(String styleId) throws Exception {
        TextFieldTag camp = new TextFieldTag();
        camp.setPageContext(pageContext);
        camp.setProperty("naixement");
        camp.setValue("");
        camp.setStyleId(styleId);
        camp.doStartTag();
    }

    private String pagina() throws Exception {
        EJCATConfigurationTag tag = new EJCATConfigurationTag();
        tag.setPageContext(pageContext);
        tag.doStartTag();
        // Returns the whole response body, including anything the text fields wrote.
        return response.getContentAsString();
    }

    @Test
    public void escriuLEscriptUnCopAmbElsTextosDAlerta() throws Exception {
        campDeText("nom");
        campDeText("birthdateFieldTag1");
        campDeText("birthdateFieldTag2");

        String pagina = pagina();

        // Splitting on the function name gives one more piece than there are occurrences, so
        // length - 1 counts them. One definition for two date fields means the script is written
        // once. The page is the assertion message, so a failure shows it.
        assertEquals(pagina, 1, pagina.split("function validateBirthdate").length - 1);
        // These alert texts must match the missatges bundle exactly.
        assertTrue(pagina, pagina.contains("confirm(\"La data és de fa més de 100 anys. Voleu continuar?\")"));
        assertTrue(pagina, pagina.contains("confirm(\"La data és posterior a avui. Voleu continuar?\")"));
    }

    @Test
    public void senseCampDeDataNoEscriuRes() throws Exception {
        campDeText("nom");
        // With only the nom field registered, no script element may appear anywhere in the
        // response.
        assertEquals(-1, pagina().indexOf("<script"));
    }
}
