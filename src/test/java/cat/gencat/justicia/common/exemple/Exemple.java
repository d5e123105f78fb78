/*
 * Runs a paged, filtered and sorted search over the in-memory persona table outside any container,
 * using mock web objects. An EJCATSQLAdapter registered under "persones" is reached through
 * EJCATValueListActionHelper.search, which reads the request parameters and stores the resulting
 * ValueList as a request attribute. That list is printed, then given to EJCATValueListSpaceTag,
 * which builds the parameters for the table's links and writes to the mock response. Everything
 * happens inside one transaction on the thread-bound Hibernate session, begun first and committed
 * last.
 */
package cat.gencat.justicia.common.exemple;

import java.util.Collections;
import java.util.Map;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.adapter.AbstractValueListAdapter;
import net.mlw.vlh.web.mvc.ValueListHandlerHelper;
import net.opentrends.openframe.services.logging.LoggingService;

import org.apache.commons.lang.ArrayUtils;
import org.hibernate.SessionFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import cat.gencat.justicia.common.util.valuelist.BaseDades;
import cat.gencat.justicia.common.util.valuelist.EJCATBasicDynaClassWrapper;
import cat.gencat.justicia.common.util.valuelist.EJCATSQLAdapter;
import cat.gencat.justicia.common.util.valuelist.EJCATValueListActionHelper;
import cat.gencat.justicia.common.util.valuelist.tag.EJCATValueListSpaceTag;

/**
 * Exemple d'una aplicació web: la cerca d'un llistat paginable de persones d'una taula H2 amb
 * EJCATSQLAdapter i EJCATValueListActionHelper, i el tag EJCATValueListSpaceTag d'aquest llistat.
 */
public class Exemple {

    public static void main(String[] args) throws Exception {
        SessionFactory sessionFactory = BaseDades.sessionFactory();
        // Every search in this code runs with a transaction open on the thread's current session,
        // as the tests also do.
        sessionFactory.getCurrentSession().beginTransaction();

        EJCATSQLAdapter adapter = new EJCATSQLAdapter();
        adapter.setSessionFactory(sessionFactory);
        adapter.setLoggingService(new LoggingService());
        adapter.setSql(BaseDades.SQL);
        // String filter values are quoted, so a name holding an apostrophe still matches (see the
        // SQL adapter test).
        adapter.setEncapsulaStrings(true);
        // Used when the request gives no page size, so two rows per page here.
        adapter.setDefaultNumberPerPage(2);
        ValueListHandlerHelper valueListHelper = new ValueListHandlerHelper();
        // The map key must equal the list name given to the helper below, or the helper finds no
        // adapter.
        valueListHelper.setAdapters(Collections.<String, AbstractValueListAdapter> singletonMap("persones", adapter));
        EJCATValueListActionHelper helper = new EJCATValueListActionHelper();
        helper.setValueListHelper(valueListHelper);
        helper.setLogService(new LoggingService());
        helper.setListName("persones");
        helper.setListAttributeName("llistaPersones");
        helper.setTableId("persones");

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("reqCode", "cerca");
        // Worked case: the Girona rows sorted by nom ascending are Anna, Carme, Daniel and Elena,
        // so page 2 at two per page holds Daniel and Elena, and the total printed below is 4.
        request.addParameter("pagingPage", "2");
        request.addParameter("sortColumn", "nom");
        request.addParameter("sortDirection", "asc");
        request.addParameter("ciutat", "Girona");
        helper.search(null, null, request, null);

        // The helper stored the list under the attribute name set with setListAttributeName.
        ValueList llista = (ValueList) request.getAttribute("llistaPersones");
        for (Object fila : llista.getList()) {
            // Each row is a DynaBean wrapper; getMap exposes its columns by name.
            System.out.println(((EJCATBasicDynaClassWrapper.DynaBeanWrapper) fila).getMap());
        }
        System.out.println("total: " + llista.getValueListInfo().getTotalNumberOfEntries() + ", pàgina: " + llista.getValueListInfo().getPagingPage());

        MockHttpServletResponse response = new MockHttpServletResponse();
        EJCATValueListSpaceTag tag = new EJCATValueListSpaceTag();
        tag.setPageContext(new MockPageContext(new MockServletContext(), request, response));
        tag.setValue("llistaPersones");
        // Only these request parameters are carried into the table's links.
        tag.setIncludeParameters("ciutat,reqCode");
        // The sort parameters are taken from the list's sorting state rather than from the
        // request, as the tag test shows.
        tag.setForwardParams("sortColumn,sortDirection");
        tag.doStartTag();
        tag.doEndTag();
        Map parametres = tag.getTableInfo().getParameters();
        for (Object nom : parametres.keySet()) {
            System.out.println("paràmetre " + nom + "=" + ArrayUtils.toString(parametres.get(nom)));
        }
        // Prints whatever markup the tag wrote, such as a hidden reset field.
        System.out.print(response.getContentAsString());

        // With the thread session context, committing also closes the current session.
        sessionFactory.getCurrentSession().getTransaction().commit();
    }
}
