package cat.gencat.justicia.common.util.valuelist;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;
import net.mlw.vlh.adapter.hibernate3.Hibernate30Adapter;

/**
 * Adaptador de llista paginable per a llistes Hibernate.
 */
public class EJCATHibernate30Adapter extends Hibernate30Adapter {

    /**
     * Obte el valueList; si la pagina demanada es buida pero hi ha registres, torna a consultar l'ultima pagina
     */
	public ValueList getValueList(String clause, ValueListInfo info) {
		
		ValueList result = super.getValueList(clause, info);
		
		/* Si la pàgina demanada és buida però hi ha registres, anar a l'última pàgina. */
		if ((info.getPagingNumberPer() > 0) && (result.getList().size() == 0) && (info.getTotalNumberOfEntries() > 0)) {
		    int pagings = ((info.getTotalNumberOfEntries() - 1)/info.getPagingNumberPer()) + 1;
            info.setPagingPage(pagings);

            result = super.getValueList(clause, info);
		}
		
		return result;
	}

}
