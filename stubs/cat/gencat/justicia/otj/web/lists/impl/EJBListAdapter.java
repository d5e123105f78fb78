/* Stand-in for the business service lists' EJBListAdapter (cat.gencat.justicia.otj.web.lists), which no registry serves; the real jar replaces it in an application. */
package cat.gencat.justicia.otj.web.lists.impl;

import net.mlw.vlh.adapter.AbstractValueListAdapter;
import net.opentrends.openframe.services.logging.LoggingService;

/**
 * Adaptador de llistes que llegeix d'un servei de negoci (EJB).
 */
public abstract class EJBListAdapter extends AbstractValueListAdapter {

    private Object ejbService;
    private boolean paginat;
    private LoggingService logService;

    public Object getEjbService() {
        return ejbService;
    }

    public void setEjbService(Object ejbService) {
        this.ejbService = ejbService;
    }

    public boolean isPaginat() {
        return paginat;
    }

    public void setPaginat(boolean paginat) {
        this.paginat = paginat;
    }

    public LoggingService getLogService() {
        return logService;
    }

    public void setLogService(LoggingService logService) {
        this.logService = logService;
    }
}
