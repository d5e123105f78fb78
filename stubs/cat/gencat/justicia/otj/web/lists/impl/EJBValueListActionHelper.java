/* Stand-in for the business service lists' EJBValueListActionHelper (cat.gencat.justicia.otj.web.lists), which no registry serves; the real jar replaces it in an application. */
package cat.gencat.justicia.otj.web.lists.impl;

import net.opentrends.openframe.services.web.lists.impl.SimpleValueListActionHelper;

/**
 * Cerca d'un llistat paginable d'un servei de negoci (EJB).
 */
public class EJBValueListActionHelper extends SimpleValueListActionHelper {

    /** Nom del bean WebDataBinderFactory al context de l'aplicació web. */
    public static final String WEB_DATA_BINDER_FACTORY = "webDataBinderFactory";

    private boolean rememberFilters;
    private int maxExportRows;

    public boolean isRememberFilters() {
        return rememberFilters;
    }

    public void setRememberFilters(boolean rememberFilters) {
        this.rememberFilters = rememberFilters;
    }

    public int getMaxExportRows() {
        return maxExportRows;
    }

    public void setMaxExportRows(int maxExportRows) {
        this.maxExportRows = maxExportRows;
    }
}
