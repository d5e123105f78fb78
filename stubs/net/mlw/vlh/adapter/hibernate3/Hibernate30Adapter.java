/* Stand-in for the value list handler's Hibernate30Adapter (net.mlw.vlh), which no registry serves; the real jar replaces it in an application. */
package net.mlw.vlh.adapter.hibernate3;

import java.util.ArrayList;
import java.util.List;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;
import net.mlw.vlh.adapter.AbstractValueListAdapter;

import org.hibernate.Query;
import org.hibernate.SessionFactory;

/**
 * Adaptador que llegeix una pàgina d'una consulta HQL a la sessió actual; els paràmetres amb nom
 * prenen el valor del filtre del mateix nom.
 */
public class Hibernate30Adapter extends AbstractValueListAdapter {

    private SessionFactory sessionFactory;
    private String hql;

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public void setHql(String hql) {
        this.hql = hql;
    }

    public ValueList getValueList(String name, ValueListInfo info) {
        Query query = sessionFactory.getCurrentSession().createQuery(hql);
        for (String parametre : query.getNamedParameters()) {
            query.setParameter(parametre, info.getFilters().get(parametre));
        }
        List files = query.list();
        int numberPerPage = info.getPagingNumberPer() != Integer.MAX_VALUE ? info.getPagingNumberPer() : getDefaultNumberPerPage();
        int primera = Math.min(files.size(), (Math.max(info.getPagingPage(), 1) - 1) * numberPerPage);
        info.setTotalNumberOfEntries(files.size());
        info.setPagingNumberPer(numberPerPage);
        return new DefaultListBackedValueList(new ArrayList(files.subList(primera, Math.min(files.size(), primera + numberPerPage))), info);
    }
}
