/*
 * Exercises the SQL adapter against the seeded persona table: filtering, paging and sorting taken
 * from the ValueListInfo filters, string quoting, parameters with a table suffix chosen through
 * vlhSelector, clamping of pages beyond the end, and the default sort and page size. Each test
 * gets a fresh adapter and info, and runs in a transaction that is rolled back afterwards.
 */
package cat.gencat.justicia.common.util.valuelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.util.List;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;

import org.apache.commons.beanutils.DynaBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EJCATSQLAdapterTest {

    /**
     * JUnit builds a new instance for each test, so default changes made by one test never leak
     * into another.
     */
    private final EJCATSQLAdapter adapter = BaseDades.sqlAdapter();
    private final ValueListInfo info = new ValueListInfo();

    @Before
    public void setUp() {
        BaseDades.sessionFactory().getCurrentSession().beginTransaction();
    }

    @After
    public void tearDown() {
        BaseDades.sessionFactory().getCurrentSession().getTransaction().rollback();
    }

    /**
     * Joins the nom column of every row, each followed by ';', so a whole page can be compared in
     * one string.
     */
    private String noms(ValueList valueList) {
        StringBuilder noms = new StringBuilder();
        for (Object fila : valueList.getList()) {
            noms.append(((DynaBean) fila).get("nom")).append(';');
        }
        return noms.toString();
    }

    @Test
    public void llegeixLaPaginaFiltradaIOrdenadaEnDynaBeans() {
        // Paging and sorting arrive as string filters. Worked case: Girona sorted by nom
        // descending is Elena, Daniel, Carme, Anna, so page 2 at two per page is Carme then Anna.
        info.getFilters().put("ciutat", "Girona");
        info.getFilters().put("pagingPage", "2");
        info.getFilters().put("pagingNumberPer", "2");
        info.getFilters().put("sortColumn", "nom");
        info.getFilters().put("sortDirection", "desc");

        ValueList valueList = adapter.getValueList("persones", info);

        assertEquals("Carme;Anna;", noms(valueList));
        assertEquals(4, info.getTotalNumberOfEntries());
        assertEquals(2, info.getPagingNumberPer());
        assertEquals(ValueListInfo.DESCENDING, info.getSortingDirection());
        EJCATBasicDynaClassWrapper.DynaBeanWrapper fila = (EJCATBasicDynaClassWrapper.DynaBeanWrapper) valueList.getList().get(0);
        assertEquals("Girona", fila.getMap().get("ciutat"));
        assertEquals(Date.valueOf("1965-03-30"), fila.get("naixement"));
        // The timestamp column comes back as a java.sql.Date.
        assertTrue(fila.get("alta") instanceof Date);
    }

    @Test
    public void encapsulaLesCadenesAmbCometes() {
        // Without quoting, the apostrophe would break the generated SQL.
        info.getFilters().put("nom", "Pere d'Urgell");
        assertEquals("Pere d'Urgell;", noms(adapter.getValueList("persones", info)));
    }

    @Test
    public void llegeixElsParametresAmbVlhSelector() {
        // With vlhSelector T1, the paging and sorting parameters are read with a T1 suffix, and
        // direction -1 means descending.
        info.getFilters().put("vlhSelector", "T1");
        info.getFilters().put("pagingPageT1", "1");
        info.getFilters().put("sortColumnT1", "nom");
        info.getFilters().put("sortDirectionT1", "-1");
        info.getFilters().put("ciutat", "Lleida");

        assertEquals("Pere d'Urgell;Bernat;", noms(adapter.getValueList("persones", info)));
        assertEquals("nom", info.getSortingColumn());
        assertEquals(ValueListInfo.DESCENDING, info.getSortingDirection());

        // Lleida has only two rows, so page 9 falls back to the single page.
        info.getFilters().put("pagingPageT1", "9");
        assertEquals("Pere d'Urgell;Bernat;", noms(adapter.getValueList("persones", info)));
    }

    @Test
    public void unaPaginaMesEnllaDelFinalTornaLUltima() {
        // Six rows at four per page give two pages; page 9 is clamped to page 2, which holds the
        // last two rows.
        info.getFilters().put("pagingPage", "9");
        info.getFilters().put("pagingNumberPer", "4");

        List files = adapter.getValueList("persones", info).getList();

        assertEquals(2, files.size());
        assertEquals(2, info.getPagingPage());
    }

    @Test
    public void senseOrdenacioFaLaDeDefecte() {
        // With no sorting in the filters, the defaults apply: the latest births are 1990 and 1980,
        // so the first page is Pere d'Urgell then Elena.
        adapter.setDefaultSortColumn("naixement");
        adapter.setDefaultSortDirection("desc");
        adapter.setDefaultNumberPerPage(2);

        assertEquals("Pere d'Urgell;Elena;", noms(adapter.getValueList("persones", info)));
        assertEquals("naixement", info.getSortingColumn());
    }
}
