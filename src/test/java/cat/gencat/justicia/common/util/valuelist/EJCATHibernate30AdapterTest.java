/*
 * Checks that the HQL adapter clamps a page past the end to the last page. The query runs inside a
 * transaction that is rolled back afterwards.
 */
package cat.gencat.justicia.common.util.valuelist;

import static org.junit.Assert.assertEquals;

import java.util.List;

import net.mlw.vlh.ValueListInfo;

import org.junit.Test;

public class EJCATHibernate30AdapterTest {

    @Test
    public void unaPaginaMesEnllaDelFinalTornaLUltima() {
        EJCATHibernate30Adapter adapter = new EJCATHibernate30Adapter();
        adapter.setSessionFactory(BaseDades.sessionFactory());
        adapter.setHql("from Persona where ciutat = :ciutat order by nom");
        ValueListInfo info = new ValueListInfo();
        info.getFilters().put("ciutat", "Girona");
        // Worked case: four Girona rows at three per page give two pages (Anna, Carme, Daniel then
        // Elena), so page 5 falls back to page 2, which holds only Elena.
        info.setPagingPage(5);
        info.setPagingNumberPer(3);

        BaseDades.sessionFactory().getCurrentSession().beginTransaction();
        try {
            List files = adapter.getValueList("persones", info).getList();

            assertEquals(1, files.size());
            assertEquals("Elena", ((BaseDades.Persona) files.get(0)).nom);
            assertEquals(2, info.getPagingPage());
            assertEquals(4, info.getTotalNumberOfEntries());
        } finally {
            // Rolling back closes the thread-bound session, leaving the shared database as seeded.
            BaseDades.sessionFactory().getCurrentSession().getTransaction().rollback();
        }
    }
}
