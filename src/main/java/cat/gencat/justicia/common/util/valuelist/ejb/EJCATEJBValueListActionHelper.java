/*
 * Runs a list search for a web request and publishes the resulting value list as a request
 * attribute. Request filters are merged with paging and sort state kept per table in a session
 * map, and the named service method and arguments are passed to the list adapter. Each table is
 * keyed by its table id, else its id, else the list name. When filters are remembered, the filters
 * used are stored in the session under that key and bound onto the form's target. A later call
 * with no args, or with the remember flag, can then replay them. Export requests fetch from page
 * one and leave the saved paging state unchanged.
 */
package cat.gencat.justicia.common.util.valuelist.ejb;

import cat.gencat.justicia.common.util.valuelist.pojo.EJCATDadesPaginacio;
import cat.gencat.justicia.otj.web.lists.exception.EJBUtilsException;
import cat.gencat.justicia.otj.web.lists.impl.EJBValueListActionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;
import net.mlw.vlh.web.ValueListRequestUtil;
import net.opentrends.openframe.services.logging.Log;
import net.opentrends.openframe.services.web.spring.bind.WebDataBinder;
import net.opentrends.openframe.services.web.spring.bind.WebDataBinderFactory;
import net.opentrends.openframe.services.web.spring.util.WebApplicationContextUtils;
import net.opentrends.openframe.services.web.struts.SpringBindingActionForm;

import org.apache.struts.action.ActionForm;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.web.context.WebApplicationContext;

public class EJCATEJBValueListActionHelper extends EJBValueListActionHelper {

    /**
     * A request parameter or attribute with the value "S" makes the saved page and sort override
     * those in the request.
     */
    public static final String PARAMETER_RECORDAR_PAGINACIO = "recordarPaginacio";

    /**
     * Removes only this table's paging and sort state. The filters saved in the session under the
     * same key are left in place.
     */
    public void netejaDadesValueList(HttpServletRequest request) {
        @SuppressWarnings("unchecked")
        Map<String, EJCATDadesPaginacio> map = (Map<String, EJCATDadesPaginacio>) request
                .getSession().getAttribute(
                        EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO);
        if (map != null) {
            map.remove(getTableId() == null ? (getId() == null ? (getListAttributeName() == null ? "list" : getListAttributeName()) : getId()) : getTableId());
        }
    }

    /**
     * Uses "list" when no list attribute name is set, the same fallback that netejaDadesValueList
     * uses for its key.
     */
    @SuppressWarnings("rawtypes")
    public void shearch(HttpServletRequest request, String method,
                        Object[] args) {
        if (getListAttributeName() == null) {
            this.shearch(request, method, args, "list");
        } else {
            this.shearch(request, method, args, getListAttributeName());
        }
    }

    public void shearch(HttpServletRequest request, String method,
                        Object[] args, String nameList) {
        Log l = super.getLogService().getLog(this.getClass());
        HttpSession session = request.getSession();
        // The form comes from the "actionForm" request attribute and is used only to bind the
        // remembered filters back onto its target.
        SpringBindingActionForm form = null;
        if (request.getAttribute("actionForm") != null
                && request.getAttribute(
                "actionForm") instanceof SpringBindingActionForm) {
            form = (SpringBindingActionForm) request
                    .getAttribute("actionForm");
        }
        l.debug("shearch(request," + method + "," + Arrays.toString(args)
                + ", " + nameList + ")");
        // For example, with no table id and id "cerca" the key is "cerca"; with neither set it is
        // nameList.
        String idMapa = super.getTableId() == null
                ? (super.getId() == null ? nameList : super.getId())
                : super.getTableId();
        @SuppressWarnings("unchecked")
        Map<String, EJCATDadesPaginacio> map = (Map<String, EJCATDadesPaginacio>) session
                .getAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO);

        // A table not yet seen starts on page 1 with no sort. A newly created map reaches the
        // session only if filters are remembered.
        EJCATDadesPaginacio dadesPaginacio = null;
        if (map == null) {
            map = new HashMap<String, EJCATDadesPaginacio>();
            dadesPaginacio = new EJCATDadesPaginacio();
            dadesPaginacio.setPagingPage(1);
        } else if (!map.containsKey(idMapa)) {
            dadesPaginacio = new EJCATDadesPaginacio();
            dadesPaginacio.setPagingPage(1);
        } else {
            dadesPaginacio = map.get(idMapa);
        }
        
        // The parameter reiniciCerca_<tableId> equal to "S" restarts the search on page 1 with no
        // sort.
        if (flagReiniciCerca(request)) {
            dadesPaginacio.setPagingPage(1);
            dadesPaginacio.setPrimarySortColumn(null);
            dadesPaginacio.setPrimarySortDirection(null);
        }
        
        ValueListInfo valueListInfo = super.getValueListHelper()
                .getValueListInfo(request);
        // Filters read from request parameters under this id override those from the helper's
        // ValueListInfo.
        ValueListInfo vlInfoPropi = ValueListRequestUtil.buildValueListInfo(request, getId());
        
        Map<String, Object> filtres = valueListInfo.getFilters();
        filtres.putAll(vlInfoPropi.getFilters());

        // A non-positive page, an empty sort column or a missing direction takes the saved value,
        // and the remember flag forces all three.
        if (valueListInfo.getPagingPage() <= 0
                || this.flagRecordarPaginacio(request)) {
            valueListInfo.setPagingPage(dadesPaginacio.getPagingPage());
        }
        if (valueListInfo.getSortingColumn() == null
                || "".equals(valueListInfo.getSortingColumn())
                || this.flagRecordarPaginacio(request)) {
            valueListInfo
                    .setPrimarySortColumn(dadesPaginacio.getPrimarySortColumn());
        }
        if (valueListInfo.getSortingDirection() == null
                || this.flagRecordarPaginacio(request)) {
            valueListInfo.setPrimarySortDirection(
                    dadesPaginacio.getPrimarySortDirection());
        }
        // Blank values are dropped before saved filters are merged back, so an empty form field
        // does not hide a remembered value.
        this.eliminaFiltresNoDesitjats(valueListInfo, form);
        filtres.put("method", method);
        if (!argsInformat(args) || (this.flagRecordarPaginacio(request) && session.getAttribute(idMapa) != null)) {
            // Restore the filters saved in session, letting the current ones take precedence. With the
            // remember flag and args given, the args are used until filters have been saved.
            if (session.getAttribute(idMapa) == null) {
                // There is nothing to replay when no filters were saved, so a call without args
                // fails here.
                throw new EJBUtilsException("No s'ha trobat el paràmetre args, ni " +
                        "en la crida al mètode ni en la memòria", null);
            }
            // This copy of the current filters is reapplied over the saved ones, so current
            // values, including the method just set, win. Saved keys missing from the current
            // filters, such as "args", are kept.
            Map<String, Object> memTmp = new HashMap<String, Object>(filtres);
            @SuppressWarnings("unchecked")
            Map<String, Object> memoria = (Map<String, Object>) session.getAttribute(idMapa);
            filtres.putAll(memoria);
            filtres.putAll(memTmp);
        } else {
            filtres.put("args", args);
        }
        
        // The adapter name defaults to "ejbList".
        String listAdapter;
        if (super.getListName() != null) {
            listAdapter = super.getListName();
        } else {
            listAdapter = "ejbList";
        }
        
        // The request must carry a reqCode parameter; a value containing "Export" selects export
        // mode.
        if (request.getParameter("reqCode").contains("Export")) {
            valueListInfo.setPagingNumberPer(getMaxExportRows());
            valueListInfo.setPagingPage(1);
            ValueList valueList = super.getValueListHelper().getValueList(listAdapter, valueListInfo);

            // Without an export limit, fetch again with every entry on a single page
            if (getMaxExportRows() == 0) {
                if (valueList.getValueListInfo().getTotalNumberOfEntries() > 0) {
                    // With no limit the first call uses the adapter's default page size, and its
                    // total sets the size of the second call. For example, a total of 250 gives a
                    // second call with 250 rows on page 1. A total of 0 keeps the first result.
                    valueListInfo.setPagingNumberPer(valueList.getValueListInfo().getTotalNumberOfEntries());
                    valueList = super.getValueListHelper().getValueList(listAdapter, valueListInfo);
                }
            }
            super.getValueListHelper().setValueListTo(request, valueList, nameList);
        } else {
            ValueList valueList = super.getValueListHelper().getValueList(listAdapter, valueListInfo);
            super.getValueListHelper().setValueListTo(request, valueList, nameList);
        }

        if (super.isRememberFilters()) {

            if (!request.getParameter("reqCode").contains("Export")) {

                // Exports do not update the page or sort, so the list the user returns to keeps
                // its position.
                dadesPaginacio.setPagingPage(valueListInfo.getPagingPage());
                dadesPaginacio.setPrimarySortColumn(valueListInfo.getSortingColumn());
                dadesPaginacio.setPrimarySortDirection(valueListInfo.getSortingDirection());
            }

            map.put(idMapa, dadesPaginacio);
            request.getSession().setAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO, map);

            // The saved copy carries "method" and "args" so later calls without args can replay
            // the same query. For exports a "pagingNumberPer" entry is removed from this copy.
            Map<String, Object> memoria = new HashMap<String, Object>(valueListInfo.getFilters());
            
            if (request.getParameter("reqCode").contains("Export")) { 
                memoria.remove("pagingNumberPer"); 
            }

            l.debug("Saving filters in session " + memoria + " under key=" + idMapa);
            session.setAttribute(idMapa, memoria);

            // The filters are bound onto the form target under the "_filters_" name. Binding
            // errors are only logged, so the search result still stands.
            if (form != null) {
                if (form.getTarget() != null) {
                    ServletContext servletContext = request.getSession()
                            .getServletContext();
                    WebApplicationContext webApplContext = WebApplicationContextUtils
                            .getWebApplicationContext(servletContext);
                    WebDataBinderFactory bFactory = (WebDataBinderFactory) webApplContext
                            .getBean(
                                    WEB_DATA_BINDER_FACTORY);
                    WebDataBinder webDataBinder = bFactory.getInstance(
                            form.getTarget(), "_filters_");
                    try {
                        webDataBinder.bind(new MutablePropertyValues(memoria));
                    } catch (Exception e) {
                        l.info(
                                "Got binding error when binding filter: " + e
                                        .getMessage());
                    }
                }
            }
        }

        // Exposes the table id that flagReiniciCerca appends to its parameter name.
        request.setAttribute("reiniciCerca_", getTableId());
    }

    /**
     * Only the first value is checked, and only an exact "S" counts.
     */
    protected boolean flagReiniciCerca(HttpServletRequest request) {
        String[] reinici = request.getParameterValues("reiniciCerca_" + getTableId());
        return (reinici != null && ("S".equals(reinici[0])));
    }

    /**
     * Checking the request attribute as well lets server code set the flag without a request
     * parameter.
     */
    protected boolean flagRecordarPaginacio(HttpServletRequest request) {
        return (("S"
                .equals(request.getParameter(PARAMETER_RECORDAR_PAGINACIO)))
                || ("S"
                .equals(request.getAttribute(PARAMETER_RECORDAR_PAGINACIO))));
    }

    /**
     * Removes the control keys and any null or whitespace-only values. Keys are gathered first and
     * removed afterwards, because removing them while iterating entrySet would throw
     * ConcurrentModificationException.
     */
    private void eliminaFiltresNoDesitjats(ValueListInfo valueListInfo,
            ActionForm form) {
        Log l = this.getLogService().getLog(this.getClass());
        l.debug("eliminaFiltresNoDesitjats()");
        Map<String, Object> filtres = valueListInfo.getFilters();

        filtres.remove(PARAMETER_RECORDAR_PAGINACIO);
        filtres.remove("reiniciCerca_" + getTableId());
        filtres.remove("__Metadata-formIdent__");
        // Null or blank filter values are dropped
        List<String> keysEsborrar = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : filtres.entrySet()) {
            if (entry.getValue() == null || (entry.getValue() instanceof String
                    && ((String) entry.getValue()).trim().length() == 0)) {
                keysEsborrar.add(entry.getKey());
            }
        }
        for (String key : keysEsborrar) {
            filtres.remove(key);
        }


    }

    @SuppressWarnings("rawtypes")
    private boolean argsInformat(Object[] obj) {
        boolean informat = false;
        if (obj == null) {return false;}

        for (Object object : obj) {
            if (object != null) {
                if (object instanceof Collection) {
                    informat = ((Collection) object).size() > 0;
                } else if (object instanceof Object[]) {
                    informat = ((Object[]) object).length > 0;
                } else if (object instanceof Map) {
                    informat = ((Map) object).size() > 0;
                } else if (object instanceof Number) {
                    informat = ((Number) object).longValue() != 0;
                } else if (object instanceof String) {
                    informat = !"".equals(object);
                } else {
                    informat = true;
                }
                if (informat) {return informat;}
            }
        }
        return informat;
    }
}
