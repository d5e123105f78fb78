/* Stand-in for the framework's SimpleValueListActionHelper (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. */
package net.opentrends.openframe.services.web.lists.impl;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.ValueListInfo;
import net.mlw.vlh.web.mvc.ValueListHandlerHelper;
import net.opentrends.openframe.services.logging.LoggingService;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Cerca d'un llistat paginable des d'una acció de Struts.
 */
public class SimpleValueListActionHelper {

    private String listName;
    private String tableId;
    private String listAttributeName;
    private String id;
    private String listForwardName;
    private LoggingService logService;
    private ValueListHandlerHelper valueListHelper;

    /**
     * Llegeix la llista de l'adaptador listName amb els filtres de la petició, del mapa de sessió
     * tableId i del mapa de petició valueListFiltersMap, i la desa a la petició amb el nom
     * listAttributeName.
     */
    public void search(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        ValueListInfo info = valueListHelper.getValueListInfo(request);
        putAll(info, request.getSession().getAttribute(tableId));
        putAll(info, request.getAttribute("valueListFiltersMap"));
        addCustomFilters(info, form, request);
        valueListHelper.setValueListTo(request, valueListHelper.getValueList(listName, info), listAttributeName);
    }

    private void putAll(ValueListInfo info, Object filters) {
        if (filters instanceof Map) {
            info.getFilters().putAll((Map) filters);
        }
    }

    public void addCustomFilters(ValueListInfo info, ActionForm form, HttpServletRequest request) {
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getListAttributeName() {
        return listAttributeName;
    }

    public void setListAttributeName(String listAttributeName) {
        this.listAttributeName = listAttributeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getListForwardName() {
        return listForwardName;
    }

    public void setListForwardName(String listForwardName) {
        this.listForwardName = listForwardName;
    }

    public LoggingService getLogService() {
        return logService;
    }

    public void setLogService(LoggingService logService) {
        this.logService = logService;
    }

    public ValueListHandlerHelper getValueListHelper() {
        return valueListHelper;
    }

    public void setValueListHelper(ValueListHandlerHelper valueListHelper) {
        this.valueListHelper = valueListHelper;
    }
}
