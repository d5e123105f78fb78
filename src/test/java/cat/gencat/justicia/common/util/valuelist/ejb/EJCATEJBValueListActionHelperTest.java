/*
 * Drives the EJB search helper through successive requests on one HTTP session: a first search, a
 * second that restores the remembered paging and filters into the form's bean, an export request,
 * and a final cleanup. The helper finds a WebDataBinderFactory in the root Spring context reached
 * through the servlet context, so the session, the requests and that context must share the same
 * servlet context. The other tests check how arguments and remembered state combine when a search
 * starts.
 */
package cat.gencat.justicia.common.util.valuelist.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.adapter.AbstractValueListAdapter;
import net.mlw.vlh.web.mvc.ValueListHandlerHelper;
import net.opentrends.openframe.services.logging.LoggingService;
import net.opentrends.openframe.services.web.spring.bind.WebDataBinderFactory;
import net.opentrends.openframe.services.web.struts.SpringBindingActionForm;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

import cat.gencat.justicia.otj.web.lists.exception.EJBUtilsException;

public class EJCATEJBValueListActionHelperTest {

    private final ServeiProva servei = new ServeiProva();
    private final EJCATEJBValueListActionHelper helper = new EJCATEJBValueListActionHelper();
    private final EJCATEJBListAdapter adapter = new EJCATEJBListAdapter();
    private final MockServletContext servletContext = new MockServletContext();
    /**
     * Tied to the same servlet context so the helper can reach the Spring context from the
     * session.
     */
    private final MockHttpSession session = new MockHttpSession(servletContext);

    /**
     * Bean behind the form; the helper fills its ciutat property from the remembered filters.
     */
    public static class Filtre {
        private String ciutat;

        public String getCiutat() {
            return ciutat;
        }

        public void setCiutat(String ciutat) {
            this.ciutat = ciutat;
        }
    }

    @Before
    public void setUp() {
        StaticWebApplicationContext context = new StaticWebApplicationContext();
        // Registered under the name the helper looks up; without it, binding the remembered
        // filters could not happen.
        context.registerSingleton(EJCATEJBValueListActionHelper.WEB_DATA_BINDER_FACTORY, WebDataBinderFactory.class);
        context.refresh();
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
        adapter.setEjbService(servei);
        adapter.setPaginat(true);
        // Page size 3 with seven names, so page 2 holds names 4 to 6.
        adapter.setDefaultNumberPerPage(3);
        ValueListHandlerHelper valueListHelper = new ValueListHandlerHelper();
        valueListHelper.setAdapters(Collections.<String, AbstractValueListAdapter> singletonMap("ejbList", adapter));
        helper.setValueListHelper(valueListHelper);
        helper.setLogService(new LoggingService());
        helper.setTableId("T1");
        helper.setListAttributeName("llista");
        // Keeps the filters in the session, not just page and sorting.
        helper.setRememberFilters(true);
    }

    /**
     * Same name-value pairs as before, but the action code varies per request.
     */
    private MockHttpServletRequest peticio(String reqCode, String... parametres) {
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
        request.setSession(session);
        request.addParameter("reqCode", reqCode);
        for (int i = 0; i < parametres.length; i += 2) {
            request.addParameter(parametres[i], parametres[i + 1]);
        }
        return request;
    }

    @Test
    public void recordaPaginaOrdenacioIFiltres() {
        MockHttpServletRequest request = peticio("cerca", "pagingPage", "2", "sortColumn", "nom", "sortDirection", "asc", "ciutat", "Girona");
        helper.shearch(request, "cerca", new Object[] { "Girona" });

        // Arguments are the given Girona plus page 2, size 3, column nom and direction 1 for
        // ascending.
        assertEquals(Arrays.<Object> asList("Girona", 2, 3, "nom", 1), servei.arguments);
        assertEquals(Arrays.asList("Daniel", "Elena", "Ferran"), ((ValueList) request.getAttribute("llista")).getList());
        assertEquals("T1", request.getAttribute("reiniciCerca_"));

        request = peticio("cerca", "recordarPaginacio", "S");
        SpringBindingActionForm form = new SpringBindingActionForm();
        form.setTarget(new Filtre());
        request.setAttribute("actionForm", form);
        // No arguments are passed, so the remembered ones are reused, and the remembered ciutat is
        // bound onto the form bean.
        helper.shearch(request, "cerca", null);
        assertEquals(Arrays.<Object> asList("Girona", 2, 3, "nom", 1), servei.arguments);
        assertEquals("Girona", ((Filtre) form.getTarget()).getCiutat());

        request = peticio("cercaExport");
        helper.shearch(request, "cerca", null);
        // The export call asks for page 1 with a size of 7, the total reported earlier, so all
        // rows come back at once.
        assertEquals(Arrays.<Object> asList("Girona", 1, 7, "nom", 1), servei.arguments);
        assertEquals(7, ((ValueList) request.getAttribute("llista")).getList().size());
        Map dades = (Map) session.getAttribute("atributSessioDadesPaginacio");
        // The export leaves the remembered paging unchanged.
        assertEquals("[2,nom,1]", dades.get("T1").toString());

        // Cleanup removes only this table's entry from the shared map.
        helper.netejaDadesValueList(request);
        assertFalse(dades.containsKey("T1"));
    }

    @Test
    public void ambRecordarPaginacioIArgumentsSenseMemoriaCerca() {
        adapter.setDefaultSortColumn("nom");
        adapter.setDefaultSortDirection("asc");
        // Nothing is remembered yet, so the arguments given here are used despite
        // recordarPaginacio.
        helper.shearch(peticio("cerca", "recordarPaginacio", "S"), "cerca", new Object[] { "Lleida" });
        assertEquals("Lleida", servei.arguments.get(0));
    }

    @Test
    public void senseArgumentsNiMemoriaFalla() {
        try {
            // With only an empty argument and nothing remembered, the helper fails with
            // EJBUtilsException.
            helper.shearch(peticio("cerca"), "cerca", new Object[] { "" });
            fail();
        } catch (EJBUtilsException esperada) {
        }
    }
}
