/*
 * Tests the EJB list adapter against ServeiProva, naming the service method and its arguments
 * through the method and args filters. In paged mode the adapter appends page, page size, sort
 * column and direction to the arguments; otherwise it accepts a list or a map holding "list".
 * Errors are checked for how they reach the caller.
 */
package cat.gencat.justicia.common.util.valuelist.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;

import org.junit.Test;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.otj.web.lists.exception.EJBUtilsException;

public class EJCATEJBListAdapterTest {

    private final ServeiProva servei = new ServeiProva();
    private final EJCATEJBListAdapter adapter = new EJCATEJBListAdapter();

    /**
     * Every call asks for page 2 at three per page.
     */
    private ValueList llegeix(String metode, Object... args) {
        adapter.setEjbService(servei);
        ValueListInfo info = new ValueListInfo();
        info.getFilters().put("method", metode);
        info.getFilters().put("args", args);
        info.getFilters().put("pagingPage", "2");
        info.getFilters().put("pagingNumberPer", "3");
        return adapter.getValueList("ejbList", info);
    }

    @Test
    public void cridaElMetodePaginatAmbPaginaIOrdenacio() {
        adapter.setPaginat(true);
        adapter.setDefaultSortColumn("nom");
        adapter.setDefaultSortDirection("desc");

        ValueList valueList = llegeix("cerca", "Girona");

        // Direction desc reaches the service as -1; rows 4 to 6 of the seven names come back, and
        // the total is taken from the map.
        assertEquals(Arrays.<Object> asList("Girona", 2, 3, "nom", -1), servei.arguments);
        assertEquals(Arrays.asList("Daniel", "Elena", "Ferran"), valueList.getList());
        assertEquals(7, valueList.getValueListInfo().getTotalNumberOfEntries());

        ValueListInfo info = valueList.getValueListInfo();
        // Reusing the returned info with a page far past the end yields the first three names.
        info.setPagingPage(Integer.MAX_VALUE);
        assertEquals(Arrays.asList("Anna", "Bernat", "Carme"), adapter.getValueList("ejbList", info).getList());
    }

    @Test
    public void sensePaginacioLlegeixUnaLlistaOUnMapa() {
        assertEquals(ServeiProva.NOMS, llegeix("sensePaginar", "llista").getList());
        ValueList valueList = llegeix("sensePaginar", "mapa");
        assertEquals(ServeiProva.NOMS, valueList.getList());
        // The map gives no total, yet seven entries are reported, the size of its list.
        assertEquals(7, valueList.getValueListInfo().getTotalNumberOfEntries());
    }

    @Test
    public void elsErrorsEsTradueixen() {
        try {
            // A business exception comes out wrapped as the cause of a JusticiaSystemException.
            llegeix("sensePaginar", "negoci");
            fail();
        } catch (JusticiaSystemException e) {
            assertEquals(JusticiaBusinessException.class, e.getCause().getClass());
        }
        try {
            // A system exception passes through as the very same instance.
            llegeix("sensePaginar", "sistema");
            fail();
        } catch (JusticiaSystemException e) {
            assertSame(ServeiProva.ERROR_SISTEMA, e);
        }
        // Both a method that returns null and a method the service lacks end in EJBUtilsException.
        for (String metode : new String[] { "sensePaginar", "noExisteix" }) {
            try {
                llegeix(metode, (Object) null);
                fail();
            } catch (EJBUtilsException esperada) {
            }
        }
    }
}
