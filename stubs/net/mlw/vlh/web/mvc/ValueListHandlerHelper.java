/* Stand-in for the value list handler's ValueListHandlerHelper (net.mlw.vlh), which no registry serves; the real jar replaces it in an application. */
package net.mlw.vlh.web.mvc;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;
import net.mlw.vlh.adapter.AbstractValueListAdapter;
import net.mlw.vlh.web.ValueListRequestUtil;

/**
 * Conté els adaptadors de l'aplicació pel seu nom i llegeix les llistes amb ells.
 */
public class ValueListHandlerHelper {

    private Map<String, AbstractValueListAdapter> adapters;

    public void setAdapters(Map<String, AbstractValueListAdapter> adapters) {
        this.adapters = adapters;
    }

    public ValueListInfo getValueListInfo(HttpServletRequest request) {
        return ValueListRequestUtil.buildValueListInfo(request, null);
    }

    public ValueList getValueList(String name, ValueListInfo info) {
        return adapters.get(name).getValueList(name, info);
    }

    public void setValueListTo(HttpServletRequest request, ValueList valueList, String name) {
        request.setAttribute(name, valueList);
    }
}
