/*
 * Drives EJCATValueListActionHelper.search with mock requests that share one HTTP session, so that
 * paging remembered by one request can be restored by the next. The first request mixes
 * parameters, a session value and a request value; later requests either ask to restore the
 * remembered page or to reset the search. Each test runs in a transaction that is rolled back
 * afterwards.
 */
package cat.gencat.justicia.common.util.valuelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.Map;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;
import net.mlw.vlh.adapter.AbstractValueListAdapter;
import net.mlw.vlh.web.mvc.ValueListHandlerHelper;
import net.opentrends.openframe.services.logging.LoggingService;

import org.apache.commons.beanutils.DynaBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class EJCATValueListActionHelperTest {

    private final EJCATValueListActionHelper helper = new EJCATValueListActionHelper();
    /**
     * One session for every request in a test, as for a single user.
     */
    private final MockHttpSession session = new MockHttpSession();

    @Before
    public void setUp() {
        BaseDades.sessionFactory().getCurrentSession().beginTransaction();
        EJCATSQLAdapter adapter = BaseDades.sqlAdapter();
        adapter.setDefaultNumberPerPage(2);
        ValueListHandlerHelper valueListHelper = new ValueListHandlerHelper();
        valueListHelper.setAdapters(Collections.<String, AbstractValueListAdapter> singletonMap("persones", adapter));
        helper.setValueListHelper(valueListHelper);
        helper.setLogService(new LoggingService());
        helper.setListName("persones");
        helper.setListAttributeName("llista");
        // T1 is the key under which paging is remembered and the suffix of the reiniciCerca_
        // parameter.
        helper.setTableId("T1");
    }

    @After
    public void tearDown() {
        BaseDades.sessionFactory().getCurrentSession().getTransaction().rollback();
    }

    /**
     * Takes name-value pairs in order; every request asks for the cerca action.
     */
    private MockHttpServletRequest peticio(String... parametres) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(session);
        request.addParameter("reqCode", "cerca");
        for (int i = 0; i < parametres.length; i += 2) {
            request.addParameter(parametres[i], parametres[i + 1]);
        }
        return request;
    }

    private ValueListInfo cerca(MockHttpServletRequest request) {
        helper.search(null, null, request, null);
        // After each search the helper exposes the table id in reiniciCerca_.
        assertEquals("T1", request.getAttribute("reiniciCerca_"));
        return ((ValueList) request.getAttribute("llista")).getValueListInfo();
    }

    @Test
    public void recordaLaPaginaIOblidaAmbElReinici() {
        // The blank nom, the form-identity field and the reiniciCerca_T1=N flag must all be left
        // out of the filters.
        MockHttpServletRequest request = peticio("pagingPage", "2", "sortColumn", "nom", "sortDirection", "asc",
                "nom", " ", "__Metadata-formIdent__", "f", "reiniciCerca_T1", "N");
        // Worked case: Girona people born from 1955 on are Carme, Daniel and Elena, so the total
        // is 3 and page 2 at two per page starts with Elena.
        helper.posaParametreSessio(request, "ciutat", "Girona");
        helper.posaParametreRequest(request, "desDe", "1955-01-01");

        ValueListInfo info = cerca(request);

        assertEquals(3, info.getTotalNumberOfEntries());
        assertEquals("Elena", ((DynaBean) ((ValueList) request.getAttribute("llista")).getList().get(0)).get("nom"));
        assertFalse(info.getFilters().containsKey("nom"));
        assertFalse(info.getFilters().containsKey("__Metadata-formIdent__"));
        assertFalse(info.getFilters().containsKey("reiniciCerca_T1"));
        Map dades = (Map) session.getAttribute("atributSessioDadesPaginacio");
        // The remembered entry holds page, sort column and direction, where 1 means ascending.
        assertEquals("[2,nom,1]", dades.get("T1").toString());

        // A request carrying only recordarPaginacio restores the remembered page and column, and
        // the flag itself is not kept as a filter.
        info = cerca(peticio("recordarPaginacio", "S"));
        assertEquals(2, info.getPagingPage());
        assertEquals("nom", info.getSortingColumn());
        assertFalse(info.getFilters().containsKey("recordarPaginacio"));

        // The reset flag for T1 sends the search back to page 1 with no earlier filter, so all six
        // rows count.
        info = cerca(peticio("reiniciCerca_T1", "S"));
        assertEquals(1, info.getPagingPage());
        assertEquals(6, info.getTotalNumberOfEntries());
        assertNull(session.getAttribute("T1"));
    }
}
