package cat.gencat.justicia.common.util.valuelist;

import cat.gencat.justicia.common.util.valuelist.pojo.EJCATDadesPaginacio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.ValueListInfo;
import net.opentrends.openframe.services.logging.Log;
import net.opentrends.openframe.services.web.lists.impl.SimpleValueListActionHelper;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Modificació de Llistat Paginable de l'openFrame.
 */
public class EJCATValueListActionHelper extends SimpleValueListActionHelper {

    /** RECORDAR_PAGINACIO */
    public final static String PARAMETER_RECORDAR_PAGINACIO = "recordarPaginacio";
    /** FILTERS_RECORDATS */
    public final static String PARAMETER_FILTERS_RECORDATS = "filtersRecordats";

    private boolean printFiltres = false;

    /**
     * returns true if filtres shall be in debug mode
     * 
     * @return isPrintFiltres
     */
    public boolean isPrintFiltres() {
        return printFiltres;
    }

    /**
     * setter booleà per al filtre
     * 
     * @param printFiltres the printFiltres to set
     */
    public void setPrintFiltres(boolean printFiltres) {
        this.printFiltres = printFiltres;
    }

    /**
     * Netejar la informació del llistat paginable
     * 
     * @param request
     */
    public void netejarFiltresLlistatPaginable(HttpServletRequest request) {
        request.getSession().removeAttribute(getTableId());
        netejarPosicioLlistatPaginable(request);
    }

    /**
     * Netejar la informació de la posició del llistat paginable
     * 
     * @param request
     */
    public void netejarPosicioLlistatPaginable(HttpServletRequest request) {
        Map<String, EJCATDadesPaginacio> map = (Map) request.getSession().getAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO);
        if (map != null) {
            map.remove(getTableId());
        }
    }

    /**
     * Permet afegir un objecte en el Map de l'atribut de sessió del llistat paginable.
     * 
     * @param request
     * @param clau
     * @param valor
     *            l'objecte ha d'implementar Serializable
     */
    public void posaParametreSessio(HttpServletRequest request, String clau, Object valor) {
        Map<String, Object> map = (Map) request.getSession().getAttribute(getTableId());

        if (map == null || !(map instanceof Map)) {
            map = new HashMap<String, Object>();
            request.getSession().setAttribute(getTableId(), map);
        }

        map.put(clau, valor);

    }

    /**
     * Permet afegir un objecte en el Map de filtres de l'atribut de request
     * 
     * @param request
     * @param clau
     * @param valor
     */
    public void posaParametreRequest(HttpServletRequest request, String clau, Object valor) {
        Map<String, Object> map = (Map) request.getAttribute("valueListFiltersMap");

        if (map == null || !(map instanceof Map)) {
            map = new HashMap<String, Object>();
            request.setAttribute("valueListFiltersMap", map);
        }

        map.put(clau, valor);
    }

    /**
     * Indica si s'ha de recordar la paginació (paràmetre o atribut recordarPaginacio igual a S)
     * 
     * @return true o false
     */
    protected boolean flagRecordarPaginacio(HttpServletRequest request) {
        return ("S".equals(request.getParameter(PARAMETER_RECORDAR_PAGINACIO)) || "S".equals(request.getAttribute(PARAMETER_RECORDAR_PAGINACIO)));
    }

    /**
     * Indica si s'han d'esborrar els filtres de sessió (paràmetre reiniciCerca_ + tableId igual a S)
     * 
     * @return si s'ha d'eliminar els filtres o no de sessió
     */
    protected boolean flagReiniciCerca(HttpServletRequest request) {
        String[] reinici = request.getParameterValues("reiniciCerca_" + getTableId());
        return (reinici != null && "S".equals(reinici[0]));
    }

    /**
     * (non-Javadoc)
     * 
     * @see net.opentrends.openframe.services.web.lists.impl.SimpleValueListActionHelper#search(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public void search(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        Log log = this.getLogService().getLog(this.getClass());

        log.debug("search(): listName=" + getListName() + ", tableId=" + getTableId() + ", listAttributeName=" + getListAttributeName() + ", id=" + getId() + ", listForwardName=" + getListForwardName());

        if (!flagRecordarPaginacio(request)) {
            if (flagReiniciCerca(request)) {
                log.info("Esborrant filtres anteriors del llistat paginable: reiniciCerca_" + getTableId());
                netejarFiltresLlistatPaginable(request);
            }
        }

        super.search(mapping, form, request, response);

        // desar la paginacio i ordenacio a sessio, excepte en l'exportacio
        if (!request.getParameter("reqCode").contains("Export")) {
            ValueListInfo info = ((DefaultListBackedValueList) request.getAttribute(getListAttributeName())).getValueListInfo();
            Map<String, EJCATDadesPaginacio> map = (Map) request.getSession().getAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO);

            map.put(getTableId(), new EJCATDadesPaginacio(info.getPagingPage(), info.getSortingColumn(), info.getSortingDirection()));
            request.getSession().setAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO, map);

            log.debug("currentMap=" + map);
        }

        request.setAttribute("reiniciCerca_", getTableId());

        log.debug("search() : ends");

    }

    /**
     * Afegeix als filtres la paginació recordada i els paràmetres de sessió, i elimina els filtres no desitjats
     */
    public void addCustomFilters(ValueListInfo info, ActionForm form, HttpServletRequest request) {
        Log log = this.getLogService().getLog(this.getClass());
        log.debug("addCustomFilters()");

        Map<String, EJCATDadesPaginacio> map = (Map) request.getSession().getAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO);
        if (map == null) {
            map = new HashMap<String, EJCATDadesPaginacio>();
            request.getSession().setAttribute(EJCATDadesPaginacio.ATRIBUT_SESSIO_DADES_PAGINACIO, map);
        }
        else if (flagRecordarPaginacio(request)) {
            // tornar a la pàgina que es trobava situat la llista
            recuperacioPaginacioOrdenacio(map.get(getTableId()), info);
        }

        // afegir parametres a la consulta
        recuperacioParametresFiltreSessio(request, info);

        // eliminar els filtres que no desitjem
        eliminaFiltresNoDesitjats(info, form);

        // mostrar els filtres
        if (isPrintFiltres()) {
            printFiltres(info);
        }

    }

    /**
     * Recupera a la consulta la pàgina i l'ordenació desades.
     * 
     * @param dadesPaginacio
     * @param info
     */
    protected void recuperacioPaginacioOrdenacio(EJCATDadesPaginacio dadesPaginacio, ValueListInfo info) {
        Log log = this.getLogService().getLog(this.getClass());
        log.debug("recuperacioPaginacioOrdenacio(): " + dadesPaginacio);

        if (dadesPaginacio != null) {
            info.setPagingPage(dadesPaginacio.getPagingPage());
            info.setPrimarySortColumn(dadesPaginacio.getPrimarySortColumn());
            info.setPrimarySortDirection(dadesPaginacio.getPrimarySortDirection());
        }
    }

    /**
     * Afegir a la consulta paràmetres de filtre guardats com a atribut de sessió.
     * 
     * @param request
     * @param info
     */
    protected void recuperacioParametresFiltreSessio(HttpServletRequest request, ValueListInfo info) {
        Log log = this.getLogService().getLog(this.getClass());
        log.debug("recuperacioParametresFiltreSessio()");

        Map<String, Object> mapSession = (Map<String, Object>) request.getSession().getAttribute("valueListFiltersMap");
        if (mapSession != null) {
            log.debug("parametres afegits: " + mapSession);
            info.getFilters().putAll(mapSession);
        }
    }

    /**
     * Eliminar de la consulta els camps que desitjem que no es quedin en memòria
     */
    @SuppressWarnings("unchecked")
    private void eliminaFiltresNoDesitjats(ValueListInfo info, ActionForm form) {
        Log log = this.getLogService().getLog(this.getClass());
        log.debug("getFiltersSession()");

        Map<String, Object> filtres = info.getFilters();
        filtres.remove(PARAMETER_RECORDAR_PAGINACIO);
        filtres.remove("reiniciCerca_" + getTableId());
        filtres.remove("__Metadata-formIdent__");

        // recorrer els filtres per eliminar els buits
        List<String> keysEsborrar = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : filtres.entrySet()) {
            if ((entry.getValue() == null) || ((entry.getValue() instanceof String) && ((String) entry.getValue()).trim().length() == 0)) {
                keysEsborrar.add(entry.getKey());
            }
        }
        for (String key : keysEsborrar) {
            filtres.remove(key);
        }
    }

    /**
     * Per a cada un dels elements del filtratge imprimir el contenido
     */
    private void printFiltres(ValueListInfo info) {
        Log log = this.getLogService().getLog(this.getClass());
        log.info("printFiltres()");

        Map<String, Object> map = info.getFilters();
        StringBuilder sb = new StringBuilder();

        if (map != null) {
            sb.append("tableId=" + getTableId() + " listName=" + getListName() + "\n");
            sb.append(StringUtils.leftPad("PARAMETRE", 40));
            sb.append("   ");
            sb.append(StringUtils.rightPad("VALOR", 50));
            sb.append("   ");
            sb.append(StringUtils.rightPad("CLASSE", 30));
            sb.append("\n");

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    sb.append(StringUtils.leftPad(entry.getKey(), 40));
                    sb.append(" = ");
                    if (entry.getValue().getClass().isArray()) {
                        sb.append(StringUtils.rightPad(Arrays.toString((Object[]) entry.getValue()), 50));
                    }
                    else {
                        sb.append(StringUtils.rightPad(String.valueOf(entry.getValue()), 50));
                    }
                    sb.append(" : ");
                    sb.append(StringUtils.rightPad(entry.getValue().getClass().getCanonicalName(), 30));
                    sb.append("\n");
                }
                else {
                    sb.append(StringUtils.leftPad(entry.getKey(), 30));
                    sb.append(" = ");
                    sb.append(StringUtils.rightPad("sense valor", 30));
                    sb.append("\n");
                }
            }
        }
        log.info(sb.toString());
    }

}
